/*
 * Reuses HomeAdapter's section binding for search results and adds a handler on each section's
 * view-all label. After the parent binds a row, the label is wired to openSearchPage with the
 * row's view type. openSearchPage picks one of the paged search fragments and pushes it over
 * whatever fragment fills the activity's R.id.fragment container.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.items.HomeSection;
import app.ui.ArtistsFragment;
import app.ui.SearchAlbumsFragment;
import app.ui.SearchArtistsFragment;
import app.ui.SearchPlaylistFragment;
import app.ui.SearchSongsFragment;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

/**
 * Search results: the search endpoint answers in home sections, so they are shown, and their rows
 * open, as on the home screen; a section's "view all" opens the search page of its kind.
 */
public class SearchListAdapter extends HomeAdapter {

    public SearchListAdapter(Context context, ArrayList<HomeSection> items) {
        super(context, items);
        // Every search's song row is titled alike, so it has the same queue key: a tap in new results
        // has to make them the queue.
        AppConfig.playlistKey = "";
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only section layouts that contain the view-all label get a handler; findViewById returns
        // null for other row layouts, and those rows are left alone.
        View viewAllView = holder.itemView.findViewById(R.id.tv_home_view_all);
        if (viewAllView != null) {
            // The view type is looked up at click time from the holder's current position, so it
            // matches the section the row shows at that moment.
            viewAllView.setOnClickListener(view -> openSearchPage(getItemViewType(holder.getAbsoluteAdapterPosition())));
        }
    }

    /**
     * Shows all of the query's results of a section's kind, paged, over the results; the page
     * reads AppConfig.searchQuery and sets its own title, which names the back stack entry.
     */
    private void openSearchPage(int viewType) {
        Fragment fragment;
        int title;
        if (viewType == VIEW_TYPE_SONG) {
            fragment = new SearchSongsFragment();
            title = R.string.search_songs;
        } else if (viewType == VIEW_TYPE_ALBUM) {
            fragment = new SearchAlbumsFragment();
            title = R.string.search_albums;
        } else if (viewType == VIEW_TYPE_ARTIST) {
            fragment = new SearchArtistsFragment();
            title = R.string.search_artist;
        } else if (viewType == VIEW_TYPE_PLAYLIST) {
            fragment = new SearchPlaylistFragment();
            title = R.string.search_playlist;
        } else {
            fragment = new ArtistsFragment();
            title = R.string.search_categories;
        }
        // context is cast to AppCompatActivity, so this adapter must be built with an activity
        // context; any other context throws ClassCastException on the first view-all tap.
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment now in the container is hidden, not removed, so the results keep their
        // state and reappear when this back stack entry is popped.
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(
                R.id.fragment
        ));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(title));
        fragmentTransaction.addToBackStack(context.getString(title));
        fragmentTransaction.commit();
    }
}
