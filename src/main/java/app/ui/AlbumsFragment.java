/*
 * Shows albums in a two-column grid, loaded from the panel API by AlbumListTask, either once as
 * the home collection or page by page as the user scrolls. onCreateView picks the mode from the
 * arguments, sets up the grid and listeners, then calls loadAlbums. Each non-empty result appends
 * albums, with null ad slots, to the shared albums list and calls rebuildList, which creates the
 * adapter once and only notifies it afterwards. The flags noAlbumsFound, loadingMore and
 * needsRefresh are shared between the scroll listener, the load callback and rebuildList. Empty or
 * failed loads go to showEmptyState, and a submitted search opens SearchAlbumsFragment on top.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.SongByCatActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.AlbumAdapter;
import app.fetch.AlbumListTask;
import listener.AlbumListListener;
import app.listeners.OnItemClickListener;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;

public class AlbumsFragment extends Fragment {

    private RecyclerView albumsList;
    private AlbumAdapter albumAdapter;
    private CircularProgressBar loadingBar;
    private FrameLayout emptyContainer;
    /**
     * noAlbumsFound stops further paging after an empty or failed page, and loadingMore blocks a
     * second page request while one is running. needsRefresh makes rebuildList reuse the adapter,
     * and isHome selects the home-collection endpoint instead of paging.
     */
    private Boolean noAlbumsFound = Boolean.FALSE, needsRefresh = Boolean.FALSE, loadingMore = Boolean.FALSE, isHome = Boolean.FALSE;
    /**
     * Loaded albums in display order, with null entries marking where a native ad goes.
     */
    private ArrayList albums;
    private ApiClient catalog;
    private String errorMessage;
    /**
     * Next page to request in paged mode; it advances only after a page returns albums.
     */
    private int currentPage = 1;
    /**
     * Number of albums between ad slots; it stays 0 when native ads are off, which turns slot
     * insertion off.
     */
    private int adInterval = 0;
    private GridLayoutManager gridLayout;
    /**
     * Native ads gathered by the loader callback before they are handed to the adapter.
     */
    ArrayList nativeAds = new ArrayList<>();
    private String albumId = "";
    AdLoader adLoader;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_albums, container, false);

        // Opens SongByCatActivity for the tapped position, passing the album's id and name and the
        // albums label as its type, but only when the adapter returns an item there.
        catalog = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String imgId) {
                if (albumAdapter.getItem(position) != null) {
                    Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                    intent.putExtra("type", getString(R.string.albums));
                    intent.putExtra("id", albumAdapter.getItem(position).getId());
                    intent.putExtra("name", albumAdapter.getItem(position).getName());
                    startActivity(intent);
                }
            }
        });

        // With no arguments bundle, getArguments() returns null and the call throws, so the catch
        // falls back to paged mode with an empty id. Any bundle at all selects home mode, even one
        // without an "id" entry.
        try {
            albumId = this.getArguments().getString("id");
            isHome = Boolean.TRUE;
        } catch (Exception e) {
            albumId = "";
            isHome = Boolean.FALSE;
            e.printStackTrace();
        }

        albums = new ArrayList<>();

        loadingBar = view.findViewById(R.id.pb_albums);
        emptyContainer = view.findViewById(R.id.fl_empty);
        albumsList = view.findViewById(R.id.rv_albums);

        gridLayout = new GridLayoutManager(getActivity(), 2);
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ads (view type -2) and footer rows take the full width
                if (albumAdapter.getItemViewType(position) == -2 || albumAdapter.isFooterPosition(position)) {
                    return gridLayout.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        albumsList.setLayoutManager(gridLayout);
        albumsList.setItemAnimator(new DefaultItemAnimator());
        albumsList.setHasFixedSize(true);

        albumsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps go through handleItemClick with the position rather than starting the
                // album screen here.
                catalog.handleItemClick(position, "");
            }
        }));

        if (!isHome) {
            // Infinite scroll is attached only in paged mode; home mode loads once.
            albumsList.addOnScrollListener(new EndlessScrollListener(gridLayout) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The guard keeps one request running at a time and stops paging once a page
                    // came back empty or failed.
                    if (!noAlbumsFound && !loadingMore) {
                        loadingMore = Boolean.TRUE;

                        // Posting with zero delay runs the reload on a later pass of the main loop
                        // instead of inside the scroll callback. Setting needsRefresh makes the
                        // result update the existing adapter.
                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                needsRefresh = Boolean.TRUE;
                                retryLoad();
                            }
                        };

                        handler.postDelayed(r, 0);
                    }
                }
            });
        }
        // keep the ad interval even so ads start on a new grid row
        if (AppConfig.nativeOnOff) {
            // For example, a nativeAdPosition of 3 gives an interval of 4, while 6 stays 6.
            if (AppConfig.nativeAdPosition % 2 != 0) {
                adInterval = AppConfig.nativeAdPosition + 1;
            } else {
                adInterval = AppConfig.nativeAdPosition;
            }
        }
        loadAlbums();
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * The first successful load creates the adapter over albums, sets list/empty visibility and
     * starts ad loading. Loads triggered by scrolling set needsRefresh, so they only call
     * notifyDataSetChanged on the adapter already in place.
     */
    private void rebuildList() {
        if (!needsRefresh) {
            albumAdapter = new AlbumAdapter(getActivity(), albums, Boolean.TRUE);
            albumsList.setAdapter(albumAdapter);
            showEmptyState();
            loadNativeAds();
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request for the current mode and runs AlbumListTask. Without network it sends
     * nothing, shows the no-internet state and releases loadingMore so a later scroll can try
     * again.
     */
    private void loadAlbums() {
        if (catalog.isNetworkAvailable()) {
            String url = "https://panel.example/public/api/v1/album";
            String requestUrl = "https://panel.example/public/api/v1/album";

            if (!isHome) {
                // Only paged mode sends the page number, and only in the URL passed to execute;
                // the request built from requestUrl carries no page query.
                url = "https://panel.example/public/api/v1/album" + "?page=" + String.valueOf(currentPage);
            } else {
                url = "https://panel.example/public/api/v1/home_collections";
                requestUrl = "https://panel.example/public/api/v1/home_collections";
            }
            AlbumListTask loadTask = new AlbumListTask(new AlbumListListener() {
                @Override
                public void onResult(String success, String status, String message, ArrayList arrayList) {
                    // Results that arrive after the fragment has left its activity are dropped,
                    // since getString and the views need it.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // A status of -1 is treated as an unauthorised response and only shows
                            // the error dialog.
                            if (!status.equals("-1")) {
                                if (arrayList.size() == 0) {
                                    noAlbumsFound = Boolean.TRUE;
                                    errorMessage = getString(R.string.err_no_albums_found);
                                    // The adapter exists only after a first non-empty load, so
                                    // hideFooter can throw when the very first page is empty; that
                                    // case is caught.
                                    try {
                                        albumAdapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showEmptyState();
                                } else {
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        albums.add(arrayList.get(i));
                                        // reserve a slot (null) for a native ad after every adInterval albums
                                        if (catalog.isAdsEnabled(getActivity()) && adInterval > 0) {
                                            // Slot placement counts the albums since the last
                                            // null. With adInterval 4, the fourth album makes size
                                            // 4 and (4 - 0) % 4 == 0, so a null goes at index 4.
                                            // The eighth album makes size 9 and (9 - 5) % 4 == 0,
                                            // so a null goes at index 9.
                                            int lastAdIndex = albums.lastIndexOf(null);
                                            int check = (albums.size() - (lastAdIndex + 1)) % adInterval;
                                            if (check == 0) {
                                                albums.add(null);
                                            }
                                        }
                                    }
                                    currentPage = currentPage + 1;
                                    rebuildList();
                                }
                            } else {
                                catalog.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            noAlbumsFound = Boolean.TRUE;
                            try {
                                albumAdapter.hideFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Every handled result hides the spinner and clears loadingMore, which
                        // lets the next scroll request another page.
                        loadingBar.setVisibility(View.GONE);
                        loadingMore = Boolean.FALSE;
                    }
                }

                @Override
                public void onStart() {
                    // Only the first load, with nothing on screen yet, hides the list and shows
                    // the full-screen spinner; later pages keep the list visible.
                    if (albums.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        albumsList.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }
            }, catalog.buildRequest(requestUrl, 0, "", "", "", "", albumId, "", "", "", "", "", "", "", "", "", "", null));

            loadTask.execute(url);
        } else {
            loadingMore = Boolean.FALSE;
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    private void loadNativeAds() {
        // Ads are requested only when the list has at least 10 entries, ad slots included, and
        // never for the Wortise or StartApp networks.
        if (catalog.isAdsEnabled(getActivity()) && !AppConfig.adNetwork.equals("Wortise") && !AppConfig.adNetwork.equals("StartApp") && albums.size() >= 10) {

            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);

            Bundle extras = new Bundle();
            AdRequest request;
            if (AppConfig.adNetwork.equals("Admob")) {
                request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                // For the other networks the request carries an empty AdMob extras bundle plus the
                // extras for the Facebook mediation adapter.
                request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, new Bundle())
                        .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras)
                        .build();
            }

            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    try {
                        // loadAds asks for up to 5 ads, and this callback runs once per ad. While
                        // more ads are pending, each one is only collected; the whole list goes to
                        // the adapter with the last one.
                        if (adLoader.isLoading()) {
                            nativeAds.add(nativeAd);
                        } else {
                            nativeAds.add(nativeAd);
                            albumAdapter.addNativeAds(nativeAds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).build();
            adLoader.loadAds(request, 5);
        }
    }

    public void showEmptyState() {
        // The grid is shown only when albums is non-empty, and ad slots count toward that.
        if (albums.size() > 0) {
            albumsList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            albumsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            // The error layout is chosen by comparing errorMessage with the three message strings.
            // Every caller that can reach this branch sets one of them first.
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView emptyMsg = view.findViewById(R.id.tv_empty_msg);
            emptyMsg.setText(errorMessage);

            // Try again repeats loadAlbums with the current page and mode.
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });

            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyContainer.addView(view);
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces become %20 before the query is stored in the shared AppConfig.searchQuery.
            AppConfig.searchQuery = query.replace(" ", "%20");
            SearchAlbumsFragment fragment = new SearchAlbumsFragment();

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hides this screen, the one showing the search box, under the search results.
            transaction.hide(AlbumsFragment.this);
            transaction.add(R.id.fragment, fragment, getString(R.string.search_albums));
            transaction.addToBackStack(getString(R.string.search_albums));
            transaction.commit();
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the search item in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * Runs loadAlbums again without touching needsRefresh, so a retry before the first successful
     * load still creates the adapter.
     */
    private void retryLoad() {
        loadAlbums();
    }
}
