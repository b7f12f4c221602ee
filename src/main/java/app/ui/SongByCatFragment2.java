/*
 * Shows the songs of one home collection, whose id comes from the fragment argument "id".
 * onCreateView builds the views and requests the list through LatestSongsTask. Its callback either
 * fills songs and attaches a SongAdapter, or records an error that updateEmptyState turns into an
 * error layout. A tap goes from the adapter to ApiClient.handleItemClick. The listener given to
 * ApiClient replaces the shared AppConfig.playlist when another list owns it, records the position
 * and starts PlayerService. Submitting a search hides this fragment behind a SearchSongsFragment
 * on the back stack, and event-bus registration between onStart and onStop refreshes rows on
 * equalizer events.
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
import androidx.fragment.app.FragmentTransaction;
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

public class SongByCatFragment2 extends Fragment {
    private String errorMessage;
    /**
     * Read from the "id" argument and sent with the request as the category filter.
     */
    private String categoryId = "";
    /**
     * Becomes "homesec" plus the category id, so each collection has its own queue key. Example:
     * id "12" gives "homesec12".
     */
    private String listKey = "homesec";
    /**
     * Passed to the adapter, and copied into AppConfig.playlist when this list takes over the
     * queue.
     */
    private ArrayList songs;
    private SongAdapter adapter;
    private ApiClient apiClient;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;

    /**
     * Called from setupAdapter once adapter exists. Admob asks for up to 5 ads, added one per
     * callback. StartApp asks for 3, added as a batch. The last two networks just enable the
     * adapter's ad slots, and any other network value adds nothing.
     */
    private void loadAd() {
        // Native ads are only inserted into lists with at least 10 songs
        if (apiClient.isAdsEnabled(getActivity()) && songs.size() >= 10) {
            switch (AppConfig.adNetwork) {
                case "Admob":
                    new AdLoader.Builder(getActivity(), AppConfig.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            try {
                                adapter.addNativeAd(unifiedNativeAd);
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
     * Requests the collection for categoryId; url_parameter stays empty and is passed to
     * buildRequest as is.
     */
    private void loadSongs() {
        // Without a network nothing is sent and the no-internet layout is shown; its retry button
        // calls this method again.
        if (apiClient.isNetworkAvailable()) {
            String url = "https://api.songs.example/public/api/v1/home_collections";

            String url_parameter = "";

            new LatestSongsTask(new LatestSongsCallback() {

                @Override
                public void onStart() {
                    // The spinner only takes over while the list is empty, so existing rows stay
                    // visible during a reload.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList list) {
                    // After detachment getString would throw and the views are gone, so a late
                    // result is dropped.
                    if (getActivity() != null) {
                        // A success of "1", a verifyStatus other than "-1" and a non-empty list
                        // build the adapter. "-1" opens the unauthorized dialog without changing
                        // the empty state. Other success values show the server-error layout.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                if (list.size() != 0) {
                                    // playlistKey is left as is. If the queue already carries this
                                    // collection's key, a tap reuses that queue rather than
                                    // refilling it from songs.
                                    songs.addAll(list);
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
            }, apiClient.buildRequest(url, 0, "", "", "", "",
                    categoryId, "", "", "", "", "", "", "", "",
                    new ThemeStore(getActivity()).getUserId(), url_parameter, null)).execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * The adapter's tap only forwards the position to ApiClient; the queue work sits in the
     * listener set up in onCreateView. After attaching, the list is shown and ads are requested.
     */
    private void setupAdapter() {

        adapter = new SongAdapter(getActivity(), songs, new ListActionListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onClick(int position) {
                apiClient.handleItemClick(position, "");
            }
        }, "online");
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        loadAd();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false);
        // This listener starts playback. It sets the online flag, swaps the queue when playlistKey
        // differs from listKey, stores the position, then starts PlayerService with the play
        // action.
        apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String msg) {
                AppConfig.isOnline = true;
                // Replace the player queue when a different list starts playing
                if (!AppConfig.playlistKey.equals(listKey)) {
                    AppConfig.playlist.clear();
                    AppConfig.playlist.addAll(songs);
                    AppConfig.playlistKey = listKey;
                    AppConfig.isNewPlaylist = true;
                    try {
                        // Announces the new queue on the app bus. A failed post is logged, and
                        // playback start still goes ahead.
                        AppEventBus.getBus().post(new PlaylistItem("", "", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set after any queue swap, so the index refers to this collection's songs.
                AppConfig.playPosition = position;
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                getActivity().startService(intent);
            }
        });
        // The fragment needs an "id" argument. It is read before loadSongs, which sends it, and
        // before any tap compares keys.
        categoryId = getArguments().getString("id");
        listKey = listKey.concat(categoryId);
        songs = new ArrayList();
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_song_by_cat);
        recyclerView = rootView.findViewById(R.id.rv_song_by_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Lets the RecyclerView skip resizing itself when its content changes.
        recyclerView.setHasFixedSize(true);
        // Loads into the fresh songs list each time the view is created.
        loadSongs();
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Replaces items from the host or other fragments with the search menu; only submitting a
        // query acts here.
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces become %20 before the query is stored in shared config, and other characters
            // stay as typed. Example: "love song" gives "love%20song".
            AppConfig.searchQuery = query.replace(" ", "%20");
            SearchSongsFragment searchSongsFragment = new SearchSongsFragment();
            // Hide the current fragment and show the search results on top of it
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hiding rather than replacing keeps this fragment and its list alive. The back-stack
            // entry lets Back pop the search and show this fragment again.
            ft.hide(SongByCatFragment2.this);
            ft.add(R.id.fragment, searchSongsFragment, getString(R.string.search));
            ft.addToBackStack(getString(R.string.search));
            ft.commit();
            // false leaves the SearchView's own submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Text changes are consumed without filtering this list.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        // adapter is null when no load succeeded; otherwise its native ads are released with the
        // fragment.
        if (adapter != null) adapter.destroyNativeAds();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events only arrive while the fragment is
        // started.
        AppEventBus.getBus().register(this);
    }

    /**
     * Sticky, so an equalizer event posted while stopped is delivered on the next registration. It
     * is removed after the refresh so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(EqualizerEvent equalizerEvent) {
        if (adapter != null) adapter.notifyDataSetChanged();
        AppEventBus.getBus().removeStickyEvent(equalizerEvent);
    }

    @Override
    public void onStop() {
        AppEventBus.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Non-empty songs show the list. Otherwise the container is cleared and one error layout is
     * chosen by comparing errorMessage with the three error strings, so errorMessage must hold one
     * of them.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            // The layout is inflated without a parent and added to emptyContainer once its buttons
            // are wired.
            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = li.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = li.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = li.inflate(R.layout.layout_err_server, null);
            }

            final TextView tvEmptyMsg = view.findViewById(R.id.tv_empty_msg);
            tvEmptyMsg.setText(errorMessage);

            View btnTry = view.findViewById(R.id.btn_empty_try);
            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries the same category. songs is still empty, so the task's onStart shows
                    // the spinner again.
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
