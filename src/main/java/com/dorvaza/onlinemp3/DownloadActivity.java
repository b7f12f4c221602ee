package com.dorvaza.onlinemp3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.io.File;
import java.util.ArrayList;

import app.adapters.OfflineSongsAdapter;

import interfaces.DownloadClickListener;

import items.DownloadedSong;
import items.PlaylistItem;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.DatabaseHelper;

/**
 * Lists downloaded songs that still have a file in the app's "temp" folder. Tapping one makes this
 * list the playback queue.
 */
public class DownloadActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private OfflineSongsAdapter adapter;
    private ApiClient themeHelper;
    private CircularProgressBar progressBar;
    private android.widget.FrameLayout emptyContainer;
    private ArrayList downloads;
    private SearchView searchView;
    private DatabaseHelper db;
    private String emptyMessage = "";
    private String downloadType = "download";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        // The layout is inflated into the content frame that BaseActivity provides, and toolbar
        // comes from BaseActivity.
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, frameLayout);
        toolbar.setTitle(getString(R.string.downloads));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);

        db = new DatabaseHelper(this);
        themeHelper = new ApiClient(this, new app.listeners.OnItemClickListener() {
            @Override
            public void onClick(int position, String view) {
                // Any item click on this helper starts PlayerService with the play action.
                startService(new Intent(DownloadActivity.this, PlayerService.class).setAction("action.ACTION_PLAY"));
            }
        });

        emptyMessage = getString(R.string.err_no_songs_found);
        downloads = new ArrayList();
        progressBar = findViewById(R.id.pb_song_by_cat);
        emptyContainer = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.rv_song_by_cat);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Loading waits for storage permission. If it is not granted yet,
        // onRequestPermissionsResult starts the load once the user allows it.
        boolean granted = themeHelper.checkStoragePermission(AppConfig.STORAGE_PERMISSION_REQUEST);
        if (granted)
            new LoadDownloadsTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Getting the search action view from the menu of this activity
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), (MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW));

        // listen for search queries
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(searchListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs on the background thread. Each file is matched to the database song whose id + ".mp3"
     * is the file's name, so each file gives at most one entry. Files with no match
     * are ignored, and songs with no file are not listed.
     */
    private void scanDownloads() {
        try {

            ArrayList allSongs = db.getDownloadedSongs();
            // If external storage is unavailable, getExternalFilesDir returns null. The exception
            // is caught and the list stays empty.
            String path = getExternalFilesDir("").getAbsolutePath() + File.separator + "temp";
            final File[] files = new File(path).listFiles();

            // listFiles returns null when the folder does not exist.
            if (files != null) {
                for (File file : files) {
                    for (int i = 0; i < allSongs.size(); i++) {
                        if (file.getName().equals(((DownloadedSong) allSongs.get(i)).getId() + ".mp3")) {
                            DownloadedSong song = (DownloadedSong) allSongs.get(i);
                            // The path is set on the object returned from the database, and that
                            // same object is listed.
                            song.setPath(file.getAbsolutePath());
                            downloads.add(song);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        adapter = new OfflineSongsAdapter(this, downloads, new DownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                AppConfig.isOnline = false;
                // The queue is copied only when another list type was active, or when this list
                // was loaded anew (setupAdapter clears the key); otherwise it holds this list.
                if (!AppConfig.playlistKey.equals(downloadType)) {
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(downloads);
                    AppConfig.playlistKey = downloadType;
                    AppConfig.isNewPlaylist = true;

                    try {
                        // Posts an empty playlist event after the queue changes. A failure to post
                        // is only logged, and playback still starts.
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppConfig.playPosition = position;
                themeHelper.handleItemClick(AppConfig.playPosition, "");
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onDeleteError(int pos, Exception e, int from, int to) {

            }
        }, "downloads");
        // A list loaded anew may differ from the queue's copy, so the next tap copies it again.
        if (AppConfig.playlistKey.equals(downloadType)) AppConfig.playlistKey = "";
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    public void updateEmptyState() {
        if (downloads.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_err_nodata, null, false);
            TextView textView = view.findViewById(R.id.tv_empty_msg);
            textView.setText(emptyMessage);
            view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            view.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);

            View libraryButton = view.findViewById(R.id.btn_empty_music_lib);
            libraryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DownloadActivity.this, OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyContainer.addView(view);
        }
    }

    class LoadDownloadsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Cleared on the UI thread before the background scan, so a second load does not
            // append to the previous results.
            downloads.clear();
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            scanDownloads();
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            finishLoad(value);
        }

        protected void finishLoad(String values) {
            try {
                // If setupAdapter throws, the error is logged and the progress bar stays visible.
                setupAdapter();
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {

            // Text typed before loading finishes is not filtered, because the adapter does not
            // exist yet.
            if (adapter != null) {
                if (!searchView.isIconified()) {
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        try {
            db.close();
            if (adapter != null)
                adapter.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConfig.STORAGE_PERMISSION_REQUEST) {
            boolean granted = false;
            // Only the first result is checked, since only one permission is requested under this
            // code. A denial shows a toast and nothing is loaded.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;

                new LoadDownloadsTask().execute();
            }
            if (!granted)
                Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
