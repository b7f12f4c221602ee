/*
 * Searches albums on the server and shows them in a two-column grid that grows by one page at a
 * time. A submitted query resets the paging fields, stores the query in the shared
 * AppConfig.searchQuery and calls fetchPage. Scrolling near the end calls fetchPage again through
 * EndlessScrollListener. Each AlbumListTask result either adds albums and updates the adapter,
 * marks the end of results, or records an error. The query listener, scroll listener and task
 * callback all share page, endReached, refreshing and loading. refreshView then shows the grid or
 * a status panel, based on items and errorMessage.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import app.adapters.AlbumAdapter;
import app.fetch.AlbumListTask;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;
import app.utils.ThemeStore;
import listener.AlbumListListener;
import app.listeners.OnItemClickListener;

public class SearchAlbumsFragment extends Fragment {

    /**
     * Albums from every page fetched for the current query, in arrival order. The grid is shown
     * only while this list is non-empty.
     */
    private ArrayList items;
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private CircularProgressBar progressBar;
    private FrameLayout emptyLayout;
    /**
     * refreshView compares this with three known strings to pick a status layout, so it must be
     * set before refreshView runs on an empty list.
     */
    private String errorMessage;

    /**
     * Next page to request. It starts at 1, goes back to 1 on a new query, and rises by one only
     * after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * endReached blocks scroll loads once an empty page has come back. refreshing makes
     * updateAdapter notify the existing adapter instead of building a new one. loading keeps
     * scroll loads from overlapping.
     */
    private Boolean endReached = false, refreshing = false, loading = false;
    private ApiClient listHelper;
    /**
     * Attached to the search action view in onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to SearchView's default handling, so nothing is
            // fetched until the query is submitted.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (listHelper.isNetworkAvailable()) {
                page = 1;
                refreshing = false;
                endReached = false;
                // Only spaces are escaped, so "rock ballads" becomes "rock%20ballads". Other
                // characters pass through unchanged.
                AppConfig.searchQuery = query.replace(" ", "%20");

                // The old results are cleared first so the new search does not append after them.
                // The adapter is still null if no page has loaded yet.
                items.clear();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                fetchPage();

            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

    };

    /**
     * Requests the current page for AppConfig.searchQuery, or shows the offline panel when there
     * is no network.
     */
    private void fetchPage() {
        if (listHelper.isNetworkAvailable()) {
            AlbumListTask task = new AlbumListTask(new AlbumListListener() {
                @Override
                public void onResult(String resOnStatus, String resCode, String errMsg, ArrayList arrayList) {
                    // The result can arrive after the fragment has left its activity. getString
                    // and the views need it attached, so the callback then does nothing.
                    if (getActivity() != null) {
                        // A status of "1" means success. Within that, a resCode of "-1" shows the
                        // server's message in a dialog and leaves items untouched.
                        if (resOnStatus.equals("1")) {
                            if (!resCode.equals("-1")) {
                                // An empty page means no more results. On the first page items is
                                // still empty, so refreshView shows the no-albums panel. On later
                                // pages the grid stays as it is.
                                if (arrayList.size() == 0) {
                                    endReached = true;
                                    errorMessage = getString(R.string.err_no_albums_found);
                                    // When the very first page is empty the adapter is still null,
                                    // and the catch absorbs that case.
                                    try {
                                        adapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    refreshView();

                                } else {
                                    // page advances only here, so a page that fails is requested
                                    // again with the same number.
                                    page = page + 1;
                                    items.addAll(arrayList);
                                    updateAdapter();
                                }
                            } else {
                                listHelper.showErrorDialog(getString(R.string.error_unauth_access), errMsg);
                            }
                        } else {
                            // Unlike an empty page, a server failure leaves endReached unchanged,
                            // so a later scroll tries the same page again.
                            errorMessage = getString(R.string.err_server);
                            refreshView();
                        }
                        // Runs after every attached result, the dialog branch included, so the
                        // spinner hides and scroll loads can start again.
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }

                @Override
                public void onStart() {
                    // The full-screen spinner appears only while nothing has been loaded, so later
                    // pages keep the grid on screen.
                    if (items.size() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, listHelper.buildRequest("https://panel.app-host.example/public/api/v1/search_single",page, "","", AppConfig.searchQuery,
                    "album", "", "", "",
                    "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            // The page number is read at call time, both here and in the request built above,
            // where the search term is sent with the type "album".
            task.execute("https://panel.app-host.example/public/api/v1/search_single".concat("?page=").concat(String.valueOf(page)));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            // No request went out, so nothing else clears the flag a scroll has set.
            loading = false;
            refreshView();
        }
    }

    /**
     * A query or the initial load leaves refreshing false, so that page gets a new adapter and a
     * view refresh. Example: submit a query and page 1 builds an adapter; a scroll then sets
     * refreshing, and page 2 only triggers notifyDataSetChanged.
     */
    private void updateAdapter() {
        if (!refreshing) {
            adapter = new AlbumAdapter(getActivity(), items, true);
            recyclerView.setAdapter(adapter);
            refreshView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so only the search item from menu_search remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);


        // The callback opens SongByCatActivity with the id and name of the album at the given
        // adapter position, read through adapter.getItem.
        listHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String tag) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.albums));
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                startActivity(intent);
            }
        });

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_albums));
        // Created before the first fetchPage below and before any listener can read it.
        items = new ArrayList();



        emptyLayout = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_albums);
        recyclerView = view.findViewById(R.id.rv_albums);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // ad and loading rows take the full width
            @Override
            public int getSpanSize(int position) {
                // Apart from the full-width rows, each cell takes one of the grid's two spans.
                return (adapter.getItemViewType(position) == -2
                        || adapter.isFooterPosition(position)) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The page passed to onLoadMore is ignored; the fragment's own page field decides what is
        // requested.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemCount) {
                // loading is set right away, before the post, so repeated scroll callbacks in the
                // same pass cannot queue a second request.
                if (!endReached && !loading) {
                    loading = true;
                    // A zero delay runs the fetch on a later pass of the main looper, outside the
                    // scroll callback. Setting refreshing there makes the page append through
                    // notifyDataSetChanged.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            fetchPage();
                        }
                    }, 0);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row taps are passed to listHelper with an empty tag.
                listHelper.handleItemClick(position, "");
            }
        }));

        // The first load uses whatever AppConfig.searchQuery already holds. That field is static
        // and also written by the artist search.
        fetchPage();
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search
        // listener would not be attached.
        setHasOptionsMenu(true);
        return view;
    }

    @SuppressLint("InflateParams")
    public void refreshView() {
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Old panels are removed so repeated calls do not stack them.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View status_layout = null;
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                status_layout = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                status_layout = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                status_layout = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) status_layout.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            status_layout.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries with the current page and refreshing values, so the result is
                    // handled the same way a scroll load would be.
                    fetchPage();
                }
            });
            status_layout.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            status_layout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
                    startActivity(intent);
                }
            });
            emptyLayout.addView(status_layout);
        }
    }

}
