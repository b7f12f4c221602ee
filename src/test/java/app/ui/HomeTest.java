/*
 * Drives the Home tab of MainActivity against the test server and checks what each of its sections
 * does when tapped. Each test opens Home and taps items by section index and row in the rv_home
 * list. It reads the outcome from the shadow activity's next started activity or service, or from
 * the static AppConfig queue fields playlist, playlistKey and playPosition. The tests rely on this
 * section order: 0 banners, 1 categories, 2 artists, 3 albums, 4 server playlists, 5 trending
 * songs and 6 recently played. The recently played section appears only after a song has played,
 * which makes seven sections.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.dorvaza.onlinemp3.SongByCatActivity;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import org.junit.Test;

import app.ServerTestBase;
import app.items.PlaylistItem2;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

public class HomeTest extends ServerTestBase {

    @Test
    public void sectionsTheirTapsAndTheFirstSongsQueue() {
        MainActivity activity = openHome();
        // the empty queue got the first section with songs (trending), its first song in the panel
        assertEquals(10, AppConfig.playlist.size());
        assertEquals("Blue Current", AppConfig.playlist.get(0).getTitle());
        assertEquals("Blue Current", ((TextView) activity.findViewById(R.id.tv_min_title)).getText().toString());

        // section, item, its type, id and name, one of its songs
        Object[][] taps = {{1, 1, R.string.categories, "2", "Rock", "Iron Fence"}, {2, 0, R.string.artist, "1", "Marla Quenby", "Paper Sky"},
                {3, 0, R.string.albums, "5", "Night Signals", "Neon Moth"}};
        RecyclerView home = activity.findViewById(R.id.rv_home);
        // Categories, artists and albums all start the same SongByCatActivity and differ only by
        // the type extra, which is the string resource of that kind. The same intent is then used
        // to open the activity, to check that its list loads a song of the tapped item.
        for (Object[] tap : taps) {
            tapItem(section(home, (Integer) tap[0]), (Integer) tap[1]);
            // getNextStartedActivity takes the intent off the shadow's queue, so each tap's intent
            // is read exactly once and cannot be confused with the next one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SongByCatActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(activity.getString((Integer) tap[2]), intent.getStringExtra("type"));
            assertEquals(tap[3], intent.getStringExtra("id"));
            assertEquals(tap[4], intent.getStringExtra("name"));
            SongByCatActivity songs = open(SongByCatActivity.class, intent);
            waitFor(() -> viewText(songs.findViewById(R.id.rv_song_by_cat)).contains((String) tap[5]));
        }

        // a banner and a playlist open the playlist's songs
        home.scrollToPosition(0);
        // The text of viewText is discarded. The call comes before the holder lookup, which
        // returns null for a position that has no bound view after the scroll.
        viewText(home);
        EnchantedViewPager banners = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewPager_home);
        // The page tagged for position 1 is the second banner, and its click must open the Workout
        // Mix playlist.
        banners.findViewWithTag(EnchantedViewPager.ENCHANTED_VIEWPAGER_POSITION + 1).performClick();
        assertEquals("Workout Mix", ((PlaylistItem2) shadowOf(activity).getNextStartedActivity().getSerializableExtra("item")).getName());
        tapItem(section(home, 4), 2);
        Intent playlist = shadowOf(activity).getNextStartedActivity();
        assertEquals("Late Night", ((PlaylistItem2) playlist.getSerializableExtra("item")).getName());
        SongByServerPlaylistActivity songs = open(SongByServerPlaylistActivity.class, playlist);
        waitFor(() -> viewText(songs.findViewById(R.id.rv_song_by_playlist)).contains("Static Garden"));

        // a song plays its section from the tapped one
        tapItem(section(home, 5), 2);
        // The key is "home" joined to the section title. playPosition 2 equals the tapped row, so
        // the whole trending section is queued, not only the one song.
        assertEquals("homeTrending Songs", AppConfig.playlistKey);
        assertEquals(2, AppConfig.playPosition);
        // The tap starts PlayerService with ACTION_PLAY, so it plays at once rather than only
        // filling the queue.
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void recentlyPlayedLoadedAnewPlaysTheSongTapped() {
        MainActivity activity = openHome();
        // Holds the titles at playPosition after taps on trending rows 3 and 4, in the order they
        // were played.
        String[] played = new String[2];
        for (int i = 0; i < 2; i++) {
            tapItem(section(activity.findViewById(R.id.rv_home), 5), 3 + i);
            played[i] = AppConfig.playlist.get(AppConfig.playPosition).getTitle();
            playOnce(activity);
        }
        // newest first: row 1 holds the first song played, and once that plays again, the second
        for (String song : played) {
            // Home is reloaded before each tap so that the recent section reflects the last play,
            // which is what the test name requires.
            reloadHome(activity);
            // Row 1 always picks the older of the two songs. After A then B, the order is B, A, so
            // row 1 is A. After A plays again, the order is A, B, so row 1 is B.
            tapItem(section(activity.findViewById(R.id.rv_home), 6), 1);
            assertEquals(song, AppConfig.playlist.get(AppConfig.playPosition).getTitle());
            playOnce(activity);
        }
    }

    @Test
    public void viewAllPushesTheSectionsItems() {
        MainActivity activity = openHome();
        // a song played once makes the recent section
        tapItem(section(activity.findViewById(R.id.rv_home), 5), 3);
        playOnce(activity);
        // The reload makes section 6, the recent section, exist for the View All in the table
        // below.
        reloadHome(activity);

        Object[][] views = {{1, CategoriesFragment.class, "Electronic"}, {2, ArtistFragment.class, "Lumen Drift"},
                {3, AlbumsFragment.class, "Morning Lines"}, {4, ServerAlbumsFragment.class, "Road Trip"},
                {5, TrendingSongsFragment.class, "Salt and Rope"}, {6, LatestSongsFragment.class, "Static Garden"}};
        for (Object[] view : views) {
            // back pops the pushed fragment, so the next index is tapped on Home again.
            Fragment pushed = viewAll(activity, (Integer) view[0]);
            assertEquals(view[1], pushed.getClass());
            waitFor(() -> viewText(pushed.getView()).contains((String) view[2]));
            back(activity);
        }
    }

    /** Goes to another tab and back to Home, which loads its sections again. */
    private static void reloadHome(MainActivity activity) {
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        // Selecting another tab first makes the Home selection a real change. The wait needs seven
        // sections, which holds only once a song has played, so this helper is called only after
        // playOnce.
        tabs.setSelectedItemId(R.id.nav_bottom_latest);
        tabs.setSelectedItemId(R.id.nav_bottom_home);
        waitFor(() -> {
            RecyclerView home = activity.findViewById(R.id.rv_home);
            return home.getAdapter() != null && home.getAdapter().getItemCount() == 7;
        });
    }
}
