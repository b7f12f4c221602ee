package com.dorvaza.onlinemp3;

import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.OfflineSongsAdapter;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;
import app.ui.AlbumsFragment2;
import app.ui.ArtistFragment2;
import app.ui.MyPlaylistFragment2;

import interfaces.DownloadClickListener;

import items.DownloadedSong;
import items.PlaylistItem;

import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.ApiClient;

/**
 * The music library of the device: tabs of its songs, albums, artists and the local playlists.
 * The pager keeps the legacy behaviour that calls setUserVisibleHint, because the album and
 * artist pages load only when they become visible.
 */
public class OfflineMusicActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    ApiClient themeHelper;

    /**
     * The device's music from MediaStore, in title order, as songs: url = the song's content Uri,
     * image = its album art Uri. `selection` (with ? parameters and their `args`) narrows the list,
     * e.g. to one album or artist; null lists every song. An unreadable store gives an empty list.
     */
    public static ArrayList<DownloadedSong> loadDeviceSongs(Context context, String selection, String[] args) {
        ArrayList<DownloadedSong> songs = new ArrayList<>();
        ApiClient helper = new ApiClient(context);
        String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID
        };
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, where, args, MediaStore.Audio.Media.TITLE + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    String url = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                    String image = helper.getAlbumArtUri(albumId).toString();
                    songs.add(new DownloadedSong(String.valueOf(id), title, artist, url, image, "0", "0", "0", ""));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * What OfflineSongsAdapter's onDeleteError leads to: the system's consent to delete a song
     * file of another app. From API 30 the consent deletes the file itself (answer under the
     * adapter's file request code); on API 29 it grants write access and the delete is retried
     * (content request code). Null when no consent can be asked.
     */
    static IntentSender deleteConsent(Context context, String url, Exception e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return MediaStore.createDeleteRequest(context.getContentResolver(),
                    Collections.singletonList(Uri.parse(url))).getIntentSender();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
            return ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
        }
        return null;
    }

    static int deleteRequestCode(int fileRequest, int contentRequest) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? fileRequest : contentRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_offline_music, contentFrame);

        toolbar.setTitle(getString(R.string.music_library));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        themeHelper = new ApiClient(this);
        themeHelper.setupWindow(getWindow());
        themeHelper.applyWindowStyle(getWindow());

        viewPager = findViewById(R.id.vp_offline);
        tabLayout = findViewById(R.id.tab_offline);

        // The pages read the device's music, so they are set up once the permission is there.
        if (themeHelper.checkStoragePermission(AppConfig.STORAGE_PERMISSION_REQUEST))
            setupPager();
    }

    private void setupPager() {
        viewPager.setAdapter(new LibraryPagerAdapter());
        // All four pages are created at once. A page then always has its view when it becomes
        // visible, which is when the album and artist pages load.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConfig.STORAGE_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupPager();
            } else {
                Toast.makeText(this, getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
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

    class LibraryPagerAdapter extends FragmentPagerAdapter {

        LibraryPagerAdapter() {
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SongsFragment();
                case 1:
                    return AlbumsFragment2.newInstance(position);
                case 2:
                    return ArtistFragment2.newInstance(position);
                default:
                    return MyPlaylistFragment2.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.songs);
                case 1:
                    return getString(R.string.albums);
                case 2:
                    return getString(R.string.artist);
                default:
                    return getString(R.string.playlist);
            }
        }
    }

    /**
     * The first page: every song on the device. A tap makes this list the playback queue.
     * SongByOfflineActivity shows it narrowed (arguments "selection", "args") under its own queue
     * key ("key").
     */
    public static class SongsFragment extends Fragment {

        private RecyclerView recyclerView;
        private FrameLayout emptyContainer;
        private CircularProgressBar progressBar;
        private OfflineSongsAdapter adapter;
        private SearchView searchView;
        private ApiClient apiClient;
        private ArrayList<DownloadedSong> songs = new ArrayList<>();
        private String playlistKey = "offline";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_song_by_cat, container, false);
            if (getArguments() != null) playlistKey = getArguments().getString("key");

            apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
                @Override
                public void onClick(int position, String type) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    getActivity().startService(intent);
                }
            });

            progressBar = view.findViewById(R.id.pb_song_by_cat);
            emptyContainer = view.findViewById(R.id.fl_empty);
            recyclerView = view.findViewById(R.id.rv_song_by_cat);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            new LoadSongsTask().execute();
            setHasOptionsMenu(true);
            return view;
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
                Context context = getContext();
                if (context == null) {
                    return new ArrayList<>();
                }
                Bundle narrowed = getArguments() != null ? getArguments() : new Bundle();
                return loadDeviceSongs(context, narrowed.getString("selection"), narrowed.getStringArray("args"));
            }

            @Override
            protected void onPostExecute(ArrayList<DownloadedSong> result) {
                // The page may have been closed while the store was read.
                if (getActivity() != null) {
                    songs.clear();
                    songs.addAll(result);
                    setupAdapter();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        private void setupAdapter() {
            adapter = new OfflineSongsAdapter(getActivity(), songs, new DownloadClickListener() {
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
                    apiClient.handleItemClick(position, "");
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onDeleteError(int position, Exception e, int fileRequest, int contentRequest) {
                    IntentSender sender = deleteConsent(getActivity(), adapter.getSong(position).getUrl(), e);
                    if (sender != null) {
                        try {
                            startIntentSenderForResult(sender, deleteRequestCode(fileRequest, contentRequest), null, 0, 0, 0, null);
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
                View view = getLayoutInflater().inflate(R.layout.layout_err_nodata, null);
                ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
                // This is the library already, so only the downloads shortcut is offered.
                view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
                view.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
                view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), DownloadActivity.class));
                    }
                });
                emptyContainer.addView(view);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            menu.clear();
            inflater.inflate(R.menu.menu_search, menu);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setOnQueryTextListener(queryListener);
            super.onCreateOptionsMenu(menu, inflater);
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
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (adapter != null) adapter.onActivityResult(requestCode, resultCode, data);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEquilizerChange(EqualizerEvent event) {
            if (adapter != null) adapter.notifyDataSetChanged();
            AppEventBus.getBus().removeStickyEvent(event);
        }

        @Override
        public void onStart() {
            super.onStart();
            AppEventBus.getBus().register(this);
        }

        @Override
        public void onStop() {
            AppEventBus.getBus().unregister(this);
            super.onStop();
        }

        @Override
        public void onDestroy() {
            if (adapter != null) adapter.closeDatabase();
            super.onDestroy();
        }
    }
}
