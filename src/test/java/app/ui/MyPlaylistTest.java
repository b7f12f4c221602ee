package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.OfflineTestBase;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.SongByMyPlaylistActivity;
import ir.ahangat.apk.R;
import utils.DatabaseHelper;

/** The user's playlists of server songs, from the profile tab. */
public class MyPlaylistTest extends OfflineTestBase {

    static MainActivity myPlaylists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenText(main).contains("Blue Current\nOren Valeski\nPlay"));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        main.findViewById(R.id.tv_prof_myplaylist).performClick();
        waitFor(() -> screenText(main).startsWith("My Playlists\n"));
        return main;
    }

    @Test
    public void songOfThePlayerAddedToANewPlaylistPlaysFromIt() {
        MainActivity main = myPlaylists();
        main.findViewById(R.id.cv_my_playlist).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText("Evening");
        sheet.findViewById(R.id.button_add_playlist).performClick();
        idle();
        assertTrue(screenText(main).startsWith("My Playlists\nEvening\nNew Playlist\n"));

        main.findViewById(R.id.btn_player_playlist).performClick();
        idle();
        RecyclerView picker = pickerList();
        assertEquals("Evening", text(picker, 0, R.id.textView_playlist_dialog));
        picker.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_playlist_dialog).performClick();
        assertEquals(main.getString(R.string.playlist_added), ShadowToast.getTextOfLatestToast());

        row(main, R.id.rv_myplaylist, 0).performClick();
        SongByMyPlaylistActivity playlist = Robolectric.buildActivity(SongByMyPlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(screenText(playlist).startsWith("Evening\nBlue Current\nOren Valeski\n"));
        row(playlist, R.id.rv_song_by_my_playlist, 0).performClick();
        assertEquals(server.origin() + "/media/11.wav", play(playlist).getUrl());
    }

    @Test
    public void playlistsOfOneKindAndDeleted() {
        MainActivity main = myPlaylists();
        assertTrue(screenText(main).contains("No playlists found."));
        main.findViewById(R.id.btn_player_playlist).performClick();
        idle();
        assertNull(pickerList());
        ShadowDialog.getLatestDialog().dismiss();

        DatabaseHelper db = new DatabaseHelper(main);
        db.addPlaylist("Device songs", false);
        db.addPlaylist("Evening", true);
        main.getSupportFragmentManager().popBackStack();
        idle();
        main.findViewById(R.id.tv_prof_myplaylist).performClick();
        waitFor(() -> screenText(main).startsWith("My Playlists\nEvening\nNew Playlist\n"));
        main.findViewById(R.id.btn_player_playlist).performClick();
        idle();
        assertEquals(1, pickerList().getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        row(main, R.id.rv_myplaylist, 0).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screenText(main).startsWith("My Playlists\nNo playlists found."));
        assertEquals(1, db.getPlaylists(false).size());
    }
}
