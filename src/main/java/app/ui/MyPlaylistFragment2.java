/*
 * Shows the user's locally stored playlists in a two-column grid, loaded from a database helper,
 * and lets the user create new ones from a bottom sheet. The adapter is built over the playlists
 * list, and each refresh clears and refills that same list, notifies the adapter, then calls
 * updateEmptyState to switch between the grid and a "no playlists" panel. A refresh runs after a
 * playlist is added, on every resume except the first, and when the fragment becomes visible to
 * the user. When the adapter reports a dismiss, only the empty state is rechecked. Taps are passed
 * to ApiClient.handleItemClick, and the listener given to ApiClient opens
 * SongByOFFPlaylistActivity with the adapter item at that position, while toolbar search text
 * filters the adapter as it changes.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.SongByOFFPlaylistActivity;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.PlaylistAdapter2;

import interfaces.ListActionListener;
import app.listeners.OnItemClickListener;

import utils.ApiClient;
import utils.DatabaseHelper;

public class MyPlaylistFragment2 extends Fragment {

    private MaterialCardView createCard;
    private RecyclerView playlistView;
    private PlaylistAdapter2 myPlaylistAdapter;
    private FrameLayout emptyView;

    /**
     * Created in onCreateView before the adapter, which receives this instance; later refreshes
     * clear and refill it in place instead of assigning a new list.
     */
    private ArrayList playlists;
    private DatabaseHelper playlistDb;
    private ApiClient playlistApi;
    private SearchView searchView;
    /**
     * False until the first onResume, which only sets it, because onCreateView has just read the
     * playlists; each later resume reloads from the database.
     */
    private Boolean resumed = false;


    /**
     * Names that are empty or only whitespace are ignored and the sheet stays open; a passing name
     * is stored untrimmed, so "  Rock " is saved with its spaces.
     */
    private void addPlaylist(EditText et_add_playlist, com.google.android.material.bottomsheet.BottomSheetDialog sheetDialogAdd, View view) {

        if (!et_add_playlist.getText().toString().trim().isEmpty()) {

            playlists.clear();
            // The list is replaced with what addPlaylist returns rather than appended to.
            playlists.addAll(playlistDb.addPlaylist(et_add_playlist.getText().toString(), false));

            Toast.makeText(getActivity(), getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            myPlaylistAdapter.notifyDataSetChanged();
            updateEmptyState();

            sheetDialogAdd.dismiss();

        }
    }

    /**
     * Closes the add sheet without storing anything.
     */
    private static void dismissSheet(com.google.android.material.bottomsheet.BottomSheetDialog sheetDialogAdd, View v) {
        sheetDialogAdd.dismiss();
    }

    /**
     * The empty panel is rebuilt on each call, and removeAllViews stops repeated calls from
     * stacking several copies inside emptyView.
     */
    private void updateEmptyState() {

        if (playlists.size() > 0) {

            emptyView.setVisibility(View.GONE);
            playlistView.setVisibility(View.VISIBLE);

        } else {

            emptyView.setVisibility(View.VISIBLE);
            playlistView.setVisibility(View.GONE);

            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.layout_err_nodata, null);

            ((TextView) v.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            // Only the downloads button stays visible on this panel; retry and music library are
            // hidden because nothing here can be retried.
            v.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);

            v.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            v.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);

            emptyView.addView(v);
        }
    }

    /**
     * Submitting returns false so the SearchView handles it as usual, while each text change
     * filters the adapter directly.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Filters only while the search view is expanded, and only once the adapter and the
            // menu's searchView both exist.
            if (myPlaylistAdapter != null && !searchView.isIconified()) {
                myPlaylistAdapter.getFilter().filter(query);
                myPlaylistAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so that only this fragment's search item is shown.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);
        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_playlist, container, false);

        // Kept when the view is made again, so that onDestroy closes the one helper.
        if (playlistDb == null) playlistDb = new DatabaseHelper(getActivity());

        playlistApi = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String action) {

                Intent in = new Intent(getActivity(), SongByOFFPlaylistActivity.class);
                in.putExtra("item", myPlaylistAdapter.getItem(pos));
                startActivity(in);
            }
        });

        // A fresh list is filled for every new view, so a recreated view starts with current
        // database contents.
        playlists = new ArrayList();
        playlists.addAll(playlistDb.getPlaylists(false));

        createCard = v.findViewById(R.id.cv_my_playlist);
        emptyView = v.findViewById(R.id.fl_empty);
        playlistView = v.findViewById(R.id.rv_myplaylist);
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
        playlistView.setLayoutManager(grid);
        playlistView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        playlistView.setNestedScrollingEnabled(false);

        // This cast requires the card's parent to be a RelativeLayout, or a ClassCastException is
        // thrown; the margins are in pixels, 20 on the right and 50 at the bottom.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) createCard.getLayoutParams();
        lp.setMargins(0, 0, 20, 50);

        createCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPlaylistDialog();
            }
        });

        // onDismiss only rechecks the empty state and does not reload from the database, so it
        // relies on the adapter's list already being updated.
        myPlaylistAdapter = new PlaylistAdapter2(getActivity(), playlists, new ListActionListener() {
            @Override
            public void onDismiss() {
                updateEmptyState();
            }

            @Override
            public void onClick(int pos) {
                playlistApi.handleItemClick(pos, "");
            }
        }, false);

        playlistView.setAdapter(myPlaylistAdapter);
        updateEmptyState();
        setHasOptionsMenu(true);
        return v;
    }


    /**
     * The database helper is closed here rather than in onDestroyView, because it is reused across
     * view recreations.
     */
    @Override
    public void onDestroy() {
        playlistDb.close();
        if (myPlaylistAdapter != null) {
            myPlaylistAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // The adapter null check skips the reload if no view has been built yet.
        if (resumed && myPlaylistAdapter != null) {
            playlists.clear();
            playlists.addAll(playlistDb.getPlaylists(false));

            myPlaylistAdapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            resumed = true;
        }

        super.onResume();
    }

    /**
     * Builds the sheet, styles it, wires its buttons, then focuses the name field and asks for the
     * soft keyboard.
     */
    public void showAddPlaylistDialog() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_add_playlist, null);

        com.google.android.material.bottomsheet.BottomSheetDialog sheetDialogAdd = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
        sheetDialogAdd.setContentView(view);
        // The sheet container is made transparent so that the background set on cl_add_playlist
        // below is what shows.
        sheetDialogAdd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        sheetDialogAdd.show();

        final EditText et_add_playlist = sheetDialogAdd.findViewById(R.id.et_add_playlist);
        final MaterialButton btn_create_add = sheetDialogAdd.findViewById(R.id.button_add_playlist);
        final MaterialButton btn_cancel_add = sheetDialogAdd.findViewById(R.id.button_add_playlist_cancel);
        final ConstraintLayout cl_add_playlist = sheetDialogAdd.findViewById(R.id.cl_add_playlist);

        int color = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.bg_bottom_sheet);

        cl_add_playlist.setBackground(playlistApi.buildRoundedBackground(color, 30, 30, 0, 0));

        btn_create_add.setOnClickListener(v -> addPlaylist(et_add_playlist, sheetDialogAdd, v));

        btn_cancel_add.setOnClickListener(v -> dismissSheet(sheetDialogAdd, v));

        // Posting defers focus and the keyboard request until after the current message, when
        // show() has had a chance to attach the sheet.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_add_playlist, 0);
                et_add_playlist.requestFocus();
            }
        });

    }


    /**
     * Returns a new fragment with no arguments set, whatever instance is passed.
     */
    public static MyPlaylistFragment2 newInstance(int instance) {
        return new MyPlaylistFragment2();
    }

    /**
     * Reloads whenever the fragment becomes visible; before onCreateView the adapter is null, so
     * no reload runs and only the hint is passed on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser && myPlaylistAdapter != null) {

            playlists.clear();
            playlists.addAll(playlistDb.getPlaylists(false));

            myPlaylistAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


}
