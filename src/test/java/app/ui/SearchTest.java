/*
 * Covers search from MainActivity's search box against the test server. This includes the combined
 * results page, the View All page of each result kind, each kind's own search page reached from
 * the library options, paging of song results, and empty results. Queries are submitted with
 * setQuery(..., true), and the fragment shown afterwards is read with shown(). Its list is waited
 * on by adapter or item count because results arrive later. For "o", the combined list rv_search
 * has five items, one per kind, in this order: songs, albums, artists, playlists, categories.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;

import org.junit.Test;

import app.ServerTestBase;
import app.items.PlaylistItem2;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

public class SearchTest extends ServerTestBase {

    @Test
    public void searchBoxShowsEveryKindAndSearchesAgain() {
        MainActivity activity = openHome();
        searchBox(activity).setQuery("o", true);
        Fragment search = shown(activity);
        assertEquals(SearchFragment.class, search.getClass());
        RecyclerView list = search.getView().findViewById(R.id.rv_search);
        // Five items means every kind returned something for "o".
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        String found = viewText(list);
        // Each kind's header and one of its items must appear.
        for (String text : new String[]{"Songs", "Open Window", "Albums", "Morning Lines", "Artists", "Oren Valeski"}) {
            assertTrue(text + " in\n" + found, found.contains(text));
        }

        searchBox(activity).setQuery("rain", true);
        // "rain" finds only songs and albums, so the kinds with no results are left out and two
        // sections remain.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Each section starts with its header and a View All entry before its items.
        assertTrue(viewText(list).startsWith("Songs\nView All\nRain on Tin\nThe Tin Orchard\nAlbums\nView All\nRust and Rain\n"));
    }

    @Test
    public void aSongOfNewResultsPlaysTheSongTapped() {
        MainActivity activity = openHome();
        searchBox(activity).setQuery("o", true);
        RecyclerView list = shown(activity).getView().findViewById(R.id.rv_search);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        tapItem(section(list, 0), 0);
        // The tap queues the song row and starts at the tapped song.
        assertEquals("Open Window", AppConfig.playlist.get(AppConfig.playPosition).getTitle());

        // the new results' song row has the same title, so the same queue key
        RecyclerView.Adapter<?> first = list.getAdapter();
        searchBox(activity).setQuery("e", true);
        // The wait compares adapter instances rather than counts, because both queries may produce
        // the same number of sections.
        waitFor(() -> list.getAdapter() != first);
        tapItem(section(list, 0), 0);
        // Paper Sky shows that the queue was rebuilt from the new results, even though the queue
        // key is the same.
        assertEquals("Paper Sky", AppConfig.playlist.get(AppConfig.playPosition).getTitle());
    }

    @Test
    public void viewAllOfAResultsSectionListsAllOfItsKind() {
        MainActivity activity = openHome();
        searchBox(activity).setQuery("o", true);
        Fragment search = shown(activity);
        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        // section, its search page and title, the page's list, the number and the last of the query's results of its kind
        Object[][] kinds = {{0, SearchSongsFragment.class, R.string.search_songs, R.id.rv_song_by_cat, 20, "Neon Moth"},
                {1, SearchAlbumsFragment.class, R.string.search_albums, R.id.rv_albums, 3, "Harbour Lights"},
                {2, SearchArtistsFragment.class, R.string.search_artist, R.id.rv_artist, 3, "Quiet Harbour Trio"},
                {3, SearchPlaylistFragment.class, R.string.search_playlist, R.id.rv_albums, 3, "Road Trip"},
                {4, ArtistsFragment.class, R.string.search_categories, R.id.rv_artist, 4, "Electronic"}};
        for (Object[] kind : kinds) {
            // viewAll pushes that section's page, and the action bar title must switch to the
            // kind's own string.
            Fragment page = viewAll(activity, results, (Integer) kind[0]);
            assertEquals(kind[1], page.getClass());
            assertEquals(activity.getString((Integer) kind[2]), activity.getSupportActionBar().getTitle());
            RecyclerView list = page.getView().findViewById((Integer) kind[3]);
            // Paging up to the kind's full count and finding its last result shows that every page
            // of the query was fetched.
            pageTo(list, (Integer) kind[4]);
            assertTrue(viewText(list) + " has " + kind[5], viewText(list).contains((String) kind[5]));
            back(activity);
            // back returns to the same SearchFragment instance, so the combined results are not
            // rebuilt.
            assertEquals(search, shown(activity));
        }
    }

    @Test
    public void eachKindsPageFromItsListsSearchBox() {
        MainActivity activity = openHome();
        // library option, query, search page, its list, the found item
        Object[][] kinds = {{R.id.tv_option_artist, "lumen", SearchArtistsFragment.class, R.id.rv_artist, "Lumen Drift"},
                {R.id.tv_option_albums, "river", SearchAlbumsFragment.class, R.id.rv_albums, "Slow River"},
                {R.id.tv_option_cat, "jazz", ArtistsFragment.class, R.id.rv_artist, "Jazz"},
                {R.id.tv_option_playlist, "road", SearchPlaylistFragment.class, R.id.rv_albums, "Road Trip"}};
        for (Object[] kind : kinds) {
            // The library option opens that kind's page, so the search box then searches only that
            // kind.
            libraryOption(activity, (Integer) kind[0]);
            searchBox(activity).setQuery((String) kind[1], true);
            Fragment page = shown(activity);
            assertEquals(kind[2], page.getClass());
            RecyclerView list = page.getView().findViewById((Integer) kind[3]);
            waitFor(() -> viewText(list).contains((String) kind[4]));
            tapItem(list, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            Object item = opened.getSerializableExtra("item");
            // Some kinds open with a PlaylistItem2 in the "item" extra and others with a "name"
            // string. The check accepts either.
            assertEquals(kind[4], item != null ? ((PlaylistItem2) item).getName() : opened.getStringExtra("name"));
            back(activity);
            // Two backs pop the search page and then the library page, so the next kind starts
            // from the same screen.
            back(activity);
        }
    }

    @Test
    public void songSearchPagesAndASecondSearchPagesAgain() {
        MainActivity activity = openHome();
        // Section 5's View All is the trending songs page, so submitting from there pushes
        // SearchSongsFragment.
        viewAll(activity, 5);
        searchBox(activity).setQuery("o", true);
        Fragment page = shown(activity);
        assertEquals(SearchSongsFragment.class, page.getClass());
        RecyclerView list = page.getView().findViewById(R.id.rv_song_by_cat);
        // "o" has 20 song results in all, which is two pages.
        pageTo(list, 20);
        // to its end, where an empty page ends paging
        list.scrollBy(0, 100000);
        tasksDone();

        // After the first query's paging has ended, a new query must page again. "a" starts at 10
        // items and reaches 23.
        searchBox(activity).setQuery("a", true);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pageTo(list, 23);
        tapItem(list, 22);
        // The queue holds all 23 loaded results under key searchsong, and position 22 is the last
        // one tapped.
        assertEquals("searchsong", AppConfig.playlistKey);
        assertEquals(23, AppConfig.playlist.size());
        assertEquals(22, AppConfig.playPosition);
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void searchesThatFindNothingSayNothingFound() {
        MainActivity activity = openHome();
        searchBox(activity).setQuery("zzz", true);
        View search = shown(activity).getView();
        waitFor(() -> viewText(search).contains(activity.getString(R.string.err_no_data_found)));
        // With no results, rl_search is hidden and only the message remains.
        assertEquals(View.GONE, search.findViewById(R.id.rl_search).getVisibility());

        back(activity);
        // The artists page has its own empty message, err_no_artist_found, not the general one.
        libraryOption(activity, R.id.tv_option_artist);
        searchBox(activity).setQuery("zzz", true);
        View artists = shown(activity).getView();
        waitFor(() -> viewText(artists).contains(activity.getString(R.string.err_no_artist_found)));
    }
}
