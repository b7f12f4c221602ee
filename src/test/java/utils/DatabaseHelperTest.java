/*
 * Exercises DatabaseHelper's recent plays, playlists, downloads and about info on Robolectric's
 * test application, closing the helper after each test. Songs differ only by id and URL, so only
 * its device path sets song 9 apart.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.utils.AppConfig;
import items.DownloadedSong;
import items.PlaylistItem;
import model.AppDetails;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static DownloadedSong song(String id, String url) {
        return new DownloadedSong(id, "Song " + id, "Artist", url, "", "1", "2", "3.5", "Pop");
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void recentPlaysNewestFirstOncePerSongWithinLimit() throws Exception {
        for (String id : new String[]{"1", "2", "3", "1"}) {
            db.addToRecent(song(id, "http://h/" + id + ".wav"));
            // Two milliseconds between plays keep their times distinct, so newest-first order is
            // not left to ties.
            Thread.sleep(2);
        }
        db.addToRecent(song("9", "/sdcard/Music/9.mp3"));
        // Song 1, played again last, moves to the front and appears once; song 9 is left out here
        // and comes back only from loadRecent(false, ...).
        assertEquals("1,3,2", db.getRecentSongIds("10"));
        assertEquals("1,3", db.getRecentSongIds("2"));
        ArrayList<DownloadedSong> device = db.loadRecent(false, 10);
        assertEquals(1, device.size());
        assertEquals("9", device.get(0).getId());
        assertEquals("", new DatabaseHelper(RuntimeEnvironment.getApplication()).getRecentSongIds("0"));
    }

    @Test
    public void playlistsKeepSongsOnceAndRemoveByKind() {
        ArrayList<PlaylistItem> mine = db.addPlaylist("Road", true);
        assertEquals(1, mine.size());
        String road = mine.get(0).getPlayId();
        // Each addPlaylist returns that kind's playlists after the insert, newest last: "Car" is
        // index 1 behind "Road", while "Device" starts its own list at index 0.
        String car = db.addPlaylist("Car", true).get(1).getPlayId();
        String offline = db.addPlaylist("Device", false).get(0).getPlayId();
        assertEquals(2, db.getPlaylists(true).size());

        db.addToPlaylist(song("4", "http://h/4"), road, true);
        db.addToPlaylist(song("4", "http://h/4"), road, true);
        db.addToPlaylist(song("4", "http://h/4"), car, true);
        db.addToPlaylist(song("4", "/m/4"), offline, false);
        assertEquals(1, db.loadPlaylistSongs(road, true).size());

        // Removal by song id reaches every playlist of the given kind, here Road and Car, and
        // leaves the device playlist alone.
        db.removeFromPlaylist("4", true);
        assertTrue(db.loadPlaylistSongs(road, true).isEmpty());
        assertTrue(db.loadPlaylistSongs(car, true).isEmpty());
        assertEquals(1, db.loadPlaylistSongs(offline, false).size());
    }

    @Test
    public void downloadsAndAboutInfoAreStored() {
        db.addToDownloads(song("6", "/files/temp/6.mp3"));
        db.addToDownloads(song("6", "/files/temp/6.mp3"));
        assertEquals(1, db.getDownloadedSongs().size());
        db.removeFromDownloads("6");
        assertTrue(db.getDownloadedSongs().isEmpty());

        assertFalse(db.hasAboutInfo());
        AppConfig.aboutInfo = new AppDetails("App", "logo", "desc", "1.0", "Co", "123", "a@b", "site");
        AppConfig.aboutInfo.setText("About us");
        db.saveAboutInfo();
        // aboutInfo is static, so clearing it shows that the values below come from the database.
        // hasAboutInfo reloads them into AppConfig, with setText's text as the description.
        AppConfig.aboutInfo = null;
        assertTrue(db.hasAboutInfo());
        assertEquals("About us", AppConfig.aboutInfo.getDescription());
        assertEquals("site", AppConfig.aboutInfo.getSite());
    }
}
