/*
 * Shows a three-column grid of categories fetched from a server API, with native ad slots mixed in
 * and an error panel when the list is empty. With no "id" argument it pages through the category
 * list, asking for the next page as the user scrolls; with one, it loads the home collections
 * once. fetchCategories starts a CategoryListTask whose callback appends the batch, inserts null
 * placeholders for ads, advances page and calls showCategories, which builds the adapter on a
 * view's first batch and only refreshes it afterwards. The loading, noMoreData and loadRequested
 * flags are shared between the scroll listener and that callback: they keep scroll-triggered
 * requests to one at a time and stop them after an empty or failed page. Submitting a search puts
 * ArtistsFragment in this screen's place on the back stack.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import app.adapters.ArtistAdapter2;
import app.fetch.CategoryListTask;

import listener.CategoryListListener;
import app.listeners.OnItemClickListener;

import model.Category;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;

public class CategoriesFragment extends Fragment {

    /**
     * Created in onCreateView; it supplies network checks, the request body, ad settings, error
     * dialogs and item click dispatch.
     */
    private ApiClient controller;

    /**
     * Null until showCategories runs on a view's first successful batch.
     */
    private ArtistAdapter2 adapter;
    private GridLayoutManager layoutManager;
    /**
     * Read inside its own load callback to tell whether more ads are still pending.
     */
    private AdLoader adLoader;

    /**
     * Holds the "id" argument; it is passed to buildRequest and picks collections mode.
     */
    private String categoryId;
    /**
     * loading is true from a scroll-triggered request until its callback or the offline branch
     * ends it. noMoreData stops further paging once a page is empty or fails.
     */
    private Boolean noMoreData, loading;
    /**
     * True only when reading the "id" argument did not throw; it switches off paging and picks the
     * collections URL.
     */
    private boolean hasCategoryId;
    /**
     * Native ads collected by loadNativeAds and handed to the adapter.
     */
    private final ArrayList adsList;
    /**
     * Category items in display order, with null entries at native ad slots, so its size counts
     * those slots too.
     */
    private ArrayList categories;

    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    private CircularProgressBar progressBar;

    /**
     * Next page to request; it rises by one for each non-empty successful batch.
     */
    private int page = 1;
    /**
     * Chooses which error layout updateEmptyState inflates, by exact match against one of three
     * string resources.
     */
    private String errorMessage = "";

    /**
     * Fragments are rebuilt through this no-argument constructor, so the defaults here are paged
     * mode with nothing loaded.
     */
    public CategoriesFragment() {
        loading = false;
        noMoreData = false;
        categoryId = "";
        hasCategoryId = false;

        adsList = new ArrayList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears the items already in the menu so only the search item shows while this fragment
        // is in front.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // The search item collapses its action view when closed and shows in the toolbar only if
        // there is room.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);


        // The click callback given to ApiClient; the touch listener set up below passes grid
        // positions to controller.handleItemClick. Rows whose item is null, such as ad slots, open
        // nothing.
        controller = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String action) {
                if (adapter.getItem(pos) != null) {
                    Intent i = new Intent(getActivity(), SongByCatActivity.class);
                    i.putExtra("type", getString(R.string.categories));
                    i.putExtra("id", adapter.getItem(pos).getId());
                    i.putExtra("name", adapter.getItem(pos).getName());
                    startActivity(i);
                }
            }
        });


        try {
            // With no arguments Bundle the call throws, and the catch leaves the fragment in paged
            // mode with an empty id.
            categoryId = getArguments().getString("id");
            hasCategoryId = true;
        } catch (Exception e) {
            categoryId = "";
            hasCategoryId = false;
            e.printStackTrace();
        }

        categories = new ArrayList<>();
        // A view made anew (back from a search) lists the categories again from the first page.
        page = 1;
        // The RecyclerView inflated above has no adapter yet, so the first batch of this view must
        // build one.
        loadRequested = false;
        noMoreData = false;

        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        recyclerView = rootView.findViewById(R.id.rv_cat);

        // The span lookup below reads adapter, so it relies on the adapter being set before the
        // grid lays out any rows.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type -2 and footer rows span all three columns; every other item takes one
                // column.
                return ((adapter.getItemViewType(position) == -2) || (adapter.isFooterPosition(position))) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item size does not change the RecyclerView's own size, so appending a page does not
        // force a full relayout of it.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                controller.handleItemClick(position, "");
            }
        }));

        // Only paged mode loads more on scroll; collections mode makes the single request below.
        if (!hasCategoryId) {
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // After an empty or failed page no request is made, and the adapter's loading
                    // row is removed instead.
                    if (!noMoreData) {
                        if (!loading) {
                            // Set before the fetch is posted, so scroll callbacks that fire before
                            // the response cannot queue a duplicate request. onCategoriesLoaded,
                            // or fetchCategories without a network, clears it again.
                            loading = true;
                            // A zero delay still posts the fetch to the main thread's queue, so it
                            // runs after the current scroll callback returns.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Marks the coming batch as a later page, so showCategories
                                    // refreshes the existing adapter instead of building another.
                                    loadRequested = true;
                                    fetchCategories();
                                }
                            }, 0);
                        }

                    } else
                        adapter.removeLoadingItem();
                }
            });
        }

        // The first page, or the whole collection list, is requested as soon as the view exists.
        fetchCategories();

        // Without this, onCreateOptionsMenu is not called and the search box never appears.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * False until the first load-more of the view. It decides whether showCategories builds the
     * adapter or refreshes it.
     */
    private Boolean loadRequested = false;

    /**
     * Called only from the first showCategories of a view, so ads are requested once per view, not
     * per page.
     */
    private void loadNativeAds() {

        // Ads load only if enabled, the configured network is neither of the two named, and the
        // list, ad slots included, holds at least 10 entries after the first batch.
        if (controller.isAdsEnabled(getActivity()) && !AppConfig.adNetwork.equals("Wortise") && !AppConfig.adNetwork.equals("StartApp") && categories.size() >= 10) {

            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);

            Bundle extras = new Bundle();
            AdRequest adRequest;
            // Both branches send empty extras: Admob gets only the AdMob bundle, while any other
            // network also gets a Facebook mediation bundle.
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

            // Each loaded ad is appended to adsList; the adapter is given the list once the loader
            // reports no further loading.
            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {

                    try {
                        if (adLoader.isLoading()) {
                            adsList.add(ad);

                        } else {
                            adsList.add(ad);

                            adapter.setAdsList(adsList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).build();

            // Asks for up to five native ads in this single request.
            adLoader.loadAds(adRequest, 5);
        }
    }

    /**
     * Called only after a non-empty batch has been appended. The first call of a view creates
     * ArtistAdapter2 over categories, updates the empty state and starts ad loading; later calls
     * only notify the existing adapter.
     */
    private void showCategories() {

        if (!loadRequested) {
            adapter = new ArtistAdapter2(getActivity(), categories);
            recyclerView.setAdapter(adapter);
            updateEmptyState();
            loadNativeAds();
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Paged mode puts page in the query string. Collections mode ignores it in the URL but still
     * passes it to buildRequest.
     */
    private void fetchCategories() {

        String url;
        // Without a network no task starts; loading is reset so scrolling can try again, and the
        // offline panel is shown.
        if (controller.isNetworkAvailable()) {
            String requestUrl;
            if (!hasCategoryId) {

                // For page 2 this gives the category URL followed by "?page=2".
                url = "https://panel.example/public/api/v1/category" + "?page=" + String.valueOf(page);
                requestUrl = "https://panel.example/public/api/v1/category";

            } else {
                url = "https://panel.example/public/api/v1/home_collections";
                requestUrl = "https://panel.example/public/api/v1/home_collections";
            }
            AsyncTask loadTask = new CategoryListTask(new CategoryListListener() {
                @Override
                public void onStart() {
                    // The spinner replaces the grid only for the first load; later pages keep the
                    // grid visible while they load.
                    if (categories.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCategoriesLoaded(String success, String verifyStatus, String message, ArrayList categoryItems) {

                    // The callback may arrive after the fragment has left its activity; getString
                    // would then throw, so the whole result is dropped.
                    if (getActivity() != null) {

                        if (success.equals("1")) {

                            // A verify status of "-1" shows an unauthorized-access dialog and adds
                            // nothing; the spinner and loading flag are still reset below.
                            if (!verifyStatus.equals("-1")) {


                                if (categoryItems.size() == 0) {
                                    // An empty successful page ends paging and leaves page
                                    // unchanged.
                                    noMoreData = true;
                                    errorMessage = getString(R.string.err_no_cat_found);
                                    updateEmptyState();
                                } else {
                                    // Slot counting runs from the last null in the whole list, so
                                    // it carries across pages. With nativeAdPosition 3 and a first
                                    // page of five items, a null goes at index 3, items sit at 4
                                    // and 5, and the first item of the next page lands at 6,
                                    // making seven entries and putting a null at index 7.
                                    for (int i = 0; i < categoryItems.size(); i++) {

                                        categories.add((Category) categoryItems.get(i));
                                        if (controller.isAdsEnabled(getActivity()) && AppConfig.nativeAdPosition > 0) {
                                            // Counts the real items added since the last ad slot.
                                            // With nativeAdPosition 3 and an empty list, a null
                                            // goes in after items 3 and 6, at indexes 3 and 7. No
                                            // slot follows the last item of a batch, so the list
                                            // never ends in null.
                                            int index = categories.lastIndexOf(null);

                                            // a null entry marks a native ad slot
                                            if (((categories.size() - (index + 1)) % AppConfig.nativeAdPosition) == 0 && (categoryItems.size() - 1) != i) {
                                                // lastIndexOf returns -1 while the list holds no
                                                // null, so index plus one is 0 and the count starts
                                                // at the front of the list.
                                                categories.add(null);
                                            }
                                        }

                                    }
                                    // Advanced only after the whole batch is in, so the next
                                    // request asks for the following page.
                                    page++;
                                    showCategories();
                                }
                            } else {
                                controller.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }

                        } else {

                            try {
                                noMoreData = true;
                                // On a failed first request the adapter has not been built yet;
                                // the call then throws, and the catch lets the error panel still
                                // show.
                                adapter.removeLoadingItem();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Runs for every outcome while attached, so the spinner hides and the next
                        // scroll may load again.
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, controller.buildRequest(requestUrl, page, "", "", "", "", categoryId, "", "", "", "", "", "", "", "", "", "", null));

            // The task is given the paged URL, while buildRequest was given the bare URL and the
            // page number.
            loadTask.execute(new String[]{url});
        } else {
            loading = false;
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * Shows the grid when the list has entries; otherwise it fills the empty container with the
     * layout chosen by errorMessage. Callers set errorMessage to one of the three strings first,
     * and each of those layouts must hold the message text and all three buttons looked up below.
     */
    public void updateEmptyState() {

        if (categories.size() > 0) {

            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (emptyContainer.getVisibility() == View.VISIBLE) {
                emptyContainer.setVisibility(View.GONE);
            }
        } else {

            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }

            if (emptyContainer.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.VISIBLE);
            }

            // Removes any panel from an earlier call so repeated failures do not stack layouts.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewEmpty = null;

            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                viewEmpty = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                viewEmpty = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                viewEmpty = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView tvEmptyMsg = viewEmpty.findViewById(R.id.tv_empty_msg);
            tvEmptyMsg.setText(errorMessage);
            View btnTryAgain = viewEmpty.findViewById(R.id.btn_empty_try);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry re-runs the request for the current page, which is still page 1 if
                    // nothing has loaded.
                    fetchCategories();
                }
            });

            View btnDownloads = viewEmpty.findViewById(R.id.btn_empty_downloads);
            btnDownloads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);

                }
            });


            View btnMusicLib = viewEmpty.findViewById(R.id.btn_empty_music_lib);
            btnMusicLib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });

            emptyContainer.addView(viewEmpty);
        }

    }

    /**
     * On submit the query is stored with spaces written as %20 in AppConfig.searchQuery, and
     * ArtistsFragment is added in the R.id.fragment container with a back-stack entry, so Back
     * returns to the categories.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            AppConfig.searchQuery = query.replace(" ", "%20");
            ArtistsFragment fragment = new ArtistsFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Detaches this screen, the one showing the search box.
            transaction.detach(CategoriesFragment.this);
            transaction.add(R.id.fragment, fragment, getString(R.string.search_categories));
            transaction.addToBackStack(getString(R.string.search_categories));
            transaction.commit();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Returning false leaves typing to the SearchView's default handling; only a submit
            // acts.
            return false;
        }
    };
}
