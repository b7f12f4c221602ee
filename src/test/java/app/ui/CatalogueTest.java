/*
 * Walks the library screens of the main activity using data from the test server. Each grid of
 * artists, albums, categories and server playlists must open the right songs screen with the
 * tapped item's data. The category grid must show again after a search and back. A server playlist
 * must load after a retry, play all its songs and play from a filtered list. The lists fill
 * asynchronously, so each test waits on view text or item counts rather than a fixed delay.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.PlayerService;
import com.dorvaza.onlinemp3.SongByCatActivity;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;

import org.junit.Test;

import app.ServerTestBase;
import app.items.PlaylistItem2;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

public class CatalogueTest extends ServerTestBase {

    @Test
    public void libraryOptionsOpenGridsWhoseTapsOpenTheSongs() {
        // Opened without an intent. The back at the end of each loop returns to the library, so
        // the next option can be tapped.
        MainActivity activity = open(MainActivity.class, null);
        // option, its grid, the grid's list, the tapped third item, its type, the last item
        Object[][] options = {{R.id.tv_option_artist, ArtistFragment.class, R.id.rv_artist, "Oren Valeski", R.string.artist, "Lumen Drift"},
                {R.id.tv_option_albums, AlbumsFragment.class, R.id.rv_albums, "Slow River", R.string.albums, "Night Signals"},
                {R.id.tv_option_cat, CategoriesFragment.class, R.id.rv_cat, "Jazz", R.string.categories, "Electronic"},
                {R.id.tv_option_playlist, ServerAlbumsFragment.class, R.id.rv_albums, "Late Night", 0, "Road Trip"}};
        for (Object[] option : options) {
            Fragment grid = libraryOption(activity, (Integer) option[0]);
            assertEquals(option[1], grid.getClass());
            RecyclerView list = grid.getView().findViewById((Integer) option[2]);
            // Waiting for the last item's text means the whole list has loaded before the tap.
            waitFor(() -> viewText(list).contains((String) option[5]));
            // Index 2 is the third item, so its name and the id "3" are what the intent must
            // carry.
            tapItem(list, 2);
            Intent songs = shadowOf(activity).getNextStartedActivity();
            // A server playlist passes the whole PlaylistItem2 as "item", while the other grids
            // pass type, id and name as strings. That is why the playlist row's type is 0 and
            // never read.
            if (option[1] == ServerAlbumsFragment.class) {
                assertEquals(SongByServerPlaylistActivity.class.getName(), songs.getComponent().getClassName());
                assertEquals(option[3], ((PlaylistItem2) songs.getSerializableExtra("item")).getName());
            } else {
                assertEquals(SongByCatActivity.class.getName(), songs.getComponent().getClassName());
                assertEquals(activity.getString((Integer) option[4]), songs.getStringExtra("type"));
                assertEquals("3", songs.getStringExtra("id"));
                assertEquals(option[3], songs.getStringExtra("name"));
            }
            back(activity);
        }
    }

    @Test
    public void categoriesShowAgainBackFromASearch() {
        MainActivity activity = openHome();
        Fragment categories = libraryOption(activity, R.id.tv_option_cat);
        // laid out, the grid asks for its next page (there is none) before the search opens
        waitFor(() -> viewText(categories.getView().findViewById(R.id.rv_cat)).contains("Electronic"));
        searchBox(activity).setQuery("rock", true);
        // Submitting the query replaces the grid with ArtistsFragment for the results. After back,
        // the categories fragment has to show its grid again.
        assertEquals(ArtistsFragment.class, shown(activity).getClass());
        back(activity);
        waitFor(() -> viewText(categories.getView().findViewById(R.id.rv_cat)).contains("Electronic"));
    }

    @Test
    public void serverPlaylistPlaysAllAndFilters() {
        MainActivity main = openHome();
        // The fourth item of the fifth home section starts the server playlist screen opened
        // below.
        tapItem(section(main.findViewById(R.id.rv_home), 4), 3);
        // opened offline, then retried online
        setOnline(main, false);
        SongByServerPlaylistActivity activity = open(SongByServerPlaylistActivity.class, shadowOf(main).getNextStartedActivity());
        TextView count = activity.findViewById(R.id.tv_playlist_no_song);
        // With no network the count shows zero songs and the panel shows the no-internet message.
        assertEquals("0 " + activity.getString(R.string.songs), count.getText().toString());
        assertTrue(screenText(activity).contains(activity.getString(R.string.err_internet_not_conn)));
        setOnline(main, true);
        activity.findViewById(R.id.fl_empty).findViewById(R.id.btn_empty_try).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_song_by_playlist);
        waitFor(() -> viewText(list).contains("Backroad Sparks"));
        assertEquals("8 " + activity.getString(R.string.songs), count.getText().toString());

        activity.findViewById(R.id.iv_playlist_playall).performClick();
        // Play all stores the key "serverplay" followed by the playlist's name, along with the
        // eight songs and position 0. It then starts PlayerService with ACTION_PLAY.
        assertEquals("serverplayRoad Trip", AppConfig.playlistKey);
        assertEquals(8, AppConfig.playlist.size());
        assertEquals(0, AppConfig.playPosition);
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());

        searchBox(activity).setQuery("north", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapItem(list, 0);
        // The filtered list holds one row, yet the play position is 5. That is the song's index in
        // the full eight-song playlist, as the next line shows.
        assertEquals(5, AppConfig.playPosition);
        assertEquals("North Pier", AppConfig.playlist.get(5).getTitle());
        assertEquals(PlayerService.ACTION_PLAY, shadowOf(activity).getNextStartedService().getAction());
    }
}
