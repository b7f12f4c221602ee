/*
 * Builds the recently played list. onCreateView reads the recent song ids from the local database.
 * loadSongs sends them to the server through LatestSongsTask. Its callback either fills songs and
 * builds a SongAdapter, or records an error message that updateEmptyState turns into an error
 * layout. When another list owns the player queue, a tap on a row copies songs into the shared
 * AppConfig.playlist under the key "recent", then records the play position. Native ads are
 * requested once the adapter exists, the search box filters the adapter as text changes, and an
 * event-bus subscription, live between onStart and onStop, refreshes rows on equalizer events.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.PlayerService;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.adapters.SongAdapter;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import utils.DatabaseHelper;
import app.utils.ThemeStore;
import app.fetch.LatestSongsTask;
import interfaces.ListActionListener;
import app.listeners.LatestSongsCallback;
import app.listeners.OnItemClickListener;
import app.models.EqualizerEvent;
import items.PlaylistItem;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows recently played songs. Their ids come from the local database and their details from the
 * home_recently_songs endpoint. The player queue is keyed by "recent".
 */
public class LatestSongsFragment extends Fragment {

    /**
     * Holds one of three string resources (no songs, no internet, server error). updateEmptyState
     * picks its layout by comparing against exactly those strings, so it must be set to one of
     * them before updateEmptyState runs with an empty list.
     */
    private String errorMessage;
    private DatabaseHelper dbHelper;
    private ApiClient apiClient;
    /**
     * Filled on each successful load and passed to the adapter; a tap copies its contents into
     * AppConfig.playlist when this list takes over the queue.
     */
    private ArrayList songs;
    private SearchView searchView;
    /**
     * Compared with AppConfig.playlistKey to tell whether this list already owns the player queue.
     */
    private String listKey = "recent";
    private SongAdapter adapter;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    /**
     * Set in onCreateView. An empty value means there is nothing to request, and loadSongs is then
     * never started from there.
     */
    private String recentSongIds = "";

    /**
     * Runs only from setupAdapter, after adapter is set. Admob asks for up to 5 ads, each added as
     * it arrives. StartApp asks for 3 and hands the batch over on receipt. The two remaining
     * networks only switch the adapter's ad slots on, and any other adNetwork value does nothing.
     */
    private void loadAd() {
        // Native ads are only inserted into lists with at least 10 songs
        if (apiClient.isAdsEnabled(getActivity()) && songs.size() >= 10) {
            switch (AppConfig.adNetwork) {
                case "Admob":
                    new AdLoader.Builder(getActivity(), AppConfig.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            try {
                                // Each loaded ad comes through its own callback call; an ad that
                                // cannot be inserted is logged and skipped.
                                adapter.addNativeAd(nativeAd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).build().loadAds(new AdRequest.Builder().build(), 5);
                    break;
                case "StartApp":
                    final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getActivity());
                    startAppNativeAd.loadAd(new NativeAdPreferences()
                            .setAdsNumber(3)
                            .setAutoBitmapDownload(true)
                            .setPrimaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            // The ad result arrives asynchronously; the check keeps a missing
                            // adapter from being used.
                            if (adapter != null) {
                                adapter.addStartAppNativeAds(startAppNativeAd.getNativeAds());
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                        }
                    });
                    break;
                case "AppLovins MAX":
                case "Wortise":
                    adapter.setNativeAdsEnabled(true);
                    break;
            }
        }
    }

    /**
     * Sends recentSongIds, the recent id string, as the request filter. The retry button reuses the
     * same ids without reading the database again.
     */
    private void loadSongs() {
        // Without a network no task starts and the no-internet layout is shown; its retry button
        // calls this method again.
        if (apiClient.isNetworkAvailable()) {
            String url = "https://api.songs.example/public/api/v1/home_recently_songs";

            // The request is built before the task starts; recentSongIds and the type "song" are
            // its list-specific values, next to the user id from ThemeStore.
            new LatestSongsTask(new LatestSongsCallback() {

                @Override
                public void onStart() {
                    // The spinner only replaces the list when nothing is shown yet, so a reload
                    // over existing rows keeps them visible.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList arrayList) {
                    // A result can arrive after the fragment is detached, when getString would
                    // throw and the views are gone, so it is dropped.
                    if (getActivity() != null) {
                        // A success of "1", a verifyStatus other than "-1" and a non-empty list
                        // build the adapter. A verifyStatus of "-1" opens the unauthorized dialog
                        // and leaves the empty state as it was. Any other success value shows the
                        // server-error layout.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                if (arrayList.size() != 0) {
                                    songs.addAll(arrayList);
                                    // The list is loaded anew (in a new order once songs were
                                    // played) under the same queue key: a tap in it has to make it
                                    // the queue.
                                    AppConfig.playlistKey = "";
                                    setupAdapter();
                                } else {
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Hidden on every outcome while attached, the dialog path included.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, apiClient.buildRequest(url, 0, "", recentSongIds, "", "song", "",
                    "", "", "", "", "", "", "", "",
                    new ThemeStore(getActivity()).getUserId(), "", null)).execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * Called after each successful load. It attaches a new SongAdapter over songs, switches the
     * empty state to the list, then requests ads, which need the adapter to exist.
     */
    private void setupAdapter() {
        adapter = new SongAdapter(getActivity(), songs, new ListActionListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onClick(int position) {
                // Set on every tap, before the queue check.
                AppConfig.isOnline = true;
                // Replace the player queue when a different list starts playing
                if (!AppConfig.playlistKey.equals(listKey)) {
                    // Example: the queue is keyed "homesec5" and the user taps here. The queue is
                    // cleared, refilled with these songs, keyed "recent" and flagged new. A second
                    // tap here skips this block.
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(songs);
                    AppConfig.playlistKey = listKey;
                    AppConfig.isNewPlaylist = true;
                    try {
                        // Announces the new queue on the app bus. A failed post is logged, and the
                        // tap still goes on to set the position.
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set after any queue swap, so the position indexes into this list's songs.
                AppConfig.playPosition = position;
                apiClient.handleItemClick(position, "");
            }
        }, "online");
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        loadAd();
    }

    /**
     * Clears items put there by the host or other fragments before inflating the search menu. It
     * keeps the SearchView so the query listener can check whether it is expanded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        // dbHelper must be created before the recent ids are read. One is made for the fragment,
        // whose views it serves, and it is closed in onDestroy.
        setHasOptionsMenu(true);
        // When the view is recreated, the existing helper is reused instead of opening another.
        if (dbHelper == null) dbHelper = new DatabaseHelper(getActivity());
        // ApiClient's listener only starts PlayerService with the play action; queue setup for a
        // tap happens in the adapter listener, not here.
        apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                getActivity().startService(intent);
            }
        });
        // A fresh list per view, so songs from an earlier view are not carried over.
        songs = new ArrayList();
        progressBar = rootView.findViewById(R.id.pb_latest);
        recyclerView = rootView.findViewById(R.id.rv_latest);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        // Read once per view. An empty string shows the no-songs layout without touching the
        // network.
        recentSongIds = dbHelper.getRecentSongIds("200");
        if (!recentSongIds.equals("")) {
            loadSongs();
        } else {
            errorMessage = getString(R.string.err_no_songs_found);
            updateEmptyState();
        }
        return rootView;
    }

    /**
     * Filters only while the search box is expanded. Submitting returns false, leaving the
     * SearchView its default handling.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // adapter is null until the first successful load, so typing before then changes
            // nothing.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
            }
            // true tells the SearchView the change was handled.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        dbHelper.close();
        // The adapter exists only if a load succeeded; its native ads are released with the
        // fragment.
        if (adapter != null) adapter.destroyNativeAds();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so each start registers once; EventBus rejects
        // registering the same subscriber twice.
        AppEventBus.getBus().register(this);
    }

    /**
     * Sticky, so an equalizer event posted while this fragment was stopped is delivered when it
     * registers again. Removing the event afterwards keeps it from being redelivered on the next
     * onStart. The main thread allows the adapter call.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent equalizerEvent) {
        try {
            // adapter is null before the first successful load; the catch absorbs that case.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppEventBus.getBus().removeStickyEvent(equalizerEvent);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Shows the list when songs is non-empty. Otherwise it swaps in the error layout matching
     * errorMessage, and clears the container first so repeated calls leave a single error view.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            // Each layout is inflated without a parent and added to emptyContainer at the end.
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = li.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = li.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = li.inflate(R.layout.layout_err_server, null);
            }

            // Each of the three layouts is expected to carry the message text and the three
            // buttons looked up below.
            final TextView tvEmptyMsg = view.findViewById(R.id.tv_empty_msg);
            tvEmptyMsg.setText(errorMessage);

            View btnTry = view.findViewById(R.id.btn_empty_try);
            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries with the same recentSongIds. songs is still empty here, so the
                    // task's onStart shows the spinner again.
                    loadSongs();
                }
            });

            View btnDownloads = view.findViewById(R.id.btn_empty_downloads);
            btnDownloads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            View btnMusicLib = view.findViewById(R.id.btn_empty_music_lib);
            btnMusicLib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });

            emptyContainer.addView(view);
        }
    }
}
