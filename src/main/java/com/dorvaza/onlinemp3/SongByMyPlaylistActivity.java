/*
 * Shows the stored songs of one server-song playlist and turns a tap into a streaming playback
 * queue. onCreate reads the playlist from the intent and loads its songs from DatabaseHelper into
 * the songs list once. It hands that list to a SongAdapter. A tap copies the list into the shared
 * AppConfig queue only when AppConfig.playlistKey differs from this screen's key. It then stores
 * the tapped position and passes the click to ApiClient, whose listener starts PlayerService with
 * ACTION_PLAY. The list is not reloaded while the screen stays open.
 */
package com.dorvaza.onlinemp3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.SongAdapter;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;

import interfaces.ListActionListener;

import items.DownloadedSong;
import items.PlaylistItem;

import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.ApiClient;
import utils.DatabaseHelper;

/**
 * The songs of one of the user's playlists of server songs (extra "item", a PlaylistItem of
 * MyPlaylistFragment). A tap plays the list, streaming the songs.
 */
public class SongByMyPlaylistActivity extends BaseActivity {

    PlaylistItem playlistItem;
    RecyclerView recyclerView;
    SongAdapter adapter;
    FrameLayout emptyContainer;
    ApiClient controller;
    DatabaseHelper db;
    ArrayList<DownloadedSong> songs;
    /**
     * Prefix of this screen's queue key. onCreate appends the playlist id, so playlist 7 gives
     * "myplay7", and that string is compared with AppConfig.playlistKey to tell whether this
     * playlist is already the queue.
     */
    String playlistKey = "myplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        // The content_frame must already exist when it is looked up, so this inflation follows
        // super.onCreate.
        getLayoutInflater().inflate(R.layout.activity_song_by_my_playlist, contentFrame);

        // The extra must be present, because its id and name are read straight away.
        playlistItem = (PlaylistItem) getIntent().getSerializableExtra("item");
        playlistKey += playlistItem.getPlayId();
        db = new DatabaseHelper(this);

        // The listener ignores its position and source, because the tap handler has already put
        // the queue and the position into AppConfig.
        controller = new ApiClient(this, new OnItemClickListener() {
            @Override
            public void onClick(int position, String from) {
                Intent intent = new Intent(SongByMyPlaylistActivity.this, PlayerService.class);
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
        recyclerView = findViewById(R.id.rv_song_by_my_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        songs = new ArrayList<>();
        // The true flag selects this playlist kind; the device-song playlist screen passes false.
        // The songs are read only here.
        songs.addAll(db.loadPlaylistSongs(playlistItem.getPlayId(), true));

        adapter = new SongAdapter(this, songs, new ListActionListener() {
            @Override
            public void onClick(int position) {
                // Marks the queue as streamed; the local playlist screen sets it to false.
                AppConfig.isOnline = true;
                // The queue is rebuilt only when the key changes. With "myplay7" already queued,
                // tapping another song of the same playlist keeps the queue and only moves the
                // position.
                if (!AppConfig.playlistKey.equals(playlistKey)) {
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(songs);
                    AppConfig.playlistKey = playlistKey;
                    AppConfig.isNewPlaylist = true;
                    try {
                        // An empty PlaylistItem is posted on the event bus after the queue is
                        // replaced. If the post fails, the failure is only logged and the tap
                        // still goes on to play.
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The position is set on every tap, whether or not the queue was rebuilt.
                AppConfig.playPosition = position;
                controller.handleItemClick(position, "");
            }

            @Override
            public void onDismiss() {
            }
        }, "online");
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * Shows the list when it has songs, and otherwise a freshly inflated no-data view. The retry
     * button is hidden, and the other two buttons open the downloads and the device music library.
     * The container is emptied before each add, so repeated calls never stack views.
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
                    startActivity(new Intent(SongByMyPlaylistActivity.this, DownloadActivity.class));
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByMyPlaylistActivity.this, OfflineMusicActivity.class));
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
     * The EqualizerEvent is sticky, so it is removed once the rows are redrawn. Otherwise it would
     * be delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // A failure while closing the database is only logged, so super.onDestroy still runs.
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
