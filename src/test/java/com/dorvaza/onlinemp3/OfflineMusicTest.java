/*
 * Tests the device music library in OfflineMusicActivity, whose songs come from DeviceMedia.songs.
 * The pager holds songs, albums, artists and playlists pages; each list is filtered with search,
 * and its rows open SongByOfflineActivity or play. Permission answers gate whether anything is
 * read. Deleting goes through a system confirmation for another app's song, through an error toast
 * when the store has lost the song, and directly for the app's own song. The shared list
 * DeviceMedia.songs is edited in place to set up these cases.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.OfflineTestBase;
import ir.ahangat.apk.R;

/** The music library of the device: its tabs, their filters, the songs of an album or artist. */
public class OfflineMusicTest extends OfflineTestBase {

    @Test
    public void libraryFromTheDashboardListsFiltersAndPlays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab_home_library).performClick();
        idle();
        // The dashboard's library button opens an options dialog, and this option starts the
        // library.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_music_lib).performClick();
        OfflineMusicActivity library = open(OfflineMusicActivity.class, main);
        waitFor(() -> screenText(library).contains("Amber Road\nLio Vance\nBlue Hour\nLio Vance\nCinder\nMara Holt"));
        // "bl" keeps only Blue Hour, so Cinder must disappear.
        search(library, "bl");
        waitFor(() -> screenText(library).contains("Blue Hour") && !screenText(library).contains("Cinder"));

        ViewPager pager = library.findViewById(R.id.vp_offline);
        pager.setCurrentItem(2);
        waitFor(() -> screenText(library).contains("Lio Vance\nMara Holt"));
        // Row 0 of the artists page is Lio Vance, whose screen lists both of that artist's songs
        // under the heading.
        tap(library, R.id.rv_artist, 0);
        SongByOfflineActivity artist = open(SongByOfflineActivity.class, library);
        waitFor(() -> screenText(artist).startsWith("Lio Vance\nAmber Road\nLio Vance\nBlue Hour\nLio Vance\n"));

        pager.setCurrentItem(1);
        waitFor(() -> screenText(library).contains("Coastline\nLio Vance\nEmbers\nMara Holt"));
        search(library, "emb");
        waitFor(() -> !screenText(library).contains("Coastline"));
        // After the "emb" filter, row 0 of the albums page is Embers.
        tap(library, R.id.rv_albums, 0);
        SongByOfflineActivity album = open(SongByOfflineActivity.class, library);
        waitFor(() -> screenText(album).startsWith("Embers\nCinder\nMara Holt\n"));
        row(album, R.id.rv_song_by_cat, 0).performClick();
        // A device song plays from its content uri, here media id 3 for Cinder.
        assertEquals("content://media/external/audio/media/3", play(album).getUrl());
        assertTrue(screenText(album).contains("Pause\nCinder\nMara Holt"));
    }

    @Test
    public void withoutThePermissionNothingIsRead() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        OfflineMusicActivity library = Robolectric.buildActivity(OfflineMusicActivity.class).setup().get();
        // Creating the activity requests READ_MEDIA_AUDIO before reading any media.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(library).getLastRequestedPermission().requestedPermissions[0]);
        answer(library, PackageManager.PERMISSION_DENIED);
        assertEquals(library.getString(R.string.err_cannot_use_features), ShadowToast.getTextOfLatestToast());
        // After a denial no pager adapter is set, so no page is built.
        assertNull(((ViewPager) library.findViewById(R.id.vp_offline)).getAdapter());

        // allowed later, on a device without music
        DeviceMedia.songs.clear();
        answer(library, PackageManager.PERMISSION_GRANTED);
        ((ViewPager) library.findViewById(R.id.vp_offline)).setCurrentItem(1);
        waitFor(() -> screenText(library).contains("No songs found.\nGo to Downloads\nNo albums found."));
    }

    @Test
    public void deletingASongFile() {
        OfflineMusicActivity library = Robolectric.buildActivity(OfflineMusicActivity.class).setup().get();
        waitFor(() -> screenText(library).contains("Cinder"));
        // a song of another app, under a filter: the system asks the user, who refuses, then agrees
        search(library, "cin");
        waitFor(() -> !screenText(library).contains("Amber Road"));
        // The first pass refuses the system request, so Cinder stays listed; the second agrees and
        // deletes it, so the deleted toast only follows the second answer.
        for (int answer : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            assertTrue(screenText(library).contains("Cinder"));
            option(row(library, R.id.rv_song_by_cat, 0), R.id.tv_option_delete, R.id.btn_bottom_logout);
            // The answer is delivered against the request code of the last IntentSender the
            // activity started.
            shadowOf(library).callOnActivityResult(shadowOf(library).getLastIntentSenderRequest().requestCode, answer, null);
            idle();
        }
        assertEquals(library.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        search(library, "");
        waitFor(() -> screenText(library).contains("Amber Road"));
        assertFalse(screenText(library).contains("Cinder"));
        // a song the store no longer has
        DeviceMedia.songs.remove(1);
        option(row(library, R.id.rv_song_by_cat, 1), R.id.tv_option_delete, R.id.btn_bottom_logout);
        assertEquals(library.getString(R.string.error_file_delete), ShadowToast.getTextOfLatestToast());
        // the app's own song, under a filter
        search(library, "amb");
        waitFor(() -> !screenText(library).contains("Blue Hour"));
        // The app's own song is deleted with no system request, leaving a single song in the
        // store.
        option(row(library, R.id.rv_song_by_cat, 0), R.id.tv_option_delete, R.id.btn_bottom_logout);
        assertEquals(1, DeviceMedia.songs.size());
        search(library, "");
        assertTrue(screenText(library).contains("Playlists\nBlue Hour\nLio Vance\n"));
    }
}
