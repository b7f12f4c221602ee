package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

/** Playlists of the device's songs: made in the library, filled from the device, recent plays or another playlist. */
public class OfflinePlaylistTest extends OfflineTestBase {

    static <T extends Activity> T open(Class<T> screen, Activity from) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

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
            assertEquals(name.trim().isEmpty(), sheet.isShowing());
        }
        assertTrue(screenText(library).contains("Mara Holt\nRoad trip\nNew Playlist"));
        row(library, R.id.rv_myplaylist, 0).performClick();
        ActivityController<SongByOFFPlaylistActivity> shown = Robolectric.buildActivity(SongByOFFPlaylistActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
        SongByOFFPlaylistActivity playlist = shown.get();
        assertTrue(screenText(playlist).contains("No songs in this playlist"));

        playlist.findViewById(R.id.btn_off_playlist_add).performClick();
        Add2OfflinePlaylistActivity sources = open(Add2OfflinePlaylistActivity.class, playlist);
        sources.findViewById(R.id.ll_local).performClick();
        SelectSongActivity select = open(SelectSongActivity.class, sources);
        assertTrue(screenText(select).startsWith("0 selected\nAmber Road\nLio Vance\nBlue Hour\nLio Vance\nCinder\nMara Holt\nAdd"));
        row(select, R.id.rv_select, 0).performClick();
        row(select, R.id.rv_select, 2).performClick();
        select.findViewById(R.id.tv_select_add).performClick();
        assertTrue(select.isFinishing());

        shown.pause().resume();
        assertTrue(screenText(playlist).startsWith("Road trip\nAdd Songs\nAmber Road\nLio Vance\nCinder\nMara Holt\n"));
        row(playlist, R.id.rv_song_by_off_playlist, 1).performClick();
        assertEquals("Cinder", play(playlist).getTitle());
        option(row(playlist, R.id.rv_song_by_off_playlist, 0), R.id.tv_option_add_playlist);
        assertEquals(playlist.getString(R.string.remove_from_playlist), ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(playlist).startsWith("Road trip\nAdd Songs\nCinder\nMara Holt\nCinder\nMara Holt\nPause"));
    }

    @Test
    public void songsFromRecentPlaysAnotherPlaylistOrASongsMenu() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addPlaylist("Mix", false);
        db.addPlaylist("Empty", false);
        db.addPlaylist("Online", true);
        DownloadedSong amber = new DownloadedSong("1", "Amber Road", "Lio Vance", "content://media/external/audio/media/1", "", "0", "0", "0", "");
        db.addToPlaylist(amber, "1", false);
        db.addToRecent(new DownloadedSong("3", "Cinder", "Mara Holt", "content://media/external/audio/media/3", "", "0", "0", "0", ""));
        db.addToRecent(new DownloadedSong("11", "Blue Current", "Oren Valeski", "http://127.0.0.1/media/11.wav", "", "0", "0", "0", ""));

        Add2OfflinePlaylistActivity sources = Robolectric.buildActivity(Add2OfflinePlaylistActivity.class,
                new Intent().putExtra("pid", "2")).setup().get();
        assertTrue(screenText(sources).endsWith("Playlists\nMix\nEmpty\n"));
        sources.findViewById(R.id.ll_recent).performClick();
        SelectSongActivity recent = open(SelectSongActivity.class, sources);
        recent.findViewById(R.id.tv_select_add).performClick();
        assertEquals(recent.getString(R.string.select_song), ShadowToast.getTextOfLatestToast());
        assertFalse(recent.isFinishing());
        ((CheckBox) ((Toolbar) recent.findViewById(R.id.toolbar_select)).getMenu().findItem(R.id.menu_cb).getActionView()).setChecked(true);
        assertEquals("1 selected\nCinder\nMara Holt\nAdd\n", screenText(recent));
        recent.findViewById(R.id.tv_select_add).performClick();

        row(sources, R.id.rv_add_2_offplay, 0).performClick();
        SelectSongActivity other = open(SelectSongActivity.class, sources);
        assertTrue(screenText(other).contains("Amber Road\nLio Vance\nAdd"));
        row(other, R.id.rv_select, 0).performClick();
        other.findViewById(R.id.tv_select_add).performClick();
        assertEquals("[Cinder, Amber Road]", titles(db.loadPlaylistSongs("2", false)));

        // a library song's menu offers the device playlists only
        OfflineMusicActivity library = Robolectric.buildActivity(OfflineMusicActivity.class).setup().get();
        waitFor(() -> screenText(library).contains("Blue Hour"));
        option(row(library, R.id.rv_song_by_cat, 1), R.id.tv_option_add_playlist);
        RecyclerView picker = pickerList();
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals("Mix", text(picker, 0, R.id.textView_playlist_dialog));
        picker.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_playlist_dialog).performClick();
        assertEquals("[Amber Road, Blue Hour]", titles(db.loadPlaylistSongs("1", false)));
    }

    static String titles(java.util.List<DownloadedSong> songs) {
        return songs.stream().map(DownloadedSong::getTitle).collect(java.util.stream.Collectors.toList()).toString();
    }
}
