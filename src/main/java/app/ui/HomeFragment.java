/*
 * Shows the home sections fetched from the server in a vertical list, with a spinner while
 * fetching and an inflated error panel when no section is held. onCreateView binds the views and
 * the panel's three buttons, then calls loadHome, which either starts a HomeTask or goes straight
 * to the error state when no network is reported. The task's onStart hides list and panel; its
 * onEnd fills sections, may seed the shared play queue in AppConfig, builds the adapter and calls
 * updateEmptyState, which picks list or panel by the size of sections and shows errorMessage. A
 * submitted search query is handed on through AppConfig.searchQuery.
 */
package app.ui;

import android.app.Activity;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HomeAdapter;
import app.fetch.HomeTask;

import com.dorvaza.onlinemp3.BaseActivity;
import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import app.listeners.ArtistListener;
import app.listeners.OnItemClickListener;

import app.items.HomeSection;

import utils.ApiClient;
import app.utils.AppConfig;
import utils.DatabaseHelper;
import app.utils.ThemeStore;

/**
 * Home screen listing the home sections from the home endpoint, with an error panel offering retry,
 * downloads and the offline library when nothing can be shown.
 */
public class HomeFragment extends Fragment {
    CircularProgressBar progressBar;
    FrameLayout emptyContainer;
    RecyclerView recyclerView;
    HomeAdapter homeAdapter;
    /**
     * Every section received across all successful loads; only its size is read, by
     * updateEmptyState.
     */
    ArrayList sections;
    /**
     * Used for the network check, request building and showError; its item click callback does
     * nothing.
     */
    ApiClient session;
    /**
     * Source of the recent song ids sent with each home request.
     */
    DatabaseHelper playbackHistory;

    /**
     * Text put into the error panel's message view by updateEmptyState whenever sections is empty.
     */
    private String errorMessage;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the search item from being added on top of items already in the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // IF_ROOM together with COLLAPSE_ACTION_VIEW lets the search field expand from its icon
        // and collapse back into it.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView sv = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        sv.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Without this call onCreateOptionsMenu is never invoked, and the search field is not
        // installed.
        setHasOptionsMenu(true);

        session = new ApiClient(getActivity(), new OnItemClickListener() {
            @Override
            public void onClick(int pos, String type) {

            }
        });
        sections = new ArrayList();
        playbackHistory = new DatabaseHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.rv_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that item changes don't alter the list's own size, so it can skip
        // relaying out the list itself.
        recyclerView.setHasFixedSize(true);

        progressBar = rootView.findViewById(R.id.pb_home);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The error layout is inflated once and kept inside emptyContainer; updateEmptyState later
        // finds tv_empty_msg within it.
        View errors = li.inflate(R.layout.layout_err_internet, null);
        emptyContainer.addView(errors);
        errors.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the same load; on success its items are appended to whatever sections
                // already holds.
                loadHome();
            }
        });

        errors.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), DownloadActivity.class);
                startActivity(i);
            }
        });

        errors.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), OfflineMusicActivity.class);
                startActivity(i);
            }
        });

        // The fetch starts as soon as the view is built, so every recreation of the view fetches
        // again with a fresh sections list.
        loadHome();

        return rootView;
    }


    /**
     * At least one section shows the list; zero shows the error panel instead.
     */
    private void updateEmptyState() {
        if (sections.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            ((TextView) emptyContainer.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
        }
    }

    private void loadHome() {
        // With no network no task starts; the offline message is set and the panel is shown
        // directly.
        if (session.isNetworkAvailable()) {
            String url = "https://api.example/public/api/v1/home";
            // Only the recent playback history from getRecentSongIds("10") and the stored user id are
            // sent; every other request field is an empty string.
            new HomeTask(new ArtistListener() {
                @Override
                public void onEnd(String success, String message, ArrayList items) {
                    // A null activity means the fragment was detached while the task ran; the
                    // result is then dropped with no view changes.
                    if (getActivity() != null) {
                        if (success.equals("1")) {

                            // an empty play queue is filled with the songs of the first section that has any
                            if (AppConfig.playlist.size() == 0 && items.size() > 0) {

                                // Example: sections holding 0, 3 and 5 songs give a queue of the
                                // second section's 3 songs; the break skips the third section.
                                for (int i = 0; i < items.size(); i++) {
                                    HomeSection section = (HomeSection) items.get(i);
                                    if (section.getSongs().size() > 0) {
                                        // The first queued song is then loaded with the source
                                        // "home"; the host activity must be a BaseActivity for
                                        // that cast.
                                        AppConfig.playlist.addAll(section.getSongs());
                                        ((BaseActivity) getActivity()).loadSong(AppConfig.playlist.get(0), "home");
                                        break;
                                    }
                                }
                            }

                            sections.addAll(items);
                            // The sections are loaded anew (Recently Played in a new order) under
                            // the same queue keys: a tap in them has to make them the queue.
                            AppConfig.playlistKey = "";
                            // The adapter gets only this response's items, while sections is what
                            // the empty-state check counts.
                            homeAdapter = new HomeAdapter(getActivity(), items);
                            recyclerView.setAdapter(homeAdapter);
                            // Prepared in case sections is still empty, as when a successful
                            // response holds no items.
                            errorMessage = getString(R.string.err_no_artist_found);
                        } else if (success.equals("-2")) {
                            // For "-2" the server's own message goes to showError, and
                            // errorMessage keeps the value from an earlier outcome.
                            session.showError(message);
                        } else {
                            errorMessage = getString(R.string.err_server);
                        }
                        // The list or the error panel, and no spinner, show for every code once an
                        // activity is present.
                        updateEmptyState();
                        // The spinner is hidden only after the list or panel is chosen.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // List and panel are both hidden while the request runs, so only the spinner
                    // is visible.
                    emptyContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, session.buildRequest(url, 0, "", playbackHistory.getRecentSongIds("10"), "", "", "", "", "", "", "", "", "", "", "", new ThemeStore(getActivity()).getUserId(), "", null)).execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            progressBar.setVisibility(View.GONE);
        }
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query is stored in shared state with each space turned into %20, e.g. "old song"
            // becomes "old%20song"; nothing is passed to SearchFragment directly.
            AppConfig.searchQuery = query.replace(" ", "%20");

            SearchFragment searchFragment = new SearchFragment();
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Home is found by its R.string.home tag and hidden, not removed, so it keeps its
            // state and reappears when the search entry is popped.
            ft.hide(fm.findFragmentByTag(getString(R.string.home)));
            ft.add(R.id.fragment, searchFragment, getString(R.string.search));
            ft.addToBackStack(getString(R.string.search));
            ft.commit();

            // Returning true marks the submit as handled, so the SearchView takes no default
            // action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Nothing is searched while typing; false leaves text changes to the SearchView's
            // default handling.
            return false;
        }
    };
}
