/*
 * Searches server playlists for AppConfig.searchQuery and pages the results into a two-column
 * grid, where tapping an item opens that playlist's songs. loadPlaylists sends a request for the
 * current page through PlaylistFetchTask. Its callback appends results and advances page, or marks
 * the end of results, or records an error message. showAdapter creates the adapter on the first
 * load and only notifies it on later pages. EndlessScrollListener requests further pages until
 * endReached is set, and submitting a query resets the page, the flags and the list, then loads
 * again. updateEmptyView picks an error layout by matching emptyMessage.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlaylistAdapter;
import app.listeners.OnItemClickListener;
import app.callbacks.PlaylistLoadCallback;
import app.fetch.PlaylistFetchTask;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.EndlessScrollListener;
import utils.RecyclerItemClickListener;
import app.utils.ThemeStore;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

public class SearchPlaylistFragment extends Fragment {

    /**
     * The same list is handed to the adapter. It is then changed here and followed by
     * notifyDataSetChanged.
     */
    private ArrayList playlists;
    private PlaylistAdapter adapter;
    private RecyclerView playlistView;
    private ApiClient helper;
    private FrameLayout emptyContainer;
    private String emptyMessage;
    private GridLayoutManager layoutManager;
    private CircularProgressBar progressBar;

    /**
     * Next page to request. It starts at 1 and grows only after a non-empty result, so after two
     * non-empty pages it is 3.
     */
    private int page = 1;
    /**
     * While adapterReady is false, showAdapter builds a new adapter. endReached is set by an empty
     * page and blocks further scroll loads until a new search.
     */
    private Boolean adapterReady = false, endReached = false;
    private SearchView searchView;

    public SearchPlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the menu holds only the search item inflated below.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_albums, container, false);

        helper = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByServerPlaylistActivity.class);
                // The tapped adapter item is passed whole as the "item" extra.
                intent.putExtra("item", adapter.getItemAt(position));
                startActivity(intent);
            }
        });

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_playlist));

        // A fresh list is created with each view, so a recreated view starts without the old
        // results.
        playlists = new ArrayList<>();

        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_albums);
        playlistView = view.findViewById(R.id.rv_albums);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullWidth(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        // Items of view type -2 and full-width items take layoutManager.getSpanCount() spans, and everything
        // else takes one of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two spans make an item full width.
                return (adapter.getItemViewType(position) == -2)
                        ? layoutManager.getSpanCount() : (adapter.isFullWidth(position) ? layoutManager.getSpanCount() : 1);
            }
        });
        playlistView.setLayoutManager(layoutManager);
        playlistView.setItemAnimator(new DefaultItemAnimator());
        playlistView.setHasFixedSize(true);
        playlistView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        helper.handleItemClick(position, "");
                    }
                }));
        // The page argument of onLoadMore is not used, and the request takes the fragment's page
        // field. Posting with no delay runs the load after the current scroll callback returns.
        // Setting adapterReady first makes showAdapter notify the existing adapter instead of
        // replacing it.
        playlistView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapterReady = true;
                            loadPlaylists();
                        }
                    }, 0);
                } else {
                    // Once no pages remain, only the adapter's loading indicator is hidden.
                    adapter.hideLoading();
                }
            }
        });

        // The first page loads as soon as the view exists, using whatever AppConfig.searchQuery
        // currently holds.
        loadPlaylists();

        this.setHasOptionsMenu(true);

        return view;
    }

    /**
     * Needs helper, which is set in onCreateView. The request carries the current page, the search
     * query, the type "playlist" and the user id from ThemeStore, and the page is also appended to
     * the URL as a query parameter.
     */
    private void loadPlaylists() {
        if (helper.isNetworkAvailable()) {
            new PlaylistFetchTask(new PlaylistLoadCallback() {

                @Override
                public void onStart() {
                    // The full-screen progress bar appears only for the first page, so later pages
                    // keep the grid visible.
                    if (playlists.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        playlistView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String status, String message, ArrayList arrayList) {
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // A status of "-1" shows the unauthorized-access dialog with the
                            // server message and leaves the list and paging as they are.
                            if (!status.equals("-1")) {
                                // An empty page ends the paging. If earlier pages exist,
                                // updateEmptyView keeps the grid visible. For example, an empty
                                // page 3 sets endReached while pages 1 and 2 stay on screen.
                                if (arrayList.size() == 0) {
                                    endReached = true;
                                    emptyMessage = getString(R.string.err_no_playlist_found);
                                    try {
                                        // On an empty first page no adapter exists yet, and the
                                        // resulting exception is printed and ignored.
                                        adapter.hideLoading();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyView();
                                } else {
                                    // The page advances only after a non-empty result, so a retry
                                    // after an error asks for the same page again.
                                    page++;
                                    playlists.addAll(arrayList);
                                    showAdapter();
                                }
                            } else {
                                helper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.err_server);
                            updateEmptyView();
                        }
                        // The progress bar is hidden in every branch, but only while the fragment
                        // is attached.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, helper.buildRequest("https://panel.songs.example/public/api/v1/search_single", page, "", "", AppConfig.searchQuery, "playlist", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null)).execute(new String[]{"https://panel.songs.example/public/api/v1/search_single" + "?page=" + page});
        } else {
            emptyMessage = getString(R.string.err_internet_not_conn);
            updateEmptyView();
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Spaces become %20 and other characters pass through unchanged, so "old songs" is
            // stored as "old%20songs". Resetting page, the flags and the list makes the new search
            // start at page 1 with a new adapter. Returning true marks the submit as handled.
            if (helper.isNetworkAvailable()) {
                page = 1;
                adapterReady = false;
                endReached = false;
                AppConfig.searchQuery = query.replace(" ", "%20");
                playlists.clear();
                // Notifying after the clear keeps the adapter from showing rows that are no longer
                // in the list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadPlaylists();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Results change only on submit, so text changes are left to the SearchView.
            return false;
        }
    };

    private void showAdapter() {
        if (!adapterReady) {
            adapter = new PlaylistAdapter(getActivity(), playlists);
            playlistView.setAdapter(adapter);
            // The empty-view check runs only when a new adapter is attached, because later pages
            // only add rows.
            updateEmptyView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The layout is chosen by comparing emptyMessage with the three error strings. The retry
     * button calls loadPlaylists again with the current page and query, and the other two buttons
     * open the downloads and offline music screens.
     */
    public void updateEmptyView() {
        if (playlists.size() > 0) {
            playlistView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            playlistView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Removing the old views first keeps repeated calls from stacking error layouts.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = null;
            if (emptyMessage.equals(getString(R.string.err_no_playlist_found))) {
                layout = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (emptyMessage.equals(getString(R.string.err_internet_not_conn))) {
                layout = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (emptyMessage.equals(getString(R.string.err_server))) {
                layout = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) layout.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            layout.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPlaylists();
                }
            });
            layout.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
            });
            layout.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(layout);
        }
    }
}
