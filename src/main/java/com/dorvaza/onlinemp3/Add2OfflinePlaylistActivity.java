package com.dorvaza.onlinemp3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.PlaylistAdapter2;

import items.PlaylistItem;

import utils.ApiClient;
import utils.DatabaseHelper;

/**
 * Lets the user pick where to add songs from for playlist "pid": local songs, recent songs or
 * another offline playlist. Every choice opens SelectSongActivity with the same pid.
 */
public class Add2OfflinePlaylistActivity extends AppCompatActivity {

    Toolbar toolbar;
    DatabaseHelper db;
    ArrayList playlists;
    PlaylistAdapter2 adapter;
    RecyclerView recyclerView;
    ApiClient themeHelper;
    FrameLayout emptyContainer;
    LinearLayout localButton;
    LinearLayout recentButton;
    String playlistId = "";
    Boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_2_off_playlist);

        // Null if the extra is missing. It is passed on unchanged to every SelectSongActivity
        // launch.
        playlistId = getIntent().getStringExtra("pid");
        db = new DatabaseHelper(this);
        themeHelper = new ApiClient(this);

        themeHelper.setupWindow(getWindow());
        themeHelper.applyWindowStyle(getWindow());
        toolbar = findViewById(R.id.toolbar_add_2_offplay);
        toolbar.setTitle(getString(R.string.add_songs));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playlists = new ArrayList<>();
        playlists.addAll(db.getPlaylists(false));

        emptyContainer = findViewById(R.id.fl_empty);
        localButton = findViewById(R.id.ll_local);
        recentButton = findViewById(R.id.ll_recent);
        recyclerView = findViewById(R.id.rv_add_2_offplay);

        // Two playlists per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Add2OfflinePlaylistActivity.this, SelectSongActivity.class);
                intent.putExtra("pid", playlistId);
                // "type" carries the localized string resource, so the receiver must compare it
                // against the same resource and not a literal.
                intent.putExtra("type", getString(R.string.songs));
                startActivity(intent);
            }
        });

        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Add2OfflinePlaylistActivity.this, SelectSongActivity.class);
                intent.putExtra("pid", playlistId);
                intent.putExtra("type", getString(R.string.recent));
                startActivity(intent);
            }
        });


        adapter = new PlaylistAdapter2(Add2OfflinePlaylistActivity.this, this.playlists, new interfaces.ListActionListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(Add2OfflinePlaylistActivity.this, SelectSongActivity.class);
                intent.putExtra("pid", playlistId);
                intent.putExtra("type", getString(R.string.playlist));
                // pos indexes the same list object the adapter was given. That list is refilled in
                // place in onResume, so indexes stay aligned.
                intent.putExtra("play_id", ((PlaylistItem) playlists.get(pos)).getPlayId());
                startActivity(intent);
            }

            @Override
            public void onDismiss() {

            }
        }, false);

        recyclerView.setAdapter(adapter);

        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception here is logged, so super.onDestroy still runs.
            db.close();
            if (adapter != null)
                adapter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The first onResume follows onCreate, which has just loaded the list, so the reload is
        // skipped. Later resumes reload to pick up changes made in SelectSongActivity.
        if (resumed) {
            // The list is cleared and refilled in place, because the adapter holds this same
            // reference.
            playlists.clear();
            playlists.addAll(db.getPlaylists(false));
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            resumed = true;
        }
        super.onResume();
    }

    private void updateEmptyState() {

        if (playlists.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Cleared first so that repeated calls do not stack several empty views.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view;
            // With a null parent, the root's layout_ attributes are ignored when inflating.
            view = inflater.inflate(R.layout.layout_err_nodata, null, false);
            TextView textView = view.findViewById(R.id.tv_empty_msg);
            textView.setText(getString(R.string.err_no_playlist_found));
            // Only the downloads button stays visible in this empty state.
            view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);

            View downloadButton = view.findViewById(R.id.btn_empty_downloads);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Add2OfflinePlaylistActivity.this, DownloadActivity.class);
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyContainer.addView(view);
        }
    }
}
