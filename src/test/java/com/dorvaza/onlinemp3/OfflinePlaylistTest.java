/*
 * Tests playlists of device songs stored through DatabaseHelper. A playlist is created in the
 * library's playlists page and filled through Add2OfflinePlaylistActivity and SelectSongActivity.
 * Other tests fill a playlist from recent plays or another playlist, and show the library
 * reflecting playlists added or removed outside it. A playlist screen only shows new songs after
 * the activity is paused and resumed. The SongByOFFPlaylistActivity and library controllers are
 * therefore kept so the tests can drive that lifecycle.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.OfflineTestBase;
import ir.ahangat.apk.R;
import items.DownloadedSong;
import utils.DatabaseHelper;

/** Playlists of device songs: made in the library, filled from the device, recent plays or another playlist. */
public class OfflinePlaylistTest extends OfflineTestBase {

    @Test
    public void playlistMadeInTheLibraryFromDeviceSongs() {
        OfflineMusicActivity library = Robolectric.buildActivity(OfflineMusicActivity.class).setup().get();
        ((ViewPager) library.findViewById(R.id.vp_offline)).setCurrentItem(3);
        idle();
        for (String name : new String[]{"  ", "Road trip"}) {
            library.findViewById(R.id.cv_my_playlist).performClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText(name);
            sheet.findViewById(R.id.button_add_playlist).performClick();
            idle();
            // A blank name keeps the sheet open and adds nothing, while "Road trip" closes it, so
            // the sheet shows exactly when the trimmed name is empty.
            assertEquals(name.trim().isEmpty(), sheet.isShowing());
        }
        assertTrue(screenText(library).contains("Mara Holt\nRoad trip\nNew Playlist"));
        row(library, R.id.rv_myplaylist, 0).performClick();
        // The controller is kept so the playlist can be paused and resumed after songs are added
        // elsewhere.
        ActivityController<SongByOFFPlaylistActivity> shown = Robolectric.buildActivity(SongByOFFPlaylistActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
        SongByOFFPlaylistActivity playlist = shown.get();
        assertTrue(screenText(playlist).contains("No songs in this playlist"));

        playlist.findViewById(R.id.btn_off_playlist_add).performClick();
        Add2OfflinePlaylistActivity sources = open(Add2OfflinePlaylistActivity.class, playlist);
        sources.findViewById(R.id.ll_local).performClick();
        SelectSongActivity select = open(SelectSongActivity.class, sources);
        assertTrue(screenText(select).startsWith("0 selected\nAmber Road\nLio Vance\nBlue Hour\nLio Vance\nCinder\nMara Holt\nAdd"));
        // Rows 0 and 2 are Amber Road and Cinder; Blue Hour is left out.
        row(select, R.id.rv_select, 0).performClick();
        row(select, R.id.rv_select, 2).performClick();
        select.findViewById(R.id.tv_select_add).performClick();
        assertTrue(select.isFinishing());

        // Pausing and resuming reloads the playlist from the database, showing the two songs added
        // by SelectSongActivity.
        shown.pause().resume();
        assertTrue(screenText(playlist).startsWith("Road trip\nAdd Songs\nAmber Road\nLio Vance\nCinder\nMara Holt\n"));
        row(playlist, R.id.rv_song_by_off_playlist, 1).performClick();
        assertEquals("Cinder", play(playlist).getTitle());
        // On a playlist's own row this option removes the song: Amber Road leaves, and Cinder is
        // shown both as the only row and in the playing panel.
        option(row(playlist, R.id.rv_song_by_off_playlist, 0), R.id.tv_option_add_playlist);
        assertEquals(playlist.getString(R.string.remove_from_playlist), ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(playlist).startsWith("Road trip\nAdd Songs\nCinder\nMara Holt\nCinder\nMara Holt\nPause"));
    }

    @Test
    public void songsFromRecentPlaysOrAnotherPlaylist() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addPlaylist("Mix", false);
        db.addPlaylist("Empty", false);
        db.addPlaylist("Online", true);
        // Playlist "1" gets Amber Road. Recent plays hold a device song and a server song, and
        // only the device song is offered later.
        db.addToPlaylist(song("1", "Amber Road", "content://media/external/audio/media/1"), "1", false);
        db.addToRecent(song("3", "Cinder", "content://media/external/audio/media/3"));
        db.addToRecent(song("11", "Blue Current", server.origin() + "/media/11.wav"));

        Add2OfflinePlaylistActivity sources = Robolectric.buildActivity(Add2OfflinePlaylistActivity.class,
                new Intent().putExtra("pid", "2")).setup().get();
        // The playlist created with the true flag is not offered, so only Mix and Empty follow the
        // heading.
        assertTrue(screenText(sources).endsWith("Playlists\nMix\nEmpty\n"));
        sources.findViewById(R.id.ll_recent).performClick();
        SelectSongActivity recent = open(SelectSongActivity.class, sources);
        recent.findViewById(R.id.tv_select_add).performClick();
        // Adding with nothing selected shows a toast and keeps the picker open.
        assertEquals(recent.getString(R.string.select_song), ShadowToast.getTextOfLatestToast());
        assertFalse(recent.isFinishing());
        ((CheckBox) ((Toolbar) recent.findViewById(R.id.toolbar_select)).getMenu().findItem(R.id.menu_cb).getActionView()).setChecked(true);
        assertEquals("1 selected\nCinder\nA\nAdd\n", screenText(recent));
        recent.findViewById(R.id.tv_select_add).performClick();

        row(sources, R.id.rv_add_2_offplay, 0).performClick();
        SelectSongActivity other = open(SelectSongActivity.class, sources);
        row(other, R.id.rv_select, 0).performClick();
        other.findViewById(R.id.tv_select_add).performClick();
        // Cinder comes from recent plays and Amber Road from Mix, in the order they were added to
        // playlist "2".
        assertEquals("[Cinder, Amber Road]", db.loadPlaylistSongs("2", false).stream().map(DownloadedSong::getTitle).collect(Collectors.toList()).toString());
    }

    @Test
    public void playlistsMadeOrRemovedElsewhereShownOnReturn() {
        // The controller is kept so pause and resume can be driven after the database changes.
        ActivityController<OfflineMusicActivity> shown = Robolectric.buildActivity(OfflineMusicActivity.class).setup();
        OfflineMusicActivity library = shown.get();
        ViewPager pages = library.findViewById(R.id.vp_offline);
        pages.setCurrentItem(3);
        idle();
        assertTrue(screenText(library).contains("No playlists found."));
        DatabaseHelper db = new DatabaseHelper(library);
        db.addPlaylist("Road trip", false);
        // Moving away and back to page 3 rebuilds the page, which then shows the playlist added
        // directly in the database.
        pages.setCurrentItem(0);
        pages.setCurrentItem(3);
        idle();
        assertTrue(screenText(library).contains("Road trip\nNew Playlist"));
        assertFalse(screenText(library).contains("No playlists found."));
        db.removePlaylist(db.getPlaylists(false).get(0).getPlayId(), false);
        // After a removal, a pause and resume of the library is enough to show the empty message
        // again.
        shown.pause().resume();
        assertTrue(screenText(library).contains("No playlists found."));
    }

    static DownloadedSong song(String id, String title, String url) {
        // Every test song has artist "A", so "A" follows the title in the pickers.
        return new DownloadedSong(id, title, "A", url, "", "0", "0", "0", "");
    }
}
