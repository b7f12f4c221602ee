/*
 * Lists the device songs of one album or artist by reusing OfflineMusicActivity's SongsFragment
 * with a MediaStore selection. The intent's id and type choose the column and the argument, and
 * the type and id together form the queue key. The fragment is placed into content_frame only on
 * first creation.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import ir.ahangat.apk.R;

import utils.ApiClient;

/**
 * The device songs of one MediaStore album or artist. Extras: "id" (the MediaStore id), "name"
 * (the title) and "type" (the text of R.string.albums or R.string.artist). The list is the music
 * library's songs page, narrowed to them; a tap makes it the playback queue.
 */
public class SongByOfflineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");

        ApiClient controller = new ApiClient(this);
        controller.setupWindow(getWindow());
        controller.applyWindowStyle(getWindow());

        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle arguments = new Bundle();
        // The ids of AlbumsFragment2 are album ids, those of ArtistFragment2 artist ids.
        String column = type.equals(getString(R.string.albums)) ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media.ARTIST_ID;
        // The selection uses a placeholder, and the id is passed separately in "args" rather than
        // being written into the selection text.
        arguments.putString("selection", column + " = ?");
        arguments.putStringArray("args", new String[]{id});
        // e.g. "offlineAlbums12": the queue key of this album or artist
        arguments.putString("key", "offline" + type + id);
        // A fragment is built on every create but added only on the first one. After recreation
        // the fragment manager restores the fragment it already holds, so adding it again would
        // show the list twice.
        OfflineMusicActivity.SongsFragment songs = new OfflineMusicActivity.SongsFragment();
        songs.setArguments(arguments);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, songs).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
