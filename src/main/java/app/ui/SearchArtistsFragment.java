/*
 * Searches artists on the server and shows them in a three-column grid that grows by one page at a
 * time. A submitted query resets the paging fields, writes the query into the static
 * AppConfig.searchQuery, clears the list and calls fetchPage. Scrolling near the end calls
 * fetchPage again through EndlessScrollListener. Each ArtistListTask result adds artists and
 * updates the adapter, or sets endReached and errorMessage and removes the adapter's loading row.
 * The listeners and the task callback share page, endReached, refreshing and loading. refreshView
 * picks between the grid and a status panel.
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

import app.adapters.ArtistAdapter;
import app.fetch.ArtistListTask;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;
import app.utils.ThemeStore;
import listener.ArtistListListener;
import app.listeners.OnItemClickListener;
import app.models.Artist;

public class SearchArtistsFragment extends Fragment {

    /**
     * Artists from every page fetched for the current query, in arrival order. Item taps also read
     * names and ids from this list.
     */
    private ArrayList<Artist> items;
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private CircularProgressBar progressBar;
    private FrameLayout emptyLayout;
    /**
     * refreshView matches this against three known strings to choose a status layout, so it must
     * be set before refreshView runs with no items.
     */
    private String errorMessage;

    /**
     * Next page to request. It resets to 1 on a new query and rises by one only after a non-empty
     * page.
     */
    private int page = 1;
    /**
     * endReached stops scroll loads after an empty page or a server failure. refreshing switches
     * updateAdapter from rebuilding to notifying. loading blocks overlapping scroll requests.
     */
    private Boolean endReached = false, refreshing = false, loading = false;
    private ApiClient listHelper;
    /**
     * Registered on the search action view in onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to SearchView's default handling, so searching waits
            // for submit.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (listHelper.isNetworkAvailable()) {
                page = 1;
                refreshing = false;
                endReached = false;
                // Only spaces are escaped: "new artists" becomes "new%20artists". The same static
                // field is read by the album search.
                AppConfig.searchQuery = query.replace(" ", "%20");

                // Clearing first keeps the new results from appending after the old ones. The
                // adapter is null until a page has loaded.
                items.clear();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                fetchPage();

            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled, including the offline case where only a
            // toast appears.
            return true;
        }

    };

    /**
     * Sends one search request for the current page, or sets the offline message and shows its
     * panel.
     */
    private void fetchPage() {
        if (listHelper.isNetworkAvailable()) {
            ArtistListTask task = new ArtistListTask(new ArtistListListener() {
                @Override
                public void onResult(String resOnStatus, String resCode, String errMsg, ArrayList arrayList) {
                    // A late result after the fragment has left its activity is dropped, since
                    // getString and the views need it attached.
                    if (getActivity() != null) {
                        // Status "1" is success. A resCode of "-1" inside it only shows the
                        // server's message in a dialog.
                        if (resOnStatus.equals("1")) {
                            if (!resCode.equals("-1")) {
                                // On the first page an empty result leaves items empty, so the
                                // no-artist panel appears. On later pages the grid stays and
                                // further scroll loads stop.
                                if (arrayList.size() == 0) {
                                    endReached = true;
                                    errorMessage = getString(R.string.err_no_artist_found);
                                    // The adapter is null when the first page is empty; the catch
                                    // absorbs that case.
                                    try {
                                        adapter.removeLoadingItem();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    refreshView();

                                } else {
                                    // page moves on only after a non-empty page.
                                    page = page + 1;
                                    items.addAll(arrayList);
                                    updateAdapter();
                                }
                            } else {
                                listHelper.showErrorDialog(getString(R.string.error_unauth_access), errMsg);
                            }
                        } else {
                            // A server failure also ends paging, so scrolling stops asking for
                            // more until a new query resets endReached.
                            endReached = true;
                            try {
                                adapter.removeLoadingItem();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            errorMessage = getString(R.string.err_server);
                            refreshView();
                        }
                        // Runs for every attached result, so the spinner hides and a scroll load
                        // may start again.
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }

                @Override
                public void onStart() {
                    // The spinner replaces both panels only while nothing is loaded yet.
                    if (items.size() == 0) {
                        items.clear();
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, listHelper.buildRequest("https://panel.app-host.example/public/api/v1/search_single",page, "","", AppConfig.searchQuery,
                    "artist", "", "", "",
                    "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            // page is read at call time, both here and in the request built above, which carries
            // the search term and the type "artist".
            task.execute("https://panel.app-host.example/public/api/v1/search_single".concat("?page=").concat(String.valueOf(page)));
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            // No request went out, so nothing else clears the flag a scroll has set.
            loading = false;
            refreshView();
        }
    }

    /**
     * refreshing is false for a new query or the first load, so page 1 gets a new adapter and a
     * view refresh. After a scroll load it is true, and later pages only notify the existing
     * adapter.
     */
    private void updateAdapter() {
        if (!refreshing) {
            adapter = new ArtistAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);
            refreshView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the search item from menu_search.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);

        // The click callback opens SongByCatActivity for the artist at the given position in
        // items.
        listHelper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String tag) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.artist));
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("name", items.get(position).getName());
                startActivity(intent);
            }
        });

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_artist));
        // Created before the first fetchPage below and before any listener can use it.
        items = new ArrayList<>();

        emptyLayout = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_artist);
        recyclerView = view.findViewById(R.id.rv_artist);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // ad and loading rows take the full width
            @Override
            public int getSpanSize(int position) {
                // All other rows take one of the three spans.
                return (adapter.getItemViewType(position) == -2
                        || adapter.isLoadingItem(position)) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The page argument of onLoadMore is not used; the field page decides the request.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemCount) {
                // loading is set before the post so further scroll callbacks cannot queue another
                // request.
                if (!endReached && !loading) {
                    loading = true;
                    // The zero-delay post runs the fetch on a later pass of the main looper.
                    // Setting refreshing there makes the new page append through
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

        // The first load searches with whatever AppConfig.searchQuery already holds, possibly a
        // term set by the album search.
        fetchPage();
        // Without this call onCreateOptionsMenu is not invoked, and the search listener would
        // never be attached.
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
            // Removes the previous panel so repeated calls do not stack panels.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View status_layout = null;
            if (errorMessage.equals(getString(R.string.err_no_artist_found))) {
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
                    // Retries with the current page and refreshing values. endReached is left
                    // unchanged here, so a later scroll may still be blocked.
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
