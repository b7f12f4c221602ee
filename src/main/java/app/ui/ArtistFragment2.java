/*
 * Lists the device's audio artists from MediaStore in a three-column grid, filters them from the
 * search menu, and opens an artist's songs when an item is tapped. Loading starts in
 * setUserVisibleHint once the view exists. ArtistLoadTask fills the static AppConfig.artistList on
 * a background thread, and only when that list is empty. On the UI thread, showAdapter then builds
 * the adapter once, and updateEmptyView switches between the grid and an empty message. The
 * artistsLoaded flag and the null check on adapter keep loading and adapter creation to one time
 * per fragment instance.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ArtistAdapter;
import app.listeners.OnItemClickListener;
import app.models.Artist;
import utils.ApiClient;
import app.utils.AppConfig;
import utils.RecyclerItemClickListener;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.SongByOfflineActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

public class ArtistFragment2 extends Fragment {

    /**
     * Stays null until the first showAdapter call, so the query listener checks for null before
     * filtering.
     */
    private ArtistAdapter adapter;
    private RecyclerView artistView;
    private ApiClient helper;
    private FrameLayout emptyContainer;
    private String emptyMessage = "";
    /**
     * Set in showAdapter so that later visibility changes do not start another ArtistLoadTask.
     */
    private Boolean artistsLoaded = false;
    private CircularProgressBar progressBar;
    private SearchView searchView;

    public ArtistFragment2() {
        // Required empty public constructor
    }

    public static ArtistFragment2 newInstance(int type) {
        return new ArtistFragment2();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the menu holds only the search item inflated below.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Kept so that onQueryTextChange can ask whether the search view is expanded.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_artist, container, false);

        // The listener given here opens SongByOfflineActivity with the artist type string and the
        // id and name of the adapter item at the tapped position.
        helper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByOfflineActivity.class);
                intent.putExtra("type", getString(R.string.artist));
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                startActivity(intent);
            }
        });

        // This fragment reports only one empty state, so the message is fixed once per view.
        emptyMessage = getString(R.string.err_no_artist_found);

        progressBar = view.findViewById(R.id.pb_artist);
        emptyContainer = view.findViewById(R.id.fl_empty);
        artistView = view.findViewById(R.id.rv_artist);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        artistView.setLayoutManager(layoutManager);
        artistView.setItemAnimator(new DefaultItemAnimator());
        artistView.setHasFixedSize(true);

        artistView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        helper.handleItemClick(position, "");
                    }
                }));

        // Without this call, onCreateOptionsMenu is not invoked and no search item appears.
        this.setHasOptionsMenu(true);

        return view;
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit action to the SearchView, because filtering
            // already happens as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            if (adapter != null) {
                // Filtering runs only while the search view is expanded, and text changes while it
                // is iconified leave the list unfiltered.
                if (!searchView.isIconified()) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
    };

    /**
     * Runs on the background thread from doInBackground and appends one Artist per cursor row to
     * the static list, in the provider's default order because no sort order is passed. Any
     * exception is printed and the method ends, keeping whatever rows were already added. When the
     * fragment is detached, nothing is queried.
     */
    private void loadArtists() {
        try {
            if (getActivity() != null) {
                Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
                String[] projection = {
                        BaseColumns._ID,
                        MediaStore.Audio.Artists.ARTIST
                };
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);

                // On an empty cursor moveToFirst returns false, the loop is skipped, and the list
                // stays empty, so the empty view appears later.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The numeric row id is stored as text, for example 42 becomes "42".
                        String id = String.valueOf(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                        AppConfig.artistList.add(new Artist(id, name, "null", "null"));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread from onPostExecute. Repeated calls only refresh the empty-view
     * state.
     */
    private void showAdapter() {
        if (adapter == null) {
            adapter = new ArtistAdapter(getActivity(), AppConfig.artistList);
            artistView.setAdapter(adapter);
            artistsLoaded = true;

            // The Handler is created on the UI thread, so refreshLayout runs on that thread one
            // second after the adapter is attached, and any exception from it is printed and
            // ignored.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        adapter.refreshLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        updateEmptyView();
    }

    /**
     * Visibility depends on the size of the whole shared list, not on the filtered adapter. When
     * the list is empty, the empty layout is rebuilt on every call, and removeAllViews keeps
     * copies from stacking up. In that layout the retry and music-library buttons are hidden, and
     * only the downloads button stays active.
     */
    public void updateEmptyView() {
        if (AppConfig.artistList.size() > 0) {
            artistView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            artistView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) layout.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            layout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            layout.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
            });
            layout.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyContainer.addView(layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView. Checking artistView skips that case, and a
        // later visible hint after the view exists starts the load.
        if (isVisibleToUser && artistView != null && !artistsLoaded) {
            new ArtistLoadTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    class ArtistLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            emptyContainer.setVisibility(View.GONE);
            artistView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The list is static, so a second fragment instance reuses rows loaded earlier instead
            // of querying again and adding duplicates.
            if (AppConfig.artistList.size() == 0) {
                loadArtists();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // If the fragment was detached during the load, its views are left untouched and the
            // progress bar stays as it was.
            if (getActivity() != null) {
                showAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
