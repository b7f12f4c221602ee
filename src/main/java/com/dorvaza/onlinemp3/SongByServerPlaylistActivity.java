/*
 * Shows the songs of one server playlist passed in the launching intent. onCreate sets up the
 * toolbar, list and header, then fetchSongs requests the songs; a non-empty result goes to
 * setupAdapter, which binds the list and calls loadNativeAds to mix ads into it. An empty, failed
 * or offline result goes instead through updateEmptyState, which builds a placeholder with retry
 * and navigation buttons. Tapping a row or the play-all button loads the fetched songs into the
 * shared AppConfig queue when that queue holds another playlist, then passes the position to
 * ApiClient for playback.
 */
package com.dorvaza.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.SongAdapter;

import app.fetch.LatestSongsTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.listeners.OnItemClickListener;
import app.listeners.LatestSongsCallback;
import interfaces.ListActionListener;

import app.models.EqualizerEvent;
import items.PlaylistItem;
import app.items.PlaylistItem2;

import app.utils.AppConfig;
import app.utils.ThemeStore;
import app.utils.AppEventBus;
import utils.ApiClient;

/**
 * Uses the inherited toolbar, slidingPanel and rateDialog fields, and the content_frame view that
 * must exist once super.onCreate has run.
 */
public class SongByServerPlaylistActivity extends BaseActivity {
    AppBarLayout appBar;
    PlaylistItem2 playlistItem;
    TextView songCountText;
    Toolbar playlistToolbar;
    /**
     * Raw list filled only by fetchSongs; the same object is handed to the adapter and copied into
     * AppConfig.playlist on play.
     */
    ArrayList songs;
    ApiClient controller;
    CircularProgressBar loadingBar;
    RecyclerView songList;
    SongAdapter songAdapter;
    FrameLayout emptyContainer;
    String errorMessage;
    ImageView playAllButton;
    ImageView collapseButton, playlistCover;
    SearchView searchView;
    String playlistKey = "serverplay";
    /**
     * Read from the "isPush" intent extra; when true, leaving this screen opens MainActivity
     * instead of returning to the previous one.
     */
    Boolean isPush = false;

    /**
     * Filters rows as the text changes; submit returns false so the SearchView keeps its default
     * handling.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // The adapter exists only after a non-empty fetch, and the filter runs only while the
            // search box is expanded, so typing before songs load does nothing.
            if (songAdapter != null) {
                if (!searchView.isIconified()) {
                    songAdapter.getFilter().filter(s);
                    songAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }
    };
    @Override
    public void onBackPressed() {
        // Back closes layers in order: first an expanded player panel, then an open rating
        // dialog, and only then leaves the screen.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else if (rateDialog != null && rateDialog.isShowing())
            rateDialog.dismiss();
        else if (isPush) {
            // Starts MainActivity and finishes this screen, so back lands on the main screen
            // rather than on whatever launched this one.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);

        // The playlist layout is inflated as a child of the base activity's content frame, not set
        // as the whole content view.
        getLayoutInflater().inflate(R.layout.activity_song_by_playlist, contentFrameLayout);

        isPush = getIntent().getBooleanExtra("isPush", false);
        // The extra must be a PlaylistItem2; its name, id and image drive the title, the request
        // and the cover.
        playlistItem = (PlaylistItem2) getIntent().getSerializableExtra("item");
        // The key is "serverplay" plus the playlist name. The click handlers compare it with
        // AppConfig.playlistKey to decide whether the shared queue already holds these
        // songs.
        playlistKey += playlistItem.getName();

        // Whenever the client invokes this listener, it starts PlayerService with the play action.
        controller = new ApiClient(this, new OnItemClickListener() {
            @Override
            public void onClick(int position, String obj) {
                Intent intent = new Intent(SongByServerPlaylistActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });
        controller.setupWindow(getWindow());
        controller.applyWindowStyle(getWindow());

        // The base toolbar is hidden and the playlist toolbar becomes the action bar, so menu and
        // home events come from it.
        toolbar.setVisibility(View.GONE);
        appBar = findViewById(R.id.mainappbar);
        playlistToolbar = findViewById(R.id.toolbar_playlist);
        playlistToolbar.setTitle(playlistItem.getName());
        setSupportActionBar(playlistToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        songs = new ArrayList();
        emptyContainer = findViewById(R.id.fl_empty);
        loadingBar = findViewById(R.id.pb_song_by_playlist);
        songList = findViewById(R.id.rv_song_by_playlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(layoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        playAllButton = findViewById(R.id.iv_playlist_playall);
        collapseButton = findViewById(R.id.iv_collapse_playlist);
        playlistCover = findViewById(R.id.iv_collapse_playlist2);
        songCountText = findViewById(R.id.tv_playlist_no_song);

        // The request runs asynchronously; the cover image below loads while songs are still being
        // fetched.
        fetchSongs();

        Picasso.get().load(playlistItem.getImage()).into(playlistCover);

        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as a row tap, fixed to the first song. If the queue key differs, the
                // queue is replaced, flagged as new and an empty PlaylistItem event is posted; a
                // failed post is only printed, so playback still starts.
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
                // Playback always restarts at index 0, even when the queue already held this
                // playlist.
                AppConfig.playPosition = 0;
                controller.handleItemClick(0, "");
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; with a range of 300 and an offset of -150 the alpha is 1 - 0.5 = 0.5,
                // reaching 0 when fully collapsed.
                songCountText.setAlpha(1 - Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                collapseButton.setAlpha(1 - Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                playlistCover.setAlpha(1 - Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // searchView is set only here, so queryListener cannot see it before the menu is created.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search collapses the app bar so the filtered list has room.
                appBar.setExpanded(false);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The adapter is null when no fetch succeeded, so ads are released only when it was built.
        if (songAdapter != null)
            songAdapter.destroyNativeAds();
        super.onDestroy();
    }

    /**
     * Sticky delivery lets an equalizer event posted before this subscriber registered still
     * refresh the rows; removing it afterwards stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (songAdapter != null) songAdapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed so it follows the same panel, dialog and
        // push rules as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once per non-empty fetch, after songs has been filled.
     */
    private void setupAdapter() {

        songAdapter = new SongAdapter(this, songs, new ListActionListener() {
            @Override
            public void onClick(int position) {
                // Marks playback as online before the queue check below.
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
                // The tapped adapter position becomes AppConfig.playPosition before the client is
                // asked to play it.
                AppConfig.playPosition = position;
                controller.handleItemClick(position, "");
            }

            @Override
            public void onDismiss() {
            }
        }, "online");
        songList.setAdapter(songAdapter);
        // With songs present this shows the list, hides the placeholder and updates the count
        // text.
        updateEmptyState();

        // Runs after songAdapter is assigned, because every ad listener below writes into it.
        loadNativeAds();
    }

    private void loadNativeAds() {

        if (controller.isAdsEnabled(this)) {
            // load native ads
            if (songs.size() >= 10) {
                // The configured network name picks the ad path; a name matching no case loads
                // nothing.
                switch (AppConfig.adNetwork) {
                    case "Admob":
                        // Requests up to 5 native ads; each arrives separately and is added to the
                        // adapter, with any exception only printed.
                        new AdLoader.Builder(this, AppConfig.nativeAdId)
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd nativeAd) {
                                        try {
                                            songAdapter.addNativeAd(nativeAd);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .build()
                                .loadAds(new AdRequest.Builder().build(), 5);
                        break;
                    case "Wortise":
                        // For these two network names no ad is requested here; only the adapter's
                        // native-ad flag is set.
                        songAdapter.setNativeAdsEnabled(true);
                        break;
                    case "AppLovins MAX":
                        songAdapter.setNativeAdsEnabled(true);
                        break;
                    case "StartApp":
                        // Requests 3 native ads with images fetched automatically; on success the
                        // whole received list goes to the adapter, and a failure is ignored.
                        final StartAppNativeAd startAppAd = new StartAppNativeAd(this);
                        startAppAd.loadAd(new NativeAdPreferences()
                                .setAdsNumber(3)
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(2), new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                if (songAdapter != null)
                                    songAdapter.addStartAppNativeAds(startAppAd.getNativeAds());
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                            }
                        });
                        break;
                }
            }
        }
    }

    private void fetchSongs() {

        // Without a network no request is made; the offline placeholder is shown instead.
        if (controller.isNetworkAvailable()) {

            String url = "https://panel.example/public/api/v1/song_by_playlist";

            LatestSongsTask task = new LatestSongsTask(new LatestSongsCallback() {

                @Override
                public void onStart() {
                    // The spinner replaces the list only on the first load; if songs are already
                    // shown they stay visible.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        songList.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String responseCode, String status, String message, ArrayList list) {

                    // A response code of "1" means the request reached the server. A status of
                    // "-1" or "-2" inside it is an access error: the server's message is shown in
                    // a dialog, under the unauthorized-access title for "-1".
                    if (responseCode.equals("1")) {

                        if (!status.equals("-1") && !status.equals("-2")) {

                            // success

                            if (list.size() == 0) {
                                // A successful but empty reply stores the no-songs message, which
                                // updateEmptyState uses to pick its layout.
                                errorMessage = getString(R.string.err_no_songs_found);
                                updateEmptyState();

                            } else {
                                // The new songs are appended to the existing list, then the
                                // adapter is rebuilt over it.
                                songs.addAll(list);
                                setupAdapter();
                            }

                        } else if (status.equals("-2")) {
                            // Status "-2" shows the server message through showError rather than
                            // the unauthorized dialog.
                            controller.showError(message);
                        } else {
                            controller.showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else if (status.equals("-2")) {
                        // Status "-2" is honored even when the response code is not "1".
                        controller.showError(message);
                    } else {
                        // Any other failed response is reported with the generic server error
                        // placeholder.
                        errorMessage = getString(R.string.err_server);
                        updateEmptyState();
                    }
                    // Hidden in every branch, so the spinner never remains after the request ends.
                    loadingBar.setVisibility(View.GONE);
                }
            }, controller.buildRequest(url, 0, "", "", "", "", "",
                    "", "", playlistItem.getId(),
                    "", "", "", "", "", new ThemeStore(this).getUserId(), "", null));
            // The request carries only the playlist id and the user id from ThemeStore; the other
            // fields are left blank.
            task.execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * The count text is always refreshed, for example "12 " followed by the songs string. With no
     * songs the placeholder is rebuilt from scratch each call.
     */
    public void updateEmptyState() {
        songCountText.setText(songs.size() + " " + getString(R.string.songs));
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Cleared first so repeated calls, such as after retries, do not stack placeholders.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            // The layout is chosen by comparing errorMessage with the three message strings that
            // fetchSongs can set.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                v = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                v = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) v.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            // Retry simply reruns fetchSongs, which reuses the same spinner and placeholder logic.
            v.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchSongs();
                }
            });
            // Offers the downloads screen as a way to play music while the server list is
            // unavailable.
            v.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(SongByServerPlaylistActivity.this, DownloadActivity.class);
                    startActivity(i);
                }
            });
            // Opens the offline music library from the same placeholder.
            v.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(SongByServerPlaylistActivity.this, OfflineMusicActivity.class);
                    startActivity(i);
                }
            });
            // Added after all buttons are wired, as the only child of the emptied container.
            emptyContainer.addView(v);
        }
    }

}
