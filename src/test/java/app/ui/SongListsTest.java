package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ServerTestBase;
import app.utils.AppConfig;
import app.utils.ThemeStore;
import ir.ahangat.apk.R;

public class SongListsTest extends ServerTestBase {

    private MainActivity openTab(int tab) {
        MainActivity activity = open(MainActivity.class, null);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertPlays(MainActivity activity, String key, String title, int position) {
        assertEquals(key, AppConfig.playlistKey);
        assertEquals(position, AppConfig.playPosition);
        assertEquals(title, AppConfig.playlist.get(position).getTitle());
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void latestTabPagesFiltersAndPlays() {
        MainActivity activity = openTab(R.id.nav_bottom_latest);
        RecyclerView list = activity.findViewById(R.id.rv_latest);
        pageTo(list, 24);
        assertTrue(viewText(list).contains("Fog Horn Blues"));
        SearchView filter = searchBox(activity);
        filter.setQuery("river", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(viewText(list).contains("River Waltz"));
        tapItem(list, 0);
        assertPlays(activity, "lat", "River Waltz", 22);
    }

    /** A GET of one endpoint of the server, as another device of the user would send it. */
    private static String call(String endpointAndQuery) throws Exception {
        try (InputStream in = new URL(server.origin() + "/public/api/v1/" + endpointAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void favouritesOfTheLoggedInUserPageAndPlay() throws Exception {
        Matcher id = Pattern.compile("\"firebase_id\":\"(\\d+)").matcher(call("signup?type=Normal&email=fan@x.org&password=pw&name=Fan"));
        assertTrue(id.find());
        for (int song = 1; song <= 12; song++) call("song_favourite?user_id=" + id.group(1) + "&song_id=" + song);
        new ThemeStore(RuntimeEnvironment.getApplication()).setUserId(id.group(1));

        MainActivity activity = openTab(R.id.nav_bottom_profile);
        activity.findViewById(R.id.tv_prof_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.rv_latest);
        pageTo(list, 12);
        tapItem(list, 11);
        assertPlays(activity, "fav", "Paper Sky", 11);
    }

    /** The home screen once its sections are shown. */
    private static RecyclerView home(MainActivity activity) {
        waitFor(() -> screenText(activity).contains("Popular Artists"));
        return activity.findViewById(R.id.rv_home);
    }

    private static RecyclerView pushedList(MainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(id);
    }

    @Test
    public void trendingPlaysATappedSong() {
        MainActivity activity = open(MainActivity.class, null);
        RecyclerView home = home(activity);
        home.scrollToPosition(5);
        screenText(activity);
        home.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_home_view_all).performClick();
        RecyclerView list = pushedList(activity, R.id.rv_song_by_cat);
        pageTo(list, 10);
        tapItem(list, 9);
        assertPlays(activity, "trend_all", "Salt and Rope", 9);
    }

    @Test
    public void recentlyPlayedFromTheProfilePlays() {
        MainActivity activity = open(MainActivity.class, null);
        tapItem(section(home(activity), 5), 1);
        playOnce(activity);

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_prof_recent).performClick();
        RecyclerView list = pushedList(activity, R.id.rv_latest);
        pageTo(list, 1);
        assertEquals("Loose Gravel\nThe Tin Orchard\n", viewText(list));
        tapItem(list, 0);
        assertPlays(activity, "recent", "Loose Gravel", 0);
    }
}
