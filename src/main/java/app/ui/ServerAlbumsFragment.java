/*
 * Lists server playlists in a two-column grid, with paged loading, optional native ad slots, and
 * an error or empty panel. onCreateView reads an optional "id" argument. Without it, the paged
 * playlist endpoint is fetched as the user scrolls, and page advances after each non-empty
 * response. With it, a single collections request is sent and scroll paging is not attached.
 * loadPlaylist runs a PlaylistFetchTask whose onEnd appends results to items, adding null
 * placeholders for ads, then calls updateAdapter, which builds a new adapter while reloading is
 * false and otherwise only notifies it. Failures and empty pages set errorMessage, which
 * showEmptyState uses to pick a layout, and a submitted search stores its query in AppConfig and
 * opens SearchPlaylistFragment over this fragment.
 */
package app.ui;

import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.PlaylistAdapter;
import app.fetch.PlaylistFetchTask;

import app.listeners.OnItemClickListener;
import app.callbacks.PlaylistLoadCallback;

import app.items.PlaylistItem2;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;

public class ServerAlbumsFragment extends Fragment {

    private ApiClient apiClient;
    private PlaylistAdapter albumAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Stays 0 when native ads are off, and then onEnd adds no placeholders.
     */
    private int adInterval = 0;

    private CircularProgressBar progressBar;
    private RecyclerView albumsView;
    private FrameLayout emptyView;

    private String playlistId = "";
    private String errorMessage;
    /**
     * Starts at 1 and is incremented only after a page returns results, so a failed or empty page
     * is requested again with the same number.
     */
    private int page = 1;
    /**
     * Set after an empty page or a failed request; the scroll listener then hides the loading row
     * instead of fetching.
     */
    private Boolean noMoreData = false;
    /**
     * Set to true by the scroll listener before each later page and never reset to false here, so
     * once paging starts, updateAdapter only notifies the existing adapter.
     */
    private Boolean reloading = false;
    private Boolean hasPlaylistId = false;
    /**
     * Playlist items mixed with null entries that mark ad slots; size checks elsewhere count those
     * nulls.
     */
    private ArrayList items;

    private SearchView searchView;
    private AdLoader adLoader;

    /**
     * Holds every native ad received across calls to loadAds, and is given to the adapter as a
     * whole.
     */
    private ArrayList adItems = new ArrayList<>();


    public ServerAlbumsFragment() {

    }

    /**
     * Only the first build runs showEmptyState and loadAds, so ads are requested once per new
     * adapter rather than once per page.
     */
    private void updateAdapter() {

        if (!reloading) {
            albumAdapter = new PlaylistAdapter(getActivity(), items);
            albumsView.setAdapter(albumAdapter);
            showEmptyState();
            loadAds();
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void loadAds() {
        // Ads are requested only when ApiClient reports them enabled and the configured network is
        // not one of the two excluded by name.
        if (apiClient.isAdsEnabled(getActivity()) && !AppConfig.adNetwork.equals("Wortise") && !AppConfig.adNetwork.equals("StartApp")) {
            // Needs at least 10 entries, with placeholder nulls counted, before any ad is
            // requested.
            if (items.size() >= 10) {
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);
                AdRequest adRequest;

                // An empty extras bundle is attached for the selected mediation adapter; the
                // non-Admob branch also adds an empty bundle for AdMobAdapter.
                Bundle extras = new Bundle();
                if (AppConfig.adNetwork.equals("Admob")) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, new Bundle())
                            .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras)
                            .build();
                }

                adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            // Ads that arrive while the loader is still working are only
                            // collected; when an ad arrives after loading has ended, the whole
                            // list is handed to the adapter. Exceptions are printed and the ad is
                            // dropped.
                            if (adLoader.isLoading()) {
                                adItems.add(nativeAd);
                            } else {
                                adItems.add(nativeAd);
                                albumAdapter.setAdItems(adItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build();

                // Asks for up to five native ads in one request.
                adLoader.loadAds(adRequest, 5);
            }
        }
    }

    private void loadPlaylist() {

        // With no network, no request is sent and the internet error panel is shown right away.
        if (apiClient.isNetworkAvailable()) {

            String url;
            String main_url;
            // Only the playlist endpoint gets a page query parameter; with an id, the same
            // collections address is used for both url and main_url.
            if (!hasPlaylistId) {
                url = "https://panel.music-app.example/public/api/v1/playlist".concat("?page=").concat(String.valueOf(page));
                main_url = "https://panel.music-app.example/public/api/v1/playlist";
            } else {
                url = "https://panel.music-app.example/public/api/v1/home_collections";
                main_url = "https://panel.music-app.example/public/api/v1/home_collections";
            }

            PlaylistFetchTask task = new PlaylistFetchTask(new PlaylistLoadCallback() {

                @Override
                public void onStart() {


                    // The full-screen spinner appears only when nothing is listed yet, so fetching
                    // later pages leaves the grid visible.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.GONE);
                        albumsView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }


                @Override
                public void onEnd(String result, String status, String message, ArrayList results) {

                    // If the fragment has been detached by the time the task ends, the result is
                    // dropped; getString would throw on a detached fragment.
                    if (getActivity() != null) {

                        if (result.equals("1")) {

                            // A status of "-1" means unauthorized access, so an auth error is
                            // shown instead of results.
                            if (!status.equals("-1")) {


                                if (results.size() == 0) {

                                    noMoreData = true;
                                    errorMessage = getString(R.string.err_no_playlist_found);


                                    // albumAdapter is still null when the very first response is
                                    // empty, and the try absorbs the resulting exception.
                                    try {
                                        albumAdapter.hideLoading();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    showEmptyState();

                                } else {

                                    for (int i = 0; i < results.size(); i++) {
                                        items.add((PlaylistItem2) results.get(i));

                                        // a null entry is inserted after every adInterval items
                                        if (apiClient.isAdsEnabled(getActivity()) && adInterval > 0) {
                                            // Example with adInterval 4: with no null yet,
                                            // lastIndex is -1 and the fourth item gives (4 - 0) %
                                            // 4 == 0, so a null goes at index 4. The next null
                                            // lands at index 9, since 9 - 5 = 4.
                                            int lastIndex = items.lastIndexOf(null);
                                            if ((items.size() - (lastIndex + 1)) % adInterval == 0) {
                                                items.add(null);
                                            }
                                        }
                                    }

                                    // page is advanced before the adapter is updated, so the next
                                    // scroll-triggered call asks for the following page.
                                    page++;
                                    updateAdapter();
                                }
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }

                        } else {

                            noMoreData = true;

                            // Same guard as above for a failed first request, where no adapter has
                            // been built yet.
                            try {
                                albumAdapter.hideLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // The spinner is hidden for every outcome, as long as the fragment is
                        // still attached.
                        progressBar.setVisibility(View.GONE);

                    }
                }

            }, apiClient.buildRequest(main_url, page, "", "", "", "", playlistId, "", "", "", "", "", "", "", "", "", "", null));

            // The fetch runs asynchronously, and onStart and onEnd report back through the
            // callback above.
            task.execute(url);

        } else {

            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    /**
     * Shows the grid when items holds anything, including lone null ad placeholders; otherwise it
     * rebuilds the error panel from errorMessage.
     */
    public void showEmptyState() {

        if (items.size() > 0) {
            albumsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {

            albumsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = null;

            // errorMessage must equal one of these three strings; otherwise v stays null when it
            // is used below.
            if (errorMessage.equals(getString(R.string.err_no_playlist_found))) {
                v = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                v = inflater.inflate(R.layout.layout_err_server, null);
            }

            ((TextView) v.findViewById(R.id.tv_empty_msg)).setText(errorMessage);

            // Retry calls loadPlaylist again with the current page and reloading flag unchanged.
            v.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPlaylist();
                }
            });

            v.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            v.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);

                }
            });
            emptyView.addView(v);
        }
    }


    /**
     * Text changes are ignored; only a submitted query opens the search screen.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

            // Only spaces are encoded, so "lo fi" is stored as "lo%20fi" and other characters are
            // kept as typed.
            AppConfig.searchQuery = query.replace(" ", "%20");

            SearchPlaylistFragment fragment = new SearchPlaylistFragment();

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // This fragment is hidden, not replaced, so its list and scroll state are kept, and
            // the back stack entry brings it back.
            transaction.hide(ServerAlbumsFragment.this);
            transaction.add(R.id.fragment, fragment, getString(R.string.search_playlist));
            transaction.addToBackStack(getString(R.string.search_playlist));
            transaction.commit();

            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so that only this fragment's search item is shown.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);
        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        // A null item, which is an ad slot, opens nothing; other items open
        // SongByServerPlaylistActivity with that item.
        apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String action) {


                PlaylistItem2 item = albumAdapter.getItemAt(pos);
                if (item != null) {
                    Intent intent = new Intent(getActivity(), SongByServerPlaylistActivity.class);
                    intent.putExtra("item", albumAdapter.getItemAt(pos));
                    startActivity(intent);
                }

            }
        });

        // Without arguments, the exception is caught and the paged mode is used; if arguments
        // exist but lack "id", getString returns null with no exception, so hasPlaylistId is true
        // and playlistId is null.
        try {
            playlistId = getArguments().getString("id");
            hasPlaylistId = true;
        } catch (Exception e) {
            playlistId = "";
            hasPlaylistId = false;
            e.printStackTrace();
        }


        items = new ArrayList();

        emptyView = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_albums);
        albumsView = rootView.findViewById(R.id.rv_albums);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type -2 and full-width rows take getSpanCount() spans. Everything else
                // takes one column.
                return (albumAdapter.getItemViewType(position) == -2 || albumAdapter.isFullWidth(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        albumsView.setLayoutManager(layoutManager);
        albumsView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        albumsView.setHasFixedSize(true);

        // Taps on grid rows are passed to ApiClient.handleItemClick with the row position.
        albumsView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                apiClient.handleItemClick(position, "");

            }
        }));

        // Scroll paging is attached only in paged mode; a collections request is made once.
        if (!hasPlaylistId) {
            albumsView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount) {

                    if (!noMoreData) {
                        // The reload is posted instead of run inside the scroll callback, and
                        // reloading is set so the result goes to the existing adapter.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloading = true;
                                loadPlaylist();
                            }
                        }, 0);
                    } else {
                        // With no more pages, the loading row is removed instead of fetching.
                        albumAdapter.hideLoading();
                    }
                }
            });
        }

        // Rounded up to an even count: nativeAdPosition 3 gives 4, and 2 stays 2. It stays 0 when
        // native ads are off, and then no ad slot is inserted.
        if (AppConfig.nativeOnOff) {
            if (AppConfig.nativeAdPosition % 2 != 0) {
                adInterval = AppConfig.nativeAdPosition + 1;
            } else {
                adInterval = AppConfig.nativeAdPosition;
            }
        }

        // The first load runs with reloading false, so its result builds the adapter.
        loadPlaylist();
        setHasOptionsMenu(true);
        return rootView;
    }


}
