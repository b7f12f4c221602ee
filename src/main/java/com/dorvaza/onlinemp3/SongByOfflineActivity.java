package com.dorvaza.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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

import app.adapters.OfflineSongsAdapter;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;

import interfaces.DownloadClickListener;

import items.DownloadedSong;
import items.PlaylistItem;

import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.ApiClient;

/**
 * The device songs of one MediaStore album or artist. Extras: "id" (the MediaStore id), "name"
 * (the title) and "type" (the text of R.string.albums or R.string.artist). A tap makes this list
 * the playback queue.
 */
public class SongByOfflineActivity extends BaseActivity {

    RecyclerView recyclerView;
    OfflineSongsAdapter adapter;
    ApiClient controller;
    CircularProgressBar progressBar;
    FrameLayout emptyContainer;
    SearchView searchView;
    ArrayList<DownloadedSong> songs;
    String id, name, type;
    String playlistKey = "offline";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_offline, contentFrame);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // e.g. "offlineAlbums12": the queue key of this album or artist
        playlistKey += type + id;

        controller = new ApiClient(this, new OnItemClickListener() {
            @Override
            public void onClick(int position, String from) {
                Intent intent = new Intent(SongByOfflineActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });
        controller.setupWindow(getWindow());
        controller.applyWindowStyle(getWindow());

        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        songs = new ArrayList<>();
        progressBar = findViewById(R.id.pb_song_by_offline);
        emptyContainer = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.rv_song_by_offline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        new LoadSongsTask().execute();
    }

    class LoadSongsTask extends AsyncTask<String, Void, ArrayList<DownloadedSong>> {

        @Override
        protected void onPreExecute() {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<DownloadedSong> doInBackground(String... strings) {
            Context context = SongByOfflineActivity.this;
            // The ids of AlbumsFragment2 are album ids, those of ArtistFragment2 artist ids.
            if (type.equals(getString(R.string.albums))) {
                return OfflineMusicActivity.loadDeviceSongs(context, MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{id});
            } else {
                return OfflineMusicActivity.loadDeviceSongs(context, MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[]{id});
            }
        }

        @Override
        protected void onPostExecute(ArrayList<DownloadedSong> result) {
            if (!isFinishing()) {
                songs.addAll(result);
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void setupAdapter() {
        adapter = new OfflineSongsAdapter(this, songs, new DownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                AppConfig.isOnline = false;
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
            public void onEmpty() {
            }

            @Override
            public void onDeleteError(int position, Exception e, int fileRequest, int contentRequest) {
                IntentSender sender = OfflineMusicActivity.deleteConsent(SongByOfflineActivity.this, adapter.getSong(position).getUrl(), e);
                if (sender != null) {
                    try {
                        startIntentSenderForResult(sender, OfflineMusicActivity.deleteRequestCode(fileRequest, contentRequest), null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, "offline");
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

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
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
            view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            view.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByOfflineActivity.this, DownloadActivity.class));
                }
            });
            emptyContainer.addView(view);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) adapter.closeDatabase();
        super.onDestroy();
    }
}
