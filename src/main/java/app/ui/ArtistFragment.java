/*
 * Shows artists in a three-column grid loaded from the server, either page by page or, when the
 * fragment has arguments, from a collection endpoint in a single request that sends the given id.
 * loadArtists sends the request, and its listener appends the artists, inserting null placeholders
 * for native ad slots. It then calls setupAdapter, which builds the adapter once and afterwards
 * only refreshes it. In paged mode, scrolling near the end asks for the next page through
 * EndlessScrollListener, guarded by the noMoreArtists and loadingMore flags. When the list is
 * empty, updateEmptyView swaps in an error layout with a retry button, and the search menu opens a
 * search fragment on top.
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

import app.adapters.ArtistAdapter;
import app.fetch.ArtistListTask;
import listener.ArtistListListener;
import app.listeners.OnItemClickListener;
import app.models.Artist;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;

public class ArtistFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    /**
     * Holds Artist objects and null ad placeholders in display order; click handling uses
     * positions in this list.
     */
    private ArrayList artists;
    /**
     * Next page number to request; it starts at 1 and advances only after a page that held
     * artists, so a failed or empty request is asked for again with the same number.
     */
    private int page;
    /**
     * Becomes true once a page comes back empty or the server fails. After that, scrolling
     * requests no further pages until a retry.
     */
    private Boolean noMoreArtists;
    /**
     * Acts as the in-flight flag for paging. It is set before a scroll-triggered request and
     * cleared when any reply arrives, or when no request goes out for want of a network.
     */
    private Boolean loadingMore;
    /**
     * False until the first scroll-triggered load. While it is false, setupAdapter builds a new
     * ArtistAdapter and requests native ads; once it is true, setupAdapter only notifies the
     * existing adapter.
     */
    private Boolean adapterCreated;

    private ApiClient musicHelper;
    private CircularProgressBar progressBar;
    private FrameLayout emptyLayout;
    private String emptyMessage;
    /**
     * True when the fragment was given arguments; the collection endpoint is then queried once and
     * no scroll paging is attached.
     */
    private Boolean hasArtistId;

    private GridLayoutManager layoutManager;
    private AdLoader adLoader;
    /**
     * Native ads gathered during the current AdLoader batch before they are handed to the adapter
     * together.
     */
    private ArrayList nativeAds;
    /**
     * Id read from the arguments and sent with the request; it stays empty when there are no
     * arguments.
     */
    private String id = "";
    /**
     * Submitting a search opens SearchArtistsFragment over this one; typing alone does nothing.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        public boolean onQueryTextSubmit(String query) {
            // Spaces become %20 before the shared query is stored, so "a b" is stored as "a%20b".
            AppConfig.searchQuery = query.replace(" ", "%20");
            SearchArtistsFragment fragment = new SearchArtistsFragment();
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // This fragment is hidden rather than removed and the transaction goes on the back
            // stack, so Back pops the search fragment and shows this grid again with its loaded
            // artists and page state.
            ft.hide(ArtistFragment.this);
            ft.add(R.id.fragment, fragment, getString(R.string.search_artist));
            ft.addToBackStack(getString(R.string.search_artist));
            ft.commit();
            return true;
        }
    };

    /**
     * All flags start cleared and paging starts at page 1; the views and the list are created in
     * onCreateView.
     */
    public ArtistFragment() {
        this.page = 1;
        this.noMoreArtists = false;
        this.adapterCreated = false;
        this.loadingMore = false;
        this.hasArtistId = false;
        this.nativeAds = new ArrayList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_artist, container, false);
        // The tap handler given to musicHelper opens SongByCatActivity for the artist at pos; grid
        // touches are passed to musicHelper.handleItemClick below.
        musicHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String type) {
                // Null entries are ad placeholders, so a tap on an ad slot starts nothing;
                // otherwise the artist's id and name are sent with the artist type.
                if (adapter.getItem(pos) != null) {
                    Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                    intent.putExtra("type", getString(R.string.artist));
                    intent.putExtra("id", ((Artist) artists.get(pos)).getId());
                    intent.putExtra("name", ((Artist) artists.get(pos)).getName());
                    startActivity(intent);
                }
            }
        });

        // With no arguments, getArguments() returns null and the call throws, so the catch leaves
        // the fragment in paged mode. With arguments present, hasArtistId becomes true even if the
        // id key is absent.
        try {
            id = getArguments().getString("id");
            hasArtistId = true;
        } catch (Exception e) {
            id = "";
            hasArtistId = false;
            e.printStackTrace();
        }
        artists = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_artist);
        emptyLayout = rootView.findViewById(R.id.fl_empty);
        recyclerView = rootView.findViewById(R.id.rv_artist);
        // Three columns per row; the span lookup lets ad and loading rows cover all three.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ad rows and full-width items take the whole row
                int spanCount = layoutManager.getSpanCount();
                // Example with 3 spans: an artist cell returns 1, so three cells share a row,
                // while view type -2 or the loading item returns 3.
                return (adapter.getItemViewType(position) == -2
                        || adapter.isLoadingItem(position)) ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                musicHelper.handleItemClick(position, "");
            }
        }));
        // Only the paged artist list scrolls for more; collection mode makes a single request.
        if (!hasArtistId) {
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Blocks a request past the end or while another is in flight; loadingMore is
                    // set here and cleared by the reply listener, or by loadArtists when offline.
                    if (!noMoreArtists && !loadingMore) {
                        loadingMore = true;
                        // The load is posted to this thread's message queue with no delay, so it
                        // runs after the current scroll callback returns instead of inside it.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the adapter as existing, so setupAdapter only notifies it
                                // for this page and later ones.
                                adapterCreated = true;
                                loadArtists();
                            }
                        }, 0);
                    }
                }
            });
        }
        // The first page, or the collection, is requested as soon as the view exists; the task's
        // onStart shows the progress bar while the list is empty.
        loadArtists();
        // Enables onCreateOptionsMenu so the search action appears for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Called only when setupAdapter builds the adapter. It requests ads only if ads are enabled,
     * the network is neither of the two excluded names, and artists holds at least 10 entries,
     * counting placeholders.
     */
    private void loadNativeAds() {
        if (musicHelper.isAdsEnabled(getActivity()) && !AppConfig.adNetwork.equals("Wortise")
                && !AppConfig.adNetwork.equals("StartApp") && artists.size() >= 10) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(),
                    AppConfig.nativeAdId);
            Bundle extras = new Bundle();
            // The Admob network gets a request with only AdMob extras; any other network value
            // also adds a Facebook mediation extras bundle, with an empty AdMob bundle.
            AdRequest request = AppConfig.adNetwork.equals("Admob") ? new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build() :
                    new AdRequest.Builder().
                            addNetworkExtrasBundle(AdMobAdapter.class, new Bundle()).
                            addNetworkExtrasBundle(FacebookMediationAdapter.class, extras).
                            build();
            // Called once per loaded ad. Ads are collected while the loader still reports loading,
            // and when it has finished the collected list is passed to the adapter.
            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd ad) {
                    try {
                        if (adLoader.isLoading()) {
                            nativeAds.add(ad);
                        } else {
                            nativeAds.add(ad);
                            adapter.addNativeAds(nativeAds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).build();
            // Asks for up to five native ads in one request.
            adLoader.loadAds(request, 5);
        }
    }

    private void setupAdapter() {
        if (!adapterCreated) {
            adapter = new ArtistAdapter(getActivity(), artists);
            recyclerView.setAdapter(adapter);
            updateEmptyView();
            loadNativeAds();
        } else {
            // Later pages were appended to artists, so a full refresh shows them.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request for the current page or the collection and runs it asynchronously. Every
     * outcome is handled in the listener, which does nothing once the fragment has no activity.
     */
    private void loadArtists() {
        if (musicHelper.isNetworkAvailable()) {
            String url;
            String colUrl;
            // Paged mode adds the page number only to the fetched URL and passes the bare list URL
            // to buildRequest; collection mode uses one URL for both and sends the id.
            if (!hasArtistId) {
                url = "https://panel.musicapp.example/public/api/v1/artists" + "?page=" + String.valueOf(page);
                colUrl = "https://panel.musicapp.example/public/api/v1/artists";
            } else {
                url = "https://panel.musicapp.example/public/api/v1/home_collections";
                colUrl = "https://panel.musicapp.example/public/api/v1/home_collections";
            }
            ArtistListTask loadTask = new ArtistListTask(new ArtistListListener() {
                @Override
                public void onResult(String success, String status, String message,
                              ArrayList arr_artist) {
                    // A reply that arrives after the fragment has left its activity is dropped
                    // before any view or resource is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    if (success.equals("1")) {
                        // A status of -1 only shows the unauthorized dialog; the list and page
                        // stay unchanged.
                        if (status.equals("-1")) {
                            musicHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else {
                            if (arr_artist.size() == 0) {
                                // An empty page ends paging, because noMoreArtists stays true and
                                // onLoadMore then requests nothing.
                                noMoreArtists = true;
                                // This message selects the no-data layout, but that layout appears
                                // only if artists is still empty; after earlier pages the grid
                                // stays as it is.
                                emptyMessage = getString(R.string.err_no_artist_found);
                                // The loading row may not exist, and the adapter is not built yet
                                // when the first page is empty, so a failure here is logged and
                                // ignored.
                                try {
                                    adapter.removeLoadingItem();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                updateEmptyView();
                            } else {
                                // Each artist is appended, then a null placeholder follows
                                // whenever the number of artists since the last placeholder
                                // reaches nativeAdPosition.
                                for (int i = 0; i < arr_artist.size(); i++) {
                                    artists.add((Artist) arr_artist.get(i));
                                    // a null entry marks the slot of a native ad
                                    if (musicHelper.isAdsEnabled(getActivity()) && AppConfig.nativeAdPosition > 0) {
                                        // Example with nativeAdPosition 5: lastIndexOf(null) is -1
                                        // at first, so after the fifth artist dataSize is 5 and
                                        // null goes to index 5. Five more artists make size 11,
                                        // dataSize is 11 - 6 = 5, and null goes to index 11.
                                        int lastInsertPos = artists.lastIndexOf(null);
                                        int dataSize = artists.size() - (lastInsertPos + 1);
                                        // nativeAdPosition is non-zero here (checked above).
                                        if (dataSize % AppConfig.nativeAdPosition == 0) {
                                            artists.add(null);
                                        }
                                    }
                                }
                                // The page advances only after data arrived, so the next scroll
                                // asks for the following page.
                                page++;
                                setupAdapter();
                            }
                        }
                    } else {
                        // Any success value other than "1" is treated as a server error and stops
                        // paging until the retry button clears noMoreArtists.
                        noMoreArtists = true;
                        try {
                            adapter.removeLoadingItem();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        emptyMessage = getString(R.string.err_server);
                        updateEmptyView();
                    }
                    // The progress bar is hidden for every reply, including the unauthorized case.
                    progressBar.setVisibility(View.GONE);
                    // Cleared for every reply so the next scroll may request again, unless
                    // noMoreArtists was set above.
                    loadingMore = false;
                }

                @Override
                public void onStart() {
                    // The full-screen progress bar replaces the grid only for the first load;
                    // later pages leave the grid visible.
                    if (artists.size() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, musicHelper.buildRequest(colUrl, 0, "", "", "", "", id, "", "", "", "", "", "", "", "", "", "", null));
            loadTask.execute(url);
        } else {
            // Offline, no request goes out, so loadingMore is reset here to let a later scroll try
            // again, and the internet error layout shows if the list is empty.
            loadingMore = false;
            emptyMessage = getString(R.string.err_internet_not_conn);
            updateEmptyView();
        }
    }

    /**
     * Shows the grid when artists holds anything. Otherwise it rebuilds the empty area from the
     * layout matching emptyMessage, which must then hold one of the three error strings.
     */
    public void updateEmptyView() {
        if (artists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            // Earlier error views are removed so repeated calls do not stack layouts.
            if (emptyLayout.getChildCount() > 0) {
                emptyLayout.removeAllViews();
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            View view = null;
            // The layout is chosen by comparing the message text with the three string resources.
            if (emptyMessage.equals(getString(R.string.err_no_artist_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (emptyMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry requests the current page again, since page only advances after data
                    // arrives; paging stopped by the failure or the empty page goes on from there.
                    noMoreArtists = false;
                    loadArtists();
                }
            });

            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(i);
                }
            });

            view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(i);
                }
            });
            emptyLayout.addView(view);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The existing items are cleared first, so the menu holds just the items from menu_search
        // while this fragment supplies it.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // The search item's action view is a SearchView, wired to searchListener.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
    }
}
