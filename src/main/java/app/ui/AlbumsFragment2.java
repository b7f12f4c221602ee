/*
 * Shows the albums in the device's MediaStore in a two-column grid, with a search box that filters
 * the adapter and an empty panel when there are none. Loading starts from setUserVisibleHint once
 * the view exists. AlbumLoadTask fills the static AppConfig.albumList on a worker thread, and
 * showAlbums then builds the adapter on the main thread and picks the grid or the empty panel.
 * Because the album list is static and shared, MediaStore is read only while that list is empty.
 * Taps go to ApiClient.handleItemClick, and the listener handed to ApiClient opens
 * SongByOfflineActivity for the tapped album.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.SongByOfflineActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import app.adapters.AlbumAdapter;

import app.listeners.OnItemClickListener;

import app.models.EqualizerEvent;

import utils.ApiClient;
import app.utils.AppConfig;
import utils.RecyclerItemClickListener;

public class AlbumsFragment2 extends Fragment {

    /**
     * The page argument is ignored, and the fragment is returned with no arguments set.
     */
    public static AlbumsFragment2 newInstance(int page) {
        return new AlbumsFragment2();
    }
    /**
     * Created in onCreateView. It takes item taps and builds the album art URIs that queryAlbums
     * stores.
     */
    private ApiClient controller;
    private AlbumAdapter albumAdapter;
    private RecyclerView albumRecyclerView;
    private SearchView searchView;
    private String emptyMessage = "";
    /**
     * Set once showAlbums first builds the adapter. While it is false, each time the tab becomes
     * visible another AlbumLoadTask starts.
     */
    private Boolean loaded = false;
    private FrameLayout emptyLayout;
    private CircularProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);

        // The position indexes albumAdapter, so this needs showAlbums to have built the adapter
        // before the first tap.
        controller = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByOfflineActivity.class);
                intent.putExtra("id", albumAdapter.getItem(position).getId());
                intent.putExtra("name", albumAdapter.getItem(position).getName());
                intent.putExtra("type", getString(R.string.albums));
                startActivity(intent);
            }
        });
        emptyMessage = getString(R.string.err_no_albums_found);
        progressBar = view.findViewById(R.id.pb_albums);
        emptyLayout = view.findViewById(R.id.fl_empty);
        albumRecyclerView = view.findViewById(R.id.rv_albums);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item changes don't resize the RecyclerView itself, so it can skip a full layout pass on
        // adapter updates.
        albumRecyclerView.setHasFixedSize(true);
        albumRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                controller.handleItemClick(position, "");
            }
        }));

        // Without this, onCreateOptionsMenu is never called and no search box appears.
        setHasOptionsMenu(true);
        return view;
    }
    /**
     * Runs on the worker thread from doInBackground and appends one EqualizerEvent per album row
     * to the shared list. It does nothing once the fragment is detached.
     */
    private void queryAlbums() {
        if (getActivity() != null) {
            Uri musicUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            };
            Cursor musicCursor = getActivity().getContentResolver().query(musicUri, projection, null, null, null);
            // moveToFirst returns false on an empty cursor, so no rows are added and
            // showEmptyState later shows the panel.
            if (musicCursor != null && musicCursor.moveToFirst()) {
                do {
                    //get columns
                    String id = String.valueOf(musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
                    String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    String albumArt = controller.getAlbumArtUri(Long.parseLong(id)).toString();
                    String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                    AppConfig.albumList.add(new EqualizerEvent(id, album, albumArt, artist));
                } while (musicCursor.moveToNext());
            }
            // Closed on both paths, including a cursor that held no rows.
            if (musicCursor != null) {
                musicCursor.close();
            }
        }
    }

    /**
     * onPreExecute hides both views and shows the spinner on the main thread. doInBackground fills
     * the list, and onPostExecute shows the result.
     */
    class AlbumLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... objects) {
            // If the shared list already holds albums, the stored entries are reused. Running the
            // query again would append duplicate entries.
            if (AppConfig.albumList.size() == 0) {
                queryAlbums();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            // The task can outlive the fragment, and showAlbums needs a context for the adapter
            // and the empty panel.
            if (getActivity() != null) {
                showAlbums();

                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            emptyLayout.setVisibility(View.GONE);
            albumRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * The adapter is built only on the first call. Later calls only re-check which of the grid or
     * the empty panel to show.
     */
    private void showAlbums() {
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(getActivity(), AppConfig.albumList,false);
            albumRecyclerView.setAdapter(albumAdapter);

            loaded = true;
            // Called from onPostExecute, so the Handler posts to the main thread. updateItems runs
            // 1000 ms later, and any exception it throws is printed rather than raised.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        albumAdapter.updateItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        showEmptyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // albumRecyclerView is null until onCreateView has run, and this hint can arrive before
        // that.
        if (isVisibleToUser && albumRecyclerView!=null && !loaded){
            AlbumLoadTask loadTask = new AlbumLoadTask();
            loadTask.execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments, so only the search item remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // isIconified is true while the search box is collapsed, so text changes filter only
            // while it is open.
            if (albumAdapter != null && !searchView.isIconified()) {
                albumAdapter.getSearchFilter().filter(newText);
                albumAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Checks the full shared list rather than the filtered results, so a search that matches
     * nothing still shows the grid.
     */
    public void showEmptyState() {
        if (AppConfig.albumList.size() > 0) {
            albumRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            albumRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Clears any earlier panel so repeated calls don't stack copies.
            emptyLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = inflater.inflate(R.layout.layout_err_nodata, null);

            ((TextView) child.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            // The retry and music-library buttons are hidden, leaving only the downloads button.
            child.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            child.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            child.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyLayout.addView(child);
        }
    }
}
