/*
 * Shows a paged, filterable list of the latest songs fetched over the network and lets the user
 * play them. onCreateView resets state and requests the first page. The endless scroll listener
 * then requests further pages through loadLatestSongs, whose callback appends each page to songs,
 * advances page, and either creates the adapter or refreshes it. While AppConfig.playlistKey
 * equals this list's key, each new page also overwrites the shared AppConfig.playlist. Failures
 * and empty results go through showEmptyState, which swaps the list for an error view with a retry
 * and offline shortcuts.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.fetch.LatestSongsTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import interfaces.ListActionListener;
import app.listeners.OnItemClickListener;
import app.listeners.LatestSongsCallback;
import app.adapters.SongAdapter;
import app.models.EqualizerEvent;
import items.PlaylistItem;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.AppEventBus;
import app.utils.EndlessScrollListener;
import app.utils.ThemeStore;

/**
 * Paged list of the latest songs. Pages are appended to one shared list as the user scrolls, and
 * the shared playing list is kept in sync while this list is playing.
 */
public class LatestFragment extends Fragment {
    /**
     * Set before each showEmptyState call that can show an error; showEmptyState picks its layout
     * by comparing this text with the three error strings.
     */
    private String errorMessage;
    private CircularProgressBar progressBar;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;

    /**
     * Next page number to request. It starts at 1 and is incremented only after a non-empty page
     * has been appended.
     */
    private int page = 1;
    private ApiClient apiClient;
    /**
     * Compared with AppConfig.playlistKey to tell whether the shared playing list was taken from
     * this fragment.
     */
    private String listKey = "lat";
    /**
     * Every song loaded so far, across pages. The adapter is built on this same list, so appended
     * rows appear after notifyDataSetChanged.
     */
    private ArrayList songs;
    private SongAdapter adapter;
    /**
     * Set once an empty page arrives; it blocks scroll-triggered loads until the view is
     * recreated.
     */
    private Boolean reachedEnd = false;
    /**
     * False until the first scroll-triggered load. While it is false, buildAdapter makes a new
     * adapter and page results do not refresh the shared playing list.
     */
    private Boolean adapterReady = false;
    /**
     * True from the moment a scroll-triggered load is scheduled until onEnd handles its answer or
     * the network check fails.
     */
    private Boolean loadingMore = false;
    LinearLayoutManager layoutManager;

    /**
     * No-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public LatestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        // Lets onCreateOptionsMenu add the search action while this fragment is shown.
        setHasOptionsMenu(true);

        // When ApiClient reports an item click, this listener starts PlayerService with the play
        // action.
        apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);
            }
        });
        songs = new ArrayList<>();
        // A view made anew (back stack or pager) lists the songs again from the first page.
        page = 1;
        adapterReady = false;
        reachedEnd = false;

        progressBar = v.findViewById(R.id.pb_latest);
        recyclerView = v.findViewById(R.id.rv_latest);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        emptyContainer = v.findViewById(R.id.fl_empty);

        // The page argument passed to onLoadMore is not used; the request reads the field page
        // instead.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // Prevents a second request while one is in flight, and any request after an empty
                // page has marked the end. loadingMore is cleared in onEnd, while the fragment
                // still has an activity, and when no request goes out for want of a network.
                if (!reachedEnd && !loadingMore) {
                    loadingMore = true;
                    // The load is queued on the current thread's looper with no delay, so it
                    // starts after the scroll callback has returned.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // From here on, results refresh the existing adapter instead of
                            // creating a new one, and they also update the shared playing list.
                            adapterReady = true;
                            loadLatestSongs();
                        }
                    }, 0);
                }
            }
        });

        // Requests the first page as soon as the view exists.
        loadLatestSongs();

        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the search menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // Shows the search action when there is room and keeps its view collapsed until it is
        // tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // Get the SearchView and attach the query listener
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filters the adapter in place on every text change. Submit returns false, so the SearchView's
     * default handling runs.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Skips filtering before the first page has built the adapter and while the search
            // view is collapsed to its icon.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };


    /**
     * Requests page number page and handles the answer in the callback. Without a network it shows
     * the internet error at once and clears loadingMore, so a later scroll can try again.
     */
    private void loadLatestSongs() {
        if (apiClient.isNetworkAvailable()) {
            LatestSongsTask latestSongsTask = new LatestSongsTask(new LatestSongsCallback() {
                @Override
                public void onStart() {
                    // The full-screen spinner appears only while nothing is loaded; later pages
                    // load with the list still visible.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList items) {
                    // Answers that arrive after the fragment has left its activity are dropped,
                    // because getString and the views need it.
                    if (getActivity() != null) {
                        // Only success "1" is read further; any other value shows the server error
                        // view. Within it, verifyStatus "-2" passes message to showError and "-1"
                        // shows it in a dialog titled with the unauthorized-access string. In both
                        // cases no songs are added.
                        if (success.equals("1")) {
                            if (verifyStatus.equals("-1") || verifyStatus.equals("-2")) {
                                if (verifyStatus.equals("-2")) {
                                    apiClient.showError(message);
                                } else {
                                    apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                                }
                            } else {
                                if (items.size() == 0) {
                                    // An empty page ends paging for this view. If songs were
                                    // already loaded, showEmptyState keeps the list visible
                                    // instead of showing the error view.
                                    reachedEnd = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    showEmptyState();
                                } else {
                                    songs.addAll(items);
                                    // When this list is the one playing, the playing list is
                                    // replaced with everything loaded so far. This makes newly
                                    // fetched pages playable without the user tapping again.
                                    if (adapterReady && AppConfig.playlistKey.equals(listKey)) {
                                        AppConfig.playlist.clear();
                                        AppConfig.playlist.addAll(songs);
                                        try {
                                            AppEventBus.getBus().post(new PlaylistItem("", "", null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // page advances only here, so a failed or empty load asks for
                                    // the same number again. For example, after pages 1 and 2
                                    // arrive, page is 3.
                                    page++;
                                    buildAdapter();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Runs after every handled answer, so the spinner hides and the next
                        // scroll can load again.
                        progressBar.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }
            }, apiClient.buildRequest("https://panel.musicapp.example/public/api/v1/latest_songs", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            // The page number travels as a query parameter, and the request built above carries
            // the user id from ThemeStore.
            latestSongsTask.execute("https://panel.musicapp.example/public/api/v1/latest_songs" + "?page=" + page);
        } else {
            loadingMore = false;
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    /**
     * The first call, while adapterReady is false, creates the adapter over songs, picks between
     * the list and the error view, and requests native ads. Later calls only refresh, because
     * songs already holds the new rows.
     */
    private void buildAdapter() {
        if (!adapterReady) {
            adapter = new SongAdapter(getActivity(), songs, new ListActionListener() {
                @Override
                public void onClick(int pos) {
                    // Marks the coming playback as online before the shared list is touched.
                    AppConfig.isOnline = true;
                    // Tapping a song from a list other than the one playing copies this list in,
                    // marks it as new and makes this list current. Tapping inside the list
                    // that is already playing only moves the position.
                    if (!AppConfig.playlistKey.equals(listKey)) {
                        AppConfig.playlist.clear();
                        AppConfig.playlist.addAll(songs);
                        AppConfig.isNewPlaylist = true;
                        AppConfig.playlistKey = listKey;
                        try {
                            AppEventBus.getBus().post(new PlaylistItem("", "", null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // pos indexes songs, and once this list is the playing one the shared list
                    // mirrors it.
                    AppConfig.playPosition = pos;
                    apiClient.handleItemClick(pos, "");
                }

                @Override
                public void onDismiss() {

                }
            }, "online");
            recyclerView.setAdapter(adapter);
            showEmptyState();
            // Ads are requested only from this first-build branch, not on later pages.
            loadNativeAds();
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * With any songs loaded, it shows the list. Otherwise it rebuilds the error view on each call,
     * choosing the layout from errorMessage, and wires the retry and the download and
     * offline-music shortcuts.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Drops the previous error view so that repeated failures do not stack views.
            emptyContainer.removeAllViews();

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);

            View errorView = null;

            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                errorView = vi.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                errorView = vi.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                errorView = vi.inflate(R.layout.layout_err_server, null);
            }
            TextView tvEmptyMsg = errorView.findViewById(R.id.tv_empty_msg);
            tvEmptyMsg.setText(errorMessage);

            errorView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the same page number, because page advances only on success.
                    loadLatestSongs();
                }
            });

            errorView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            errorView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyContainer.addView(errorView);
        }
    }

    /**
     * Runs only when ads are enabled and at least ten songs are loaded. AppConfig.adNetwork
     * decides how ads are obtained, and an unknown value does nothing.
     */
    private void loadNativeAds() {
        if (apiClient.isAdsEnabled(getActivity()) && songs.size() >= 10) {
            switch (AppConfig.adNetwork) {
                case "Admob":
                    AdLoader adLoader = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd ad) {
                                    try {
                                        adapter.addNativeAd(ad);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .build();
                    // Requests up to five native ads; each one that loads is handed to the adapter
                    // as it arrives.
                    adLoader.loadAds(new AdRequest.Builder().build(), 5);
                    break;
                case "AppLovins MAX":
                case "Wortise":
                    // For these two values the adapter is only told that native ads are on;
                    // nothing is loaded here.
                    adapter.setNativeAdsEnabled(true);
                    break;
                case "StartApp":
                    final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getActivity());
                    // Asks for three ads with images downloaded automatically. On receipt, all of
                    // them go to the adapter if it exists.
                    startAppNativeAd.loadAd(new NativeAdPreferences()
                                    .setAdsNumber(3)
                                    .setAutoBitmapDownload(true)
                                    .setPrimaryImageSize(2),
                            new AdEventListener() {

                                @Override
                                public void onReceiveAd(Ad arg0) {
                                    if (adapter != null) {
                                        adapter.addStartAppNativeAds(startAppNativeAd.getNativeAds());
                                    }
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad arg0) {
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases native ads held by the adapter when the fragment is destroyed.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, an equalizer event posted before registration is still
     * delivered on register. The rows are redrawn on the main thread and the event is then removed
     * so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent event) {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppEventBus.getBus().removeStickyEvent(event);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, paired with unregister in onStop, so bus events never
        // reach a stopped fragment.
        AppEventBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

}
