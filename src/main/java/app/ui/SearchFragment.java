/*
 * Runs a song search and shows the results, or an error view when there are none. On view creation
 * it sets the action bar title and searches at once with whatever AppConfig.searchQuery already
 * holds. Submitting text in the search action stores a new query there and searches again. Each
 * search builds a fresh SearchListAdapter over songs, and showEmptyState chooses between the
 * results container and an error layout with a retry and offline shortcuts.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.fetch.SearchTask;
import app.adapters.SearchListAdapter;
import app.listeners.OnItemClickListener;
import app.listeners.SearchCallback;
import utils.ApiClient;
import app.utils.AppConfig;
import app.utils.ThemeStore;

public class SearchFragment extends Fragment {

    private FrameLayout emptyContainer;
    private CircularProgressBar progressBar;
    /**
     * Set before showEmptyState can run; a successful search sets it to the no-data text so that
     * an empty result shows the no-data layout.
     */
    private String errorMessage;
    ApiClient apiClient;
    /**
     * Cleared at the start of every search; the current adapter is built over this same list.
     */
    ArrayList songs;
    SearchListAdapter adapter;
    RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Holds the results. It is hidden while a search runs and shown by showEmptyState when results
     * exist.
     */
    private RelativeLayout search_container;


    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_search, container, false);

        apiClient = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int position, String type) {
            }
        });
        // The host must be MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.search));

        songs = new ArrayList<>();

        emptyContainer = v.findViewById(R.id.fl_empty);

        progressBar = v.findViewById(R.id.pb_search);
        recyclerView = v.findViewById(R.id.rv_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        search_container = v.findViewById(R.id.rl_search);

        // Searches immediately with the query already stored in AppConfig.searchQuery.
        loadSearchResults();
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // Get the SearchView and attach the query listener
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

    }

    /**
     * Typing does nothing; only submit searches. Without a network, submit shows a short toast and
     * keeps the current results. It returns true either way, so the SearchView does not handle the
     * submit itself.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (apiClient.isNetworkAvailable()) {
                // Spaces become %20 before the query is stored, so "old song" is stored as
                // "old%20song".
                AppConfig.searchQuery = query.replace(" ", "%20");
                songs.clear();
                loadSearchResults();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };


    /**
     * The stored query goes into the request built by apiClient.buildRequest. Without a network,
     * the internet error view is shown instead.
     */
    private void loadSearchResults() {
        if (apiClient.isNetworkAvailable()) {
            SearchTask searchTask = new SearchTask(new SearchCallback() {
                @Override
                public void onStart() {
                    // songs is emptied here as well, so results from an earlier search never mix
                    // with the new ones.
                    songs.clear();
                    emptyContainer.setVisibility(View.GONE);
                    search_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, ArrayList items) {
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // errorMessage is set even on success so that an empty result list
                            // maps to the no-data layout.
                            errorMessage = getString(R.string.err_no_data_found);
                            songs.addAll(items);
                            buildAdapter();
                        } else {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                    }
                    // Hides the spinner after every answer, including the server-error case.
                    progressBar.setVisibility(View.GONE);
                }
            }, apiClient.buildRequest("https://panel.musicapp.example/public/api/v1/search", 1, "", "", AppConfig.searchQuery, "", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null));
            searchTask.execute("https://panel.musicapp.example/public/api/v1/search");
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    /**
     * Makes a new adapter for each search rather than refreshing the old one.
     */
    private void buildAdapter() {
        adapter = new SearchListAdapter(getActivity(), songs);
        recyclerView.setAdapter(adapter);
        showEmptyState();
    }


    /**
     * With results, it shows the results container. Otherwise it rebuilds the error view, choosing
     * the layout from errorMessage, and its retry runs the stored query again.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            search_container.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            // Drops the previous error view so that retries do not stack them.
            emptyContainer.removeAllViews();

            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

            View errorView = null;

            if (errorMessage.equals(getString(R.string.err_no_data_found))) {
                errorView = vi.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                errorView = vi.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                errorView = vi.inflate(R.layout.layout_err_server, null);
            }
            TextView tv_empty_title = errorView.findViewById(R.id.tv_empty_msg);
            tv_empty_title.setText(errorMessage);

            errorView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSearchResults();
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

}
