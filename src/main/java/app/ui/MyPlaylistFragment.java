/*
 * Lists the user's playlists from the local DatabaseHelper in a two-column grid and lets the user
 * add one through a bottom sheet. onCreateView creates the helper, the ApiClient and an empty
 * playlists list, then calls loadPlaylists. That reads the playlists on a worker thread and
 * attaches a PlaylistAdapter2 over the same list. submit stores a new playlist and replaces the
 * list's contents with what the helper returns, so the adapter sees the change without being
 * rebuilt. refresh hides the spinner and shows either the grid or an empty panel. onDestroy closes
 * the helper and releases the adapter.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.SongByMyPlaylistActivity;

import app.adapters.PlaylistAdapter2;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import interfaces.ListActionListener;
import app.listeners.OnItemClickListener;

import utils.ApiClient;
import utils.DatabaseHelper;

public class MyPlaylistFragment extends Fragment {

    /**
     * Created once in onCreateView and closed in onDestroy.
     */
    DatabaseHelper playlistStore;
    ApiClient controller;
    PlaylistAdapter2 adapter;
    MaterialCardView myPlaylistCard;
    FrameLayout emptyLayout;
    CircularProgressBar progressBar;
    RecyclerView playlistRecyclerView;
    /**
     * The one list instance shared with the adapter. It is filled by either onPostExecute or
     * submit.
     */
    ArrayList playlists;
    
    /**
     * Reads playlists on a worker thread, then builds and attaches the adapter on the main thread.
     * The adapter stays null until onPostExecute has run.
     */
    private void loadPlaylists() {
        // doInBackground runs on a worker thread. onPostExecute runs on the main thread, where it
        // is allowed to touch the views.
        new AsyncTask<String, String, ArrayList>() {
            @Override
            protected ArrayList doInBackground(String... objects) {
                // Read into a list of its own, since submit() may fill playlists meanwhile.
                return playlistStore.getPlaylists(true);
            }
            

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList loaded) {
                super.onPostExecute(loaded);
                // Dropped once the fragment has left its activity, since the views need it.
                if (getActivity() == null) return;
                // A playlist added meanwhile has already filled the list with every stored one.
                if (playlists.isEmpty()) playlists.addAll(loaded);
                // onDismiss re-checks the empty state after a change. onClick passes the position
                // to handleItemClick, which opens the playlist.
                adapter = new PlaylistAdapter2(getActivity(), playlists, new ListActionListener() {
                    @Override
                    public void onDismiss() {
                        refresh();
                    }

                    @Override
                    public void onClick(int position) {
                        controller.handleItemClick(position, "");
                    }
                }, true);
                playlistRecyclerView.setAdapter(adapter);
                // Hides the spinner and picks the grid or the empty panel for the merged list.
                refresh();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        playlistStore.close();
        // The adapter is still null if the fragment is destroyed before the load ends.
        if (adapter!=null)
        adapter.release();
        super.onDestroy();
    }

    /**
     * Blank or whitespace-only input is ignored and the dialog stays open. Otherwise the name is
     * stored untrimmed, so "  Rock " is saved as typed.
     */
    private void submit(EditText input, BottomSheetDialog dialog , View button_add) {
        if (!input.getText().toString().trim().isEmpty()) {
            playlists.clear();
            // addPlaylist returns the stored playlists, and they replace the list's contents in
            // place.
            playlists.addAll(playlistStore.addPlaylist(input.getText().toString(), true));
            Toast.makeText(getActivity(), getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            // This is the same list instance the adapter holds, so a notify is enough. Before the
            // load ends there is no adapter yet; onPostExecute then builds it over this list.
            if (adapter != null) adapter.notifyDataSetChanged();
            refresh();
            // The dialog closes only after the playlist has been stored.
            dialog.dismiss();
        }
    }
    /**
     * Builds the add-playlist bottom sheet, connects its two buttons, and asks for the keyboard on
     * the name field.
     */
    public void showAddPlaylistDialog() {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_add_playlist, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogStyle);
        dialog.setContentView(view);
        dialog.show();

        // The buttons and the input are looked up through the dialog, whose content view is this
        // inflated layout.
        MaterialButton btnAdd = dialog.findViewById(R.id.button_add_playlist);
        MaterialButton btnCancel = dialog.findViewById(R.id.button_add_playlist_cancel);

        final EditText input = dialog.findViewById(R.id.et_add_playlist);
        
        btnAdd.setOnClickListener(view1 -> MyPlaylistFragment.this.submit(input,dialog,view1));         // Submit

        btnCancel.setOnClickListener(view12 -> {
            dismissDialog(dialog,view12);
        });

        // Posted so that the focus and keyboard request run after the current main-thread work,
        // once the dialog has been shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(input, 0);
                input.requestFocus();
            }
        });

    }
    
    /**
     * Closes the sheet without storing anything.
     */
    private static void dismissDialog(BottomSheetDialog dialog, View button_add_close) {
        dialog.dismiss();
    }

    public MyPlaylistFragment() {
        // Required empty public constructor
    }

    /**
     * The spinner is hidden on every call, whether or not any playlists exist.
     */
    private void refresh() {
        progressBar.setVisibility(View.GONE);
        if (playlists.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            playlistRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            playlistRecyclerView.setVisibility(View.GONE);
            // Clears any earlier panel so repeated calls don't stack copies.
            emptyLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) child.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            // The retry button is hidden, and the panel offers downloads and the music library
            // instead.
            child.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            child.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            child.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });

            emptyLayout.addView(child);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playlist, container, false);

        // Kept when the view is made again, so that onDestroy closes the one helper.
        if (playlistStore == null) playlistStore = new DatabaseHelper(getActivity());
        // The position indexes adapter, so a tap needs loadPlaylists to have finished.
        controller = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByMyPlaylistActivity.class);
                // position comes from handleItemClick via onClick and indexes the adapter.
                intent.putExtra("item", adapter.getItem(position));
                startActivity(intent);
            }
        });

        // Must exist before loadPlaylists, which fills it once the background read ends.
        playlists = new ArrayList();

        // Tapping this card opens the add-playlist sheet.
        myPlaylistCard = view.findViewById(R.id.cv_my_playlist);

        emptyLayout = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_playlist);
        // Stays visible until refresh runs after the background read.
        progressBar.setVisibility(View.VISIBLE);

        playlistRecyclerView = view.findViewById(R.id.rv_myplaylist);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        playlistRecyclerView.setLayoutManager(layoutManager);
        playlistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        playlistRecyclerView.setNestedScrollingEnabled(false);

        myPlaylistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPlaylistDialog();
            }
        });

        // Starts the background read that ends by attaching the adapter and calling refresh.
        loadPlaylists();
        return view;
    }
}
