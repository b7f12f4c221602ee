/*
 * Exercises the My Playlists screen reached from the profile tab, with playlists stored through
 * DatabaseHelper. The first test creates a playlist from the add sheet, adds the player's current
 * song to it through the player's playlist picker, and plays that song from
 * SongByMyPlaylistActivity. The second test writes a playlist to the database before start and
 * adds another before the list has loaded. It checks that each playlist is listed exactly once.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.OfflineTestBase;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.SongByMyPlaylistActivity;
import ir.ahangat.apk.R;
import utils.DatabaseHelper;

/** The user's playlists of server songs, from the profile tab. */
public class MyPlaylistTest extends OfflineTestBase {

    @Test
    public void songOfThePlayerAddedToANewPlaylistPlaysFromIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mini player showing Blue Current means a current song exists, which the player's
        // playlist button later adds.
        waitFor(() -> screenText(main).contains("Blue Current\nOren Valeski\nPlay"));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        main.findViewById(R.id.tv_prof_myplaylist).performClick();
        // The list starts with no playlists. cv_my_playlist opens the add sheet, which is then
        // read as the latest dialog.
        waitFor(() -> screenText(main).startsWith("My Playlists\nNo playlists found."));
        main.findViewById(R.id.cv_my_playlist).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText("Evening");
        sheet.findViewById(R.id.button_add_playlist).performClick();
        idle();
        assertTrue(screenText(main).startsWith("My Playlists\nEvening\nNew Playlist\n"));

        main.findViewById(R.id.btn_player_playlist).performClick();
        idle();
        // The picker's first child inside its custom container is the RecyclerView of playlists.
        // Row 0 is Evening, the only playlist that exists.
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        View evening = ((RecyclerView) picker.getChildAt(0)).getChildAt(0);
        assertEquals("Evening", ((TextView) evening.findViewById(R.id.textView_playlist_dialog)).getText().toString());
        evening.findViewById(R.id.cv_playlist_dialog).performClick();
        // The toast is the only sign on this screen that the song was stored in the playlist.
        assertEquals(main.getString(R.string.playlist_added), ShadowToast.getTextOfLatestToast());

        row(main, R.id.rv_myplaylist, 0).performClick();
        SongByMyPlaylistActivity playlist = open(SongByMyPlaylistActivity.class, main);
        // Blue Current is the song added from the player.
        assertTrue(screenText(playlist).startsWith("Evening\nBlue Current\nOren Valeski\n"));
        row(playlist, R.id.rv_song_by_my_playlist, 0).performClick();
        // The song plays from the server's media URL for id 11, so the stored entry keeps the
        // server song's URL.
        assertEquals(server.origin() + "/media/11.wav", play(playlist).getUrl());
    }

    @Test
    public void playlistAddedBeforeTheListHasLoadedIsListedOnce() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addPlaylist("Morning", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        main.findViewById(R.id.tv_prof_myplaylist).performClick();
        // The fragment push runs without idling the main looper, so the add below happens before
        // the list's load has been delivered.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.cv_my_playlist).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText("Evening");
        sheet.findViewById(R.id.button_add_playlist).performClick();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_myplaylist)).getAdapter() != null);
        // Morning then Evening, each once: a load that lands after the add must neither repeat
        // Evening nor drop Morning. The first argument prints the screen when the assertion fails.
        assertTrue(screenText(main), screenText(main).startsWith("My Playlists\nMorning\nEvening\nNew Playlist\n"));
    }
}
