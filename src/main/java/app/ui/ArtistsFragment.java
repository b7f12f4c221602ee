/*
 * Searches categories through a remote API one page at a time and shows the results in a
 * three-column grid with endless scrolling. loadArtists checks the network, then runs
 * CategoryListTask with a request built from the page field and AppConfig.searchQuery. Its
 * callback either appends the items, advances page and builds or refreshes the adapter, or shows
 * an empty panel for no results, a server error or no connection. The isLoading, isEnd and
 * isRefreshing flags connect the scroll listener, the callback and setupAdapter. Submitting a
 * search resets them, clears the list and loads page 1 again. A tap on an item opens
 * SongByCatActivity.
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.SongByCatActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.adapters.ArtistAdapter2;
import app.fetch.CategoryListTask;

import listener.CategoryListListener;
import app.listeners.OnItemClickListener;

import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;

public class ArtistsFragment extends Fragment {

    private GridLayoutManager layoutManager;
    private ApiClient controller;
    private ArtistAdapter2 artistAdapter;
    /**
     * Holds every page loaded so far and is the list the adapter shows. It is cleared only when a
     * new search is submitted.
     */
    private ArrayList artists;
    private RecyclerView artistRecyclerView;
    private SearchView searchView;
    private String errorMessage = "";
    /**
     * isLoading blocks overlapping requests and isEnd stops further pages. isRefreshing tells
     * setupAdapter to notify the existing adapter instead of building a new one.
     */
    private Boolean isLoading = false, isEnd = false, isRefreshing = false;
    /**
     * The next page to request. It starts at 1 and rises only after a non-empty page.
     */
    private int page = 1;
    private FrameLayout emptyLayout;
    private CircularProgressBar progressBar;

    public ArtistsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        controller = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.categories));
                intent.putExtra("id", artistAdapter.getItem(position).getId());
                intent.putExtra("name", artistAdapter.getItem(position).getName());
                startActivity(intent);
            }
        });
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_categories));
        artists = new ArrayList();
        progressBar = view.findViewById(R.id.pb_artist);
        emptyLayout = view.findViewById(R.id.fl_empty);
        artistRecyclerView = view.findViewById(R.id.rv_artist);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (artistAdapter.isFooterPosition(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        // Positions whose view type is -2, and the footer, take all 3 spans so they fill a row.
        // Every other item takes 1 span. For example, a footer after 9 items fills the fourth row
        // alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (artistAdapter.getItemViewType(position) == -2 || artistAdapter.isFooterPosition(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        artistRecyclerView.setLayoutManager(layoutManager);
        artistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        artistRecyclerView.setHasFixedSize(true);
        artistRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                controller.handleItemClick(position, "");
            }
        }));

        // The request uses the fragment's own page field, not the page argument passed to this
        // listener.
        artistRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isEnd) {
                    if (!isLoading) {
                        // Set before posting, so scroll events that arrive before the load runs
                        // don't queue a second request.
                        isLoading = true;
                        // A delay of 0 still defers the load until the current scroll callback has
                        // returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Marks this as a later page, so setupAdapter notifies the
                                // existing adapter.
                                isRefreshing = true;
                                loadArtists();
                            }
                        }, 0);
                    }
                } else {
                    // Once a page comes back empty, the loading footer is removed instead of
                    // fetching again.
                    artistAdapter.removeLoadingItem();
                }
            }
        });

        // The first load runs with page 1 and isRefreshing false, so setupAdapter builds the
        // adapter.
        loadArtists();
        setHasOptionsMenu(true);
        return view;
    }

    private void loadArtists() {
        if (controller.isNetworkAvailable()) {
            CategoryListTask listTask = new CategoryListTask(new CategoryListListener() {
                @Override
                public void onStart() {
                    // The full-screen spinner appears only while the list is empty, so loading a
                    // later page keeps the grid on screen.
                    if (artists.size() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        artistRecyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCategoriesLoaded(String success, String status, String message, ArrayList items) {
                    // Responses that arrive after the fragment has left its activity are dropped,
                    // because getString and the views need it.
                    if (getActivity() != null) {
                        // Only "1" leads to item handling; any other response shows the
                        // server-error state. Within "1", a status of "-1" shows the
                        // unauthorized-access dialog and leaves the list untouched.
                        if (success.equals("1")) {
                            if (!status.equals("-1")){
                                // On a later page, showEmptyState finds artists non-empty and
                                // keeps the grid, so an empty page only sets isEnd.
                                if (items.size() == 0) {

                                    isEnd = true;
                                    errorMessage = getString(R.string.err_no_cat_found);

                                    showEmptyState();

                                } else {
                                    // For example, after page 1 returns items the next request
                                    // asks for page 2. An empty page leaves page unchanged.
                                    page = page + 1;
                                    artists.addAll(items);

                                    setupAdapter();
                                }
                            }else{
                                // The list and page stay as they were. isLoading is still cleared
                                // below.
                                controller.showErrorDialog(getString(R.string.error_unauth_access),message);
                            }

                        } else {
                            // Server Error
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Runs on every branch, so the spinner is hidden and isRefreshing and
                        // isLoading are cleared after each response.
                        progressBar.setVisibility(View.GONE);
                        isRefreshing = false;
                        isLoading = false;
                    }
                }
            }, controller.buildRequest("https://panel.music-service.example/public/api/v1/search_single", page, "", "", AppConfig.searchQuery, "category", "", "", "", "", "", "", "", "", "", "", "", null));

            // The endpoint is the same one passed to buildRequest, with the page appended as a
            // query parameter: page 2 adds "?page=2".
            listTask.execute(new String[]{"https://panel.music-service.example/public/api/v1/search_single" + "?page=" + String.valueOf(page)});
        } else {
            // internet not connected
            isLoading = false;
            // This text selects the no-internet layout in showEmptyState. isLoading was cleared
            // above, so a later scroll or retry can try again.
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    /**
     * A new adapter over artists is built only when isRefreshing is false, which is the first load
     * and the first load after a search. Otherwise the existing adapter is notified.
     */
    private void setupAdapter() {
        if (!isRefreshing) {
            // first time data is loading; need to setup Adapter
            artistAdapter = new ArtistAdapter2(getActivity(), artists);
            artistRecyclerView.setAdapter(artistAdapter);

            showEmptyState();
        } else {
            artistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The layout is chosen by comparing errorMessage with three strings. errorMessage must hold
     * one of them, because child is used without a null check.
     */
    public void showEmptyState() {
        if (artists.size() > 0) {
            artistRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {

            artistRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Clears any earlier panel so repeated calls don't stack copies.
            emptyLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = null;
            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                child = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                child = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                child = inflater.inflate(R.layout.layout_err_server, null);
            }

            ((TextView) child.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            // Retry reuses the current page and flags, so it repeats the request that failed.
            child.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadArtists();
                }
            });
            child.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            child.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });

            emptyLayout.addView(child);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * Only a submitted query starts a search; typing alone does nothing.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            if (controller.isNetworkAvailable()) {
                // A new search starts over at page 1. Clearing isRefreshing makes setupAdapter
                // build a fresh adapter.
                page = 1;
                isRefreshing = false;
                isEnd = false;
                isLoading = false;
                // The query goes into the shared AppConfig.searchQuery, which buildRequest
                // reads, with spaces encoded: "old songs" becomes "old%20songs".
                AppConfig.searchQuery = query.replace(" ", "%20");
                // The old results are removed and the adapter notified, so they disappear before
                // the new page arrives.
                artists.clear();

                if (artistAdapter != null) {
                    artistAdapter.notifyDataSetChanged();
                }

                loadArtists();
            } else {
                // When offline, the old query and its results stay on screen.
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

}
