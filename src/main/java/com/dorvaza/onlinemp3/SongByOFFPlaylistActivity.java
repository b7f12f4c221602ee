/*
 * Shows the songs of one local device-song playlist, plays them as a local queue and lets the user
 * add or remove songs. onCreate loads the list from DatabaseHelper with the false flag, and
 * setupAdapter wraps that same list in an OfflineSongsAdapter. The add button opens
 * Add2OfflinePlaylistActivity with the playlist id. Every resume after the first refills the list
 * in place and drops the queue key when this playlist is the current queue. A tap rebuilds the
 * AppConfig queue only on a key mismatch, and the adapter's onEmpty switches the screen to the
 * no-data view.
 */
package com.dorvaza.onlinemp3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.OfflineSongsAdapter;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;

import interfaces.DownloadClickListener;

import items.DownloadedSong;
import items.PlaylistItem;

import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.ApiClient;
import utils.DatabaseHelper;

/**
 * The songs of one local playlist of device songs (extra "item", a PlaylistItem). "Add songs"
 * opens Add2OfflinePlaylistActivity for this playlist, and the list is read again when the user
 * comes back. A song's options offer removing it from the playlist; a tap plays the list.
 */
public class SongByOFFPlaylistActivity extends BaseActivity {

    PlaylistItem playlistItem;
    RecyclerView recyclerView;
    OfflineSongsAdapter adapter;
    FrameLayout emptyContainer;
    Button addButton;
    ApiClient controller;
    DatabaseHelper db;
    ArrayList<DownloadedSong> songs;
    /**
     * Prefix of the queue key, completed in onCreate: playlist 3 gives "offplay3".
     */
    String playlistKey = "offplay";
    /**
     * Stays false until the first onResume, which lets onResume skip the reload that onCreate has
     * just done.
     */
    Boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_off_playlist, contentFrame);

        playlistItem = (PlaylistItem) getIntent().getSerializableExtra("item");
        playlistKey += playlistItem.getPlayId();
        db = new DatabaseHelper(this);

        controller = new ApiClient(this, new OnItemClickListener() {
            @Override
            public void onClick(int position, String from) {
                Intent intent = new Intent(SongByOFFPlaylistActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });
        controller.setupWindow(getWindow());
        controller.applyWindowStyle(getWindow());

        toolbar.setTitle(playlistItem.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyContainer = findViewById(R.id.fl_empty);
        addButton = findViewById(R.id.btn_off_playlist_add);
        recyclerView = findViewById(R.id.rv_song_by_off_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SongByOFFPlaylistActivity.this, Add2OfflinePlaylistActivity.class);
                // The add screen receives this playlist's id under "pid", so the songs chosen
                // there go into this playlist.
                intent.putExtra("pid", playlistItem.getPlayId());
                startActivity(intent);
            }
        });

        songs = new ArrayList<>();
        // The false flag reads device songs; the server-song playlist screen passes true.
        songs.addAll(db.loadPlaylistSongs(playlistItem.getPlayId(), false));
        setupAdapter();
    }

    /**
     * The adapter keeps this same songs list, so the clear-and-refill in onResume reaches the rows
     * through notifyDataSetChanged, without a new adapter.
     */
    private void setupAdapter() {
        // With the playlist source the options sheet offers "remove" (from the stored playlist).
        adapter = new OfflineSongsAdapter(this, songs, new DownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks the queue as played from the device, not streamed.
                AppConfig.isOnline = false;
                // A tap on the playlist that is already queued only moves the position. Any other
                // key replaces AppConfig.playlist with a copy of these songs and posts an empty
                // PlaylistItem; a failing post is only logged.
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

            // The adapter calls this when its list has become empty, for example after the last
            // song is removed, and the screen then switches to the no-data view.
            @Override
            public void onEmpty() {
                updateEmptyState();
            }

            @Override
            public void onDeleteError(int position, Exception e, int fileRequest, int contentRequest) {
            }
        }, getString(R.string.playlist));
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    protected void onResume() {
        // The first resume follows onCreate, which has just read the list. Later ones pick up the
        // songs added through Add2OfflinePlaylistActivity.
        if (resumed) {
            // The list is refilled in place, because the adapter still holds this list object.
            songs.clear();
            songs.addAll(db.loadPlaylistSongs(playlistItem.getPlayId(), false));
            adapter.notifyDataSetChanged();
            updateEmptyState();
            // The queue keeps playing as it is; the next tap takes the new list.
            if (AppConfig.playlistKey.equals(playlistKey)) {
                // With the key cleared, the next tap fails the key check in onItemClick and copies
                // the refreshed list into the queue.
                AppConfig.playlistKey = "";
            }
        } else {
            resumed = true;
        }
        super.onResume();
    }

    /**
     * Called from setupAdapter, from onEmpty and on every later resume. The container is therefore
     * emptied before a new no-data view is added.
     */
    private void updateEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.no_songs_in_playlist));
            view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByOFFPlaylistActivity.this, DownloadActivity.class));
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByOFFPlaylistActivity.this, OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the rows on an EqualizerEvent, then removes the sticky event so it is not delivered
     * again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The adapter's own database is closed as well. The null check covers a destroy that comes
        // before setupAdapter has run, and any failure is only logged.
        try {
            db.close();
            if (adapter != null)
                adapter.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
