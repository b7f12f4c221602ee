/*
 * Shows a list of songs with checkboxes so the user can pick several and either add them to a
 * playlist or, in edit mode, remove them. The "type" extra decides both where the list comes from
 * and what the bottom button does, and "pid" names the playlist that songs are added to.
 * SongAdapter keeps the selection and reports each tap, so the toolbar title shows the count. The
 * menu checkbox selects or clears every row. An empty list is replaced by a no-data view with
 * buttons to the downloads and offline music screens.
 */
package com.dorvaza.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.SongAdapter;

import interfaces.ListActionListener;

import items.DownloadedSong;

import app.utils.AppConfig;
import utils.DatabaseHelper;
import utils.ApiClient;

public class SelectSongActivity extends AppCompatActivity {

    RecyclerView songList;
    SongAdapter songAdapter;
    /**
     * Read from the intent in onCreate; playlist_play_id is filled only for the playlist type and
     * used to load that playlist's songs.
     */
    String playlistId = "", type = "", playlist_play_id = "";
    Toolbar toolbar;
    /**
     * Filled once in onCreate and handed to the adapter; updateEmptyState reads its size.
     */
    ArrayList songs;
    DatabaseHelper songDatabase;
    CheckBox selectAllCB;
    TextView addNowText;
    ApiClient utils;
    FrameLayout emptyLayout;

    /**
     * Outside edit mode each selected song is added to the playlist named by playlistId; in edit
     * mode each is removed by its id. The screen closes after the loop, and with nothing selected
     * it stays open and shows a toast.
     */
    private void onAddClick(View view) {
        ArrayList<DownloadedSong> selectedSongs = songAdapter.getSelectedSongs();

        if (selectedSongs.size() > 0) {
            for (int i = 0; i < selectedSongs.size(); i++) {
                if (!type.equals(getString(R.string.edit))) {
                    songDatabase.addToPlaylist(selectedSongs.get(i), playlistId, false);
                } else {
                    songDatabase.removeFromPlaylist(selectedSongs.get(i).getId(), false);
                }

            }
            finish();
        } else {
            Toast.makeText(SelectSongActivity.this, getString(R.string.select_song), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the menu checkbox to every row, then rebuilds the title from the adapter's count,
     * e.g. 12 followed by a space and the selected string.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        songAdapter.selectAll(isChecked);
        getSupportActionBar().setTitle(songAdapter.getSelectedCount() + " " + getString(R.string.selected));
    }

    private void openDownloads(View view) {
        Intent intent = new Intent(SelectSongActivity.this, DownloadActivity.class);
        startActivity(intent);
    }

    private void openOfflineMusic(View view) {
        Intent intent = new Intent(SelectSongActivity.this, OfflineMusicActivity.class);
        startActivity(intent);
    }

    /**
     * Picks between the list and the no-data view from the size of songs.
     */
    private void updateEmptyState() {
        if (songs.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
            // Old children are removed first so the message view is never added twice.
            emptyLayout.removeAllViews();
            View noDataView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_err_nodata, null);
            ((TextView) noDataView.findViewById(R.id.tv_empty_msg))
                    .setText(getString(R.string.err_no_songs_found));
            // The retry button is hidden; the other two buttons open the downloads and offline
            // music screens.
            noDataView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            noDataView.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::openDownloads);
            noDataView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::openOfflineMusic);
            emptyLayout.addView(noDataView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song);

        // type is compared with equals right away, so the intent must carry "type"; without it
        // onCreate throws a NullPointerException.
        playlistId = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");

        if (type.equals(getString(R.string.playlist))) {
            playlist_play_id = getIntent().getStringExtra("play_id");
        }

        songDatabase = new DatabaseHelper(this);

        utils = new ApiClient(this);
        utils.setupWindow(getWindow());
        utils.applyWindowStyle(getWindow());

        toolbar = findViewById(R.id.toolbar_select);
        // The title starts at zero before any row is checked.
        toolbar.setTitle("0 " + getString(R.string.selected));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addNowText = findViewById(R.id.tv_select_add);
        addNowText.setTypeface(addNowText.getTypeface(), Typeface.BOLD);

        emptyLayout = findViewById(R.id.fl_empty);

        songs = new ArrayList();
        // The song source depends on type. Recent is capped at AppConfig.recentLimit, playlist
        // songs come from the database, edit mode uses the serialized "array" extra, and anything
        // else (the local songs) is the device's music.
        if (type.equals(getString(R.string.recent))) {
            songs.addAll(songDatabase.loadRecent(false, AppConfig.recentLimit));
        } else if (type.equals(getString(R.string.playlist))) {
            songs.addAll(songDatabase.loadPlaylistSongs(playlist_play_id, false));
        } else if (type.equals(getString(R.string.edit))) {
            // The edit list arrives as a serialized ArrayList extra. The button text changes to
            // remove, matching the removal branch in onAddClick.
            songs.addAll((ArrayList) getIntent().getSerializableExtra("array"));
            addNowText.setText(getString(R.string.remove));
        } else {
            songs.addAll(OfflineMusicActivity.loadDeviceSongs(this, null, null));
        }

        songList = findViewById(R.id.rv_select);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(mLayoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);
        songList.setNestedScrollingEnabled(false);
        songAdapter = new SongAdapter(SelectSongActivity.this, songs, new ListActionListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onClick(int checkedCount) {
                getSupportActionBar().setTitle(songAdapter.getSelectedCount() + " " + getString(R.string.selected));
            }
        });

        addNowText.setOnClickListener(this::onAddClick);
        songList.setAdapter(songAdapter);
        updateEmptyState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checkbox, menu);
        MenuItem item = menu.findItem(R.id.menu_cb);
        // The menu item's action view is a CheckBox, and its checked state drives select-all.
        selectAllCB = (CheckBox) item.getActionView();
        selectAllCB.setOnCheckedChangeListener(this::onSelectAllChanged);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Any exception from closing the database is printed, and super.onDestroy still runs.
        try {
            songDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
