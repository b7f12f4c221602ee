package com.dorvaza.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.SongAdapter;

import app.fetch.LatestSongsTask;

import app.listeners.OnItemClickListener;
import app.listeners.LatestSongsCallback;
import interfaces.ListActionListener;

import app.models.EqualizerEvent;
import items.PlaylistItem;

import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.EndlessScrollListener;
import app.utils.ThemeStore;
import utils.ApiClient;

/**
 * The server songs of one album, artist or category, a page at a time as the list is scrolled.
 * Extras: "type" (the text of R.string.albums, R.string.artist or R.string.categories), "id" and
 * "name" (the title). A tap makes the songs loaded so far the playback queue.
 */
public class SongByCatActivity extends BaseActivity {

    RecyclerView recyclerView;
    SongAdapter adapter;
    ApiClient controller;
    CircularProgressBar progressBar;
    FrameLayout emptyContainer;
    SearchView searchView;
    ArrayList songs;
    String errorMessage;
    String type, id, name, url;
    String playlistKey = "songbycat";
    int page = 1;
    Boolean reachedEnd = false;
    Boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrame);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // e.g. "songbycatAlbums12": the queue key of this album, artist or category
        playlistKey += type + id;

        if (type.equals(getString(R.string.albums))) {
            url = "https://panel.example/public/api/v1/song_by_album";
        } else if (type.equals(getString(R.string.artist))) {
            url = "https://panel.example/public/api/v1/song_by_artist";
        } else {
            url = "https://panel.example/public/api/v1/song_by_category";
        }

        controller = new ApiClient(this, new OnItemClickListener() {
            @Override
            public void onClick(int position, String from) {
                Intent intent = new Intent(SongByCatActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });
        controller.setupWindow(getWindow());
        controller.applyWindowStyle(getWindow());

        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        songs = new ArrayList();
        progressBar = findViewById(R.id.pb_song_by_cat);
        emptyContainer = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int p, int totalItemsCount) {
                // One request at a time, and none after an empty page.
                if (!reachedEnd && !loadingMore) {
                    loadingMore = true;
                    loadSongs();
                }
            }
        });

        loadSongs();
    }

    private void loadSongs() {
        if (controller.isNetworkAvailable()) {
            new LatestSongsTask(new LatestSongsCallback() {
                @Override
                public void onStart() {
                    // The spinner replaces the list only while nothing is shown yet.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList items) {
                    if (isFinishing()) {
                        return;
                    }
                    if (success.equals("1")) {
                        if (verifyStatus.equals("-1") || verifyStatus.equals("-2")) {
                            if (verifyStatus.equals("-2")) {
                                controller.showError(message);
                            } else {
                                controller.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else if (items.size() == 0) {
                            // An empty page ends the paging; songs already shown stay.
                            reachedEnd = true;
                            errorMessage = getString(R.string.err_no_songs_found);
                            updateEmptyState();
                        } else {
                            songs.addAll(items);
                            // While these songs are playing, the queue follows the new pages.
                            if (adapter != null && AppConfig.playlistKey.equals(playlistKey)) {
                                AppConfig.playlist.clear();
                                AppConfig.playlist.addAll(songs);
                                try {
                                    AppEventBus.getBus().post(new PlaylistItem("", "", null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            page++;
                            setupAdapter();
                        }
                    } else {
                        errorMessage = getString(R.string.err_server);
                        updateEmptyState();
                    }
                    progressBar.setVisibility(View.GONE);
                    loadingMore = false;
                }
            }, controller.buildRequest(url, 0, "", "", "", "", id, "", "", "", "", "", "", "", "",
                    new ThemeStore(this).getUserId(), "", null)).execute(url + "?page=" + page);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loadingMore = false;
        }
    }

    private void setupAdapter() {
        if (adapter == null) {
            adapter = new SongAdapter(this, songs, new ListActionListener() {
                @Override
                public void onClick(int position) {
                    AppConfig.isOnline = true;
                    if (!AppConfig.playlistKey.equals(playlistKey)) {
                        AppConfig.playlist.clear();
                        AppConfig.playlist.addAll(songs);
                        AppConfig.playlistKey = playlistKey;
                        AppConfig.isNewPlaylist = true;
                        try {
                            AppEventBus.getBus().post(new PlaylistItem("", "", null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppConfig.playPosition = position;
                    controller.handleItemClick(position, "");
                }

                @Override
                public void onDismiss() {
                }
            }, "online");
            recyclerView.setAdapter(adapter);
            updateEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With songs shown, the list stays; otherwise errorMessage (one of the three error texts)
     * picks the panel.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                v = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                v = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) v.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            v.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reachedEnd = false;
                    loadSongs();
                }
            });
            v.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SongByCatActivity.this, DownloadActivity.class));
                }
            });
            v.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SongByCatActivity.this, OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        return super.onCreateOptionsMenu(menu);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }
}
