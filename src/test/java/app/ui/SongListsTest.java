/*
 * Checks the song lists outside Home against the test server: the Latest tab, trending View All,
 * and the profile's favourites and recently played lists. It covers paging, recreation of a list's
 * view, scrolling while offline, filtering and empty server replies. Each song tap is checked with
 * assertPlays against the static AppConfig queue (key, position, title at position) and the
 * PlayerService play intent. remakeView detaches and reattaches a fragment, which rebuilds its
 * view while the fragment instance stays, to check that a rebuilt view restarts from the first
 * page.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ServerTestBase;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

public class SongListsTest extends ServerTestBase {

    private static void openTab(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        // Idling commits the tab's fragment, so its views can be looked up right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the screen a profile option pushes. */
    private static RecyclerView profileOption(MainActivity activity, int option, int list) {
        activity.findViewById(option).performClick();
        return shown(activity).getView().findViewById(list);
    }

    private static void assertPlays(MainActivity activity, String key, String title, int position) {
        assertEquals(key, AppConfig.playlistKey);
        assertEquals(position, AppConfig.playPosition);
        // The title is read at the queued position, so the check covers the queue's contents as
        // well as the index.
        assertEquals(title, AppConfig.playlist.get(position).getTitle());
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());
    }

    /** Destroys the view of screen and makes it anew, as a pager does with a page it leaves. */
    private static void remakeView(Fragment screen) {
        screen.getParentFragmentManager().beginTransaction().detach(screen).commitNow();
        // commitNow runs each step at once, so the reattached view exists when the caller looks up
        // its list.
        screen.getParentFragmentManager().beginTransaction().attach(screen).commitNow();
    }

    @Test
    public void latestTabPagesFiltersAndPlays() {
        MainActivity activity = open(MainActivity.class, null);
        openTab(activity, R.id.nav_bottom_latest);
        // Latest gives 10 songs per page, so 20 means two pages.
        pageTo(activity.findViewById(R.id.rv_latest), 20);
        // its view made anew lists the pages from the first again
        remakeView(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dash));
        RecyclerView list = activity.findViewById(R.id.rv_latest);
        pageTo(list, 20);
        // a scroll without network gets no page but stops no paging: with the network back, the
        // next scroll to the end gets the next page
        setOnline(activity, false);
        // The text of viewText is discarded. The scroll then goes to the end of the list while
        // offline.
        viewText(list);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 20 items: nothing was loaded while offline.
        assertEquals(20, list.getAdapter().getItemCount());
        setOnline(activity, true);
        list.scrollToPosition(0);
        viewText(list);
        // Back online, scrolling again from the top reaches the end and fetches the rest, 24 songs
        // in all.
        pageTo(list, 24);
        // The query is not submitted, yet the shown list narrows to the single match.
        searchBox(activity).setQuery("river", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("River Waltz\nOren Valeski\n", viewText(list));
        tapItem(list, 0);
        // River Waltz is index 22 of the full 24-song queue, not index 0 of the filtered list, so
        // the queue is built from the unfiltered songs.
        assertPlays(activity, "lat", "River Waltz", 22);
    }

    @Test
    public void trendingPlaysATappedSong() {
        // Section 5's View All is the trending page, and its list's context is the MainActivity.
        RecyclerView list = viewAll(openHome(), 5).getView().findViewById(R.id.rv_song_by_cat);
        pageTo(list, 10);
        tapItem(list, 9);
        // After 10 loaded songs, row 9 queues at position 9 under trend_all.
        assertPlays((MainActivity) list.getContext(), "trend_all", "Salt and Rope", 9);
    }

    @Test
    public void favouritesOfTheLoggedInUserPageAndPlay() throws Exception {
        // The returned user id is used to set favourites through the API directly.
        String user = logIn(RuntimeEnvironment.getApplication(), "fan@x.org");
        for (int song = 1; song <= 12; song++) {
            // Songs 1 to 12 become favourites of this user, one more page than the first 10.
            new URL(server.origin() + "/public/api/v1/song_favourite?user_id=" + user + "&song_id=" + song).openStream().close();
        }
        MainActivity activity = open(MainActivity.class, null);
        openTab(activity, R.id.nav_bottom_profile);
        RecyclerView list = profileOption(activity, R.id.tv_prof_fav, R.id.rv_latest);
        pageTo(list, 12);
        tapItem(list, 11);
        // Paper Sky is the twelfth favourite, at position 11 of the 12-song queue.
        assertPlays(activity, "fav", "Paper Sky", 11);
        // its view made anew lists the first page again
        remakeView(shown(activity));
        RecyclerView again = shown(activity).getView().findViewById(R.id.rv_latest);
        // The rebuilt view lists only the first page of 10 again, not the 12 loaded before.
        waitFor(() -> again.getVisibility() == View.VISIBLE && again.getAdapter() != null && again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void recentlyPlayedFromTheProfilePlays() {
        MainActivity activity = openHome();
        // Stone Bridge, then Loose Gravel
        for (int song = 2; song > 0; song--) {
            tapItem(section(activity.findViewById(R.id.rv_home), 5), song);
            playOnce(activity);
        }
        openTab(activity, R.id.nav_bottom_profile);
        RecyclerView list = profileOption(activity, R.id.tv_prof_recent, R.id.rv_latest);
        pageTo(list, 2);
        // Newest first: Loose Gravel, played last, heads the list.
        assertEquals("Loose Gravel\nThe Tin Orchard\nStone Bridge\nOren Valeski\n", viewText(list));
        tapItem(list, 0);
        assertPlays(activity, "recent", "Loose Gravel", 0);
        // the other song played heads the list made anew, where a tap plays the song tapped
        tapItem(list, 1);
        // Row 1 is Stone Bridge, so after this play the rebuilt list reads Stone Bridge, then
        // Loose Gravel.
        playOnce(activity);
        // back pops the recent screen, so the option below opens a fresh one.
        back(activity);
        RecyclerView again = profileOption(activity, R.id.tv_prof_recent, R.id.rv_latest);
        pageTo(again, 2);
        tapItem(again, 1);
        // Row 1 of the new order is Loose Gravel, at queue position 1.
        assertPlays(activity, "recent", "Loose Gravel", 1);
    }

    @Test
    public void listsTheServerSaysAreEmpty() throws Exception {
        // A newly logged-in user has no favourites and no plays.
        logIn(RuntimeEnvironment.getApplication(), "new@x.org");
        MainActivity activity = open(MainActivity.class, null);
        openTab(activity, R.id.nav_bottom_profile);
        String none = activity.getString(R.string.err_no_songs_found);
        // no favourites yet; nothing played yet (no request at all)
        for (int option : new int[]{R.id.tv_prof_fav, R.id.tv_prof_recent}) {
            // fl_empty is a sibling of the list inside the list's parent.
            View empty = ((View) profileOption(activity, option, R.id.rv_latest).getParent()).findViewById(R.id.fl_empty);
            waitFor(() -> empty.findViewById(R.id.tv_empty_msg) != null
                    && none.equals(((TextView) empty.findViewById(R.id.tv_empty_msg)).getText().toString()));
            back(activity);
        }

        // the page after the last album ends the paging; the albums stay, without the loading row
        openTab(activity, R.id.nav_bottom_home);
        RecyclerView albums = libraryOption(activity, R.id.tv_option_albums).getView().findViewById(R.id.rv_albums);
        // Five items are the albums alone: once paging ends, no loading row is counted.
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 5);
        assertTrue(viewText(albums).contains("Night Signals"));
    }
}
