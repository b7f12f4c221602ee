/*
 * Shows song search results as a paged list, loads further pages on scroll and starts playback
 * when a row is tapped. onCreateView sets up the list and scroll listener and fetches the first
 * page for whatever AppConfig.searchQuery already holds. A submitted query resets the paging
 * state, stores the encoded query and fetches again. fetchSongs requests the current page, and its
 * callback appends results, advances page and calls setupAdapter, which builds a new adapter for a
 * query's first page and only refreshes it on later ones. Playback and search state live in static
 * AppConfig fields shared with the player, and the event bus subscription is active only between
 * onStart and onStop.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.PlayerService;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import app.models.EqualizerEvent;
import items.PlaylistItem;

import java.util.ArrayList;

import app.listeners.LatestSongsCallback;
import interfaces.ListActionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fetch.LatestSongsTask;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.EndlessScrollListener;
import app.utils.ThemeStore;

public class SearchSongsFragment extends Fragment {

    private RecyclerView songRecycler;
    private FrameLayout emptyView;
    private CircularProgressBar progressBar;
    private app.adapters.SongAdapter adapter;
    private utils.ApiClient api;
    /**
     * All results for the current query, accumulated across pages; the same list is passed to the
     * adapter and copied into the shared playlist.
     */
    private ArrayList songs;
    /**
     * Set when a page comes back empty, which stops further scroll loads until a new query resets
     * it.
     */
    private Boolean noResults = false;
    /**
     * False for a query's first page, so setupAdapter builds a fresh adapter; true for scroll
     * loads, which only refresh the existing one.
     */
    private Boolean isAppending = false;
    /**
     * Compared with AppConfig.playlistKey to tell whether the player is playing from this search
     * list.
     */
    private String searchType = "searchsong";
    /**
     * Keeps the scroll listener from starting a second request while one is in flight.
     */
    private Boolean isLoading = false;
    /**
     * Next page to request: starts at 1, is reset to 1 on each submit and rises only after a
     * non-empty page, so after two loaded pages it is 3.
     */
    private int page = 1;
    /**
     * Picks the empty-state layout by string comparison in updateEmptyState.
     */
    private String errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);
        api = new ApiClient(getActivity());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_songs));
        songs = new ArrayList();
        emptyView = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        songRecycler = rootView.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        songRecycler.setLayoutManager(linearLayoutManager);
        songRecycler.setItemAnimator(new DefaultItemAnimator());
        songRecycler.setHasFixedSize(true);
        songRecycler.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noResults && !isLoading) {
                    isLoading = true;
                    Handler handler = new Handler();
                    // A zero delay still defers fetchSongs to a later turn of the main-thread
                    // queue, so it runs after this scroll callback returns.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            isAppending = true;
                            fetchSongs();
                        }
                    }, 0);
                }
            }
        });

        // The first fetch reuses the query left in AppConfig.searchQuery from an earlier search.
        fetchSongs();
        // Without this, onCreateOptionsMenu is never called and the search field never appears.
        setHasOptionsMenu(true);
        return rootView;
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (api.isNetworkAvailable()) {
                // Paging state is reset so the new query starts at page 1 with a fresh adapter.
                page = 1;
                isAppending = false;
                noResults = false;
                // Only spaces are encoded; for example "old song" becomes "old%20song", and other
                // characters pass through unchanged.
                app.utils.AppConfig.searchQuery = query.replace(" ", "%20");
                // Emptying the list makes the fetch's onStart show the full-screen spinner instead
                // of the old rows.
                songs.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                fetchSongs();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Typing alone triggers nothing; a search runs only on submit.
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items already in the menu before inflating the search menu.
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    private void fetchSongs() {
        if (api.isNetworkAvailable()) {
            LatestSongsTask songsTask = new LatestSongsTask(new LatestSongsCallback() {
                public void onEnd(String response, String responseCode, String errorMsg, ArrayList results) {
                    if (getActivity() != null) {
                        // Any response other than "1" is shown as a server error, whatever
                        // responseCode says.
                        if (response.equals("1")) {
                            // "-2" and "-1" signal account problems, anything else carries the songs
                            if (!responseCode.equals("-1") && !responseCode.equals("-2")) {
                                // With earlier pages already loaded, updateEmptyState keeps the
                                // list visible; the flag only ends paging.
                                if (results.size() == 0) {
                                    noResults = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                } else {
                                    songs.addAll(results);
                                    // While the player is playing from this search list, the
                                    // shared playlist is replaced with the whole songs list.
                                    if (isAppending && app.utils.AppConfig.playlistKey.equals(searchType)) {
                                        app.utils.AppConfig.playlist.clear();
                                        app.utils.AppConfig.playlist.addAll(songs);
                                        try {
                                            // Posts the same blank PlaylistItem event that a row
                                            // tap posts; failures are only logged.
                                            app.utils.AppEventBus.getBus().post(new PlaylistItem("", "", null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // page advances only on a non-empty result, so an empty,
                                    // failed or offline attempt retries the same page.
                                    page = page + 1;
                                    setupAdapter();
                                }
                            } else if (responseCode.equals("-2")) {
                                // responseCode "-2" shows a plain error, while "-1" falls through
                                // to the unauthorized-access dialog.
                                api.showError(errorMsg);
                            } else {
                                api.showErrorDialog(getString(R.string.error_unauth_access), errorMsg);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        // isLoading is cleared here, for every outcome including the account
                        // dialogs, and without a network below. If the fragment is detached when
                        // the response arrives, it stays true.
                        isLoading = false;
                    }
                }

                @Override
                public void onStart() {
                    // The spinner replaces the list only while no songs are shown, so scroll loads
                    // keep the visible rows.
                    if (songs.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        songRecycler.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, api.buildRequest("https://panel.songs.example/public/api/v1/search_single", page, "", "", AppConfig.searchQuery, "songs", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            // The same page number is also sent as a query parameter on the URL.
            String url = "https://panel.songs.example/public/api/v1/search_single" + "?page=" + page;
            songsTask.execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            // No request went out, so nothing else clears the flag a scroll has set.
            isLoading = false;
            updateEmptyState();
        }
    }

    /**
     * With songs present it only toggles visibility; otherwise it rebuilds the error view that
     * matches errorMessage.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            songRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            songRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Old error views are removed so repeated failures do not stack.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            TextView txt = view.findViewById(R.id.tv_empty_msg);
            txt.setText(errorMessage);
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying keeps the current page and isAppending, so it repeats the request
                    // that failed.
                    fetchSongs();
                }
            });
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent historyIntent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(historyIntent);
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent libIntent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(libIntent);
                }
            });
            emptyView.addView(view);
        }
    }

    /**
     * Called only after a non-empty page; the isAppending flag decides between building a new
     * adapter and refreshing the current one.
     */
    private void setupAdapter() {
        if (!isAppending) {
            // The previous search's adapter lets go of its native ads first.
            if (adapter != null) adapter.destroyNativeAds();
            // The adapter is built in its "online" mode over the shared songs list.
            adapter = new app.adapters.SongAdapter(getActivity(), songs, new ListActionListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onClick(int pos) {
                    // A tap copies the whole current list into the shared playlist and tags it
                    // with searchType, so later pages of this search get synced into it in the
                    // fetch callback.
                    app.utils.AppConfig.isNewPlaylist = true;
                    app.utils.AppConfig.playlist.clear();
                    app.utils.AppConfig.playlist.addAll(songs);
                    app.utils.AppConfig.playlistKey = searchType;
                    app.utils.AppConfig.playPosition = pos;
                    app.utils.AppConfig.isOnline = true;
                    try {
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PLAY");
                    // Playback starts by sending ACTION_PLAY to PlayerService after the playlist
                    // and position are set.
                    getActivity().startService(intent);
                }
            }, "online");
            songRecycler.setAdapter(adapter);
            updateEmptyState();
            // Ads are requested only when a new adapter is built, which is once per query.
            loadNativeAd();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNativeAd() {
        if (api.isAdsEnabled(getActivity())) {
            // Fewer than 10 songs on the first page means no ads for that query, since pages
            // appended later never call this method.
            if (songs.size() < 10) {
                return;
            }
            // An ad network value not listed here loads no ads.
            switch (app.utils.AppConfig.adNetwork) {
                case "Admob":
                    AdLoader adLoader = new AdLoader.Builder(getActivity(), app.utils.AppConfig.nativeAdId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    try {
                                        // This callback runs once for each ad that loads, up to
                                        // adCount, and each ad is added separately; errors are
                                        // only logged.
                                        adapter.addNativeAd(nativeAd);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).build();
                    // number of native ad to be loaded
                    int adCount = 5;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adLoader.loadAds(adRequest, adCount);
                    break;
                case "StartApp":
                    final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getActivity());
                    // Three ads are requested, and the whole list is handed to the adapter once
                    // they arrive.
                    startAppNativeAd.loadAd(new NativeAdPreferences()
                                    .setAdsNumber(3)
                                    .setAutoBitmapDownload(true)
                                    .setPrimaryImageSize(2),
                            new AdEventListener() {
                                @Override
                                public void onReceiveAd(Ad ad) {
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
                    // For these networks only the adapter flag is set; no ads are loaded here.
                    adapter.setNativeAdsEnabled(true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Releases the adapter's native ads when the fragment is destroyed.
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The sticky event is removed after handling so it is not delivered again on the next
        // register call.
        app.utils.AppEventBus.getBus().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so equalizer events reach the fragment
        // only while it is started.
        AppEventBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

}
