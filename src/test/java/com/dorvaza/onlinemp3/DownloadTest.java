/*
 * Exercises DownloadService by starting it with intents from order, or with the intent the
 * player's download button records, rather than through the system. Each test then checks three
 * things: the files written under temp, the rows DatabaseHelper returns, and the text or progress
 * bar of the service's notification, read through notice. Later steps open the profile downloads
 * list or DownloadActivity, filter it and tap a row, then compare the song handed to the player
 * with the local file. The tests share the static DownloadService.items and
 * DownloadService.isDownloading() between calls, so a START must come before the ADD and STOP
 * orders sent to the same service.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.OfflineTestBase;
import ir.ahangat.apk.R;
import items.DownloadedSong;
import utils.DatabaseHelper;

/** Songs downloaded from the server through DownloadService, then listed, searched and played. */
public class DownloadTest extends OfflineTestBase {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Every download in these tests is written here, because order puts this path in "file_path",
     * so temp.list() sees only the tests' own files.
     */
    File temp = new File(app.getExternalFilesDir(""), "temp");

    /** An order as BaseActivity's download button gives it, for a server song or from url. */
    Intent order(String action, String id, String... url) {
        // Without an explicit url, the song comes from the test server, e.g. order("ADD", "11")
        // fetches origin + "/media/11.wav" and saves it as temp/11.mp3; only url[0] is ever read.
        String from = url.length > 0 ? url[0] : server.origin() + "/media/" + id + ".wav";
        // The action gets the same prefix the player button uses, e.g. "START" becomes
        // "com.mydownload.action.START"; the item is titled "Song <id>" by "Artist", which is why
        // the lists are later searched for "Song 11\nArtist\n".
        return new Intent(app, DownloadService.class).setAction("com.mydownload.action." + action)
                .putExtra("downloadUrl", from).putExtra("file_path", temp.getPath()).putExtra("file_name", id + ".mp3")
                .putExtra("item", new DownloadedSong(id, "Song " + id, "Artist", from, "", "0", "0", "0", ""));
    }

    /** A view of the download notification. */
    View notice(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout on each call,
        // so repeated polls read the latest text and progress as ordinary views.
        return shadowOf(manager).getNotification(1002).contentView.apply(app, new FrameLayout(app)).findViewById(id);
    }

    @Test
    public void songOfThePlayerDownloadedThenListedInTheProfileAndPlayed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap is only valid once the panel shows the server song, otherwise the button could
        // order a different song or none.
        waitFor(() -> main.findViewById(R.id.btn_player_download).isShown() && screenText(main).contains("Blue Current"));
        main.findViewById(R.id.btn_player_download).performClick();
        assertEquals(main.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        // performClick only records the start intent; the service is built from that recorded
        // intent and started by hand with startId 1.
        Robolectric.buildService(DownloadService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        // the final message is sent just after the queue empties
        waitFor(() -> "1/1 Downloaded".equals(((TextView) notice(R.id.nf_percentage)).getText().toString()));
        // More than 1000 bytes shows the body was written, not just an empty file created.
        assertTrue(new File(temp, "11.mp3").length() > 1000);
        assertEquals("Blue Current", new DatabaseHelper(app).getDownloadedSongs().get(0).getTitle());

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        main.findViewById(R.id.tv_prof_downloads).performClick();
        waitFor(() -> screenText(main).startsWith("Downloads\nBlue Current\nOren Valeski\n"));
        // "zz" matches no row, so the text after the query is no longer a list row; "BLUE" then
        // brings the "Blue Current" row back, showing the filter ignores case.
        search(main, "zz");
        waitFor(() -> screenText(main).startsWith("zz\nBlue Current\nOren Valeski\nPlay"));
        search(main, "BLUE");
        waitFor(() -> screenText(main).startsWith("BLUE\nBlue Current\nOren Valeski\nBlue Current"));
        row(main, R.id.rv_song_by_cat, 0).performClick();
        // A downloaded song plays from its local file path, not from the server url.
        assertEquals(new File(temp, "11.mp3").getPath(), play(main).getUrl());
    }

    @Test
    public void severalQueuedThenListedInTheDownloadsScreenAndPlayedOffline() {
        // Five orders name four distinct ids (2, 11, 12, 3, and 11 again), so the duplicate writes
        // the same 11.mp3 and temp is expected to hold four files.
        DownloadService service = Robolectric.buildService(DownloadService.class, order("START", "2")).create().startCommand(0, 1).get();
        for (String id : new String[]{"11", "12", "3", "11"}) service.onStartCommand(order("ADD", id), 0, 2);
        assertEquals(4, DownloadService.items.size());
        // the final message is sent just after the queue empties
        waitFor(() -> "4/4 Downloaded".equals(((TextView) notice(R.id.nf_percentage)).getText().toString()));
        assertEquals(4, temp.list().length);
        // Removing a file behind the database's back lets listsEachOnce check that a song whose
        // file is gone is not listed.
        new File(temp, "3.mp3").delete();

        // the player's panel shows a server song first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_player_download).isShown());
        // With the permission denied, DownloadActivity asks for it; a denial shows the error
        // toast, and only the later grant lets the list load.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        answer(downloads, PackageManager.PERMISSION_DENIED);
        assertEquals(downloads.getString(R.string.err_cannot_use_features), ShadowToast.getTextOfLatestToast());
        answer(downloads, PackageManager.PERMISSION_GRANTED);
        listsEachOnce(downloads);
        search(downloads, "12");
        // The "12" filter hides "Song 11", so row 0 is Song 12.
        waitFor(() -> !screenText(downloads).contains("Song 11\n"));
        row(downloads, R.id.rv_song_by_cat, 0).performClick();
        assertEquals(new File(temp, "12.mp3").getPath(), play(downloads).getUrl());
        // A local song's panel hides the download button, unlike the server song played before.
        assertFalse(downloads.findViewById(R.id.btn_player_download).isShown());

        // songs downloaded while the list is the queue play when tapped in the lists opened after
        downloaded(service, "4");
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        main.findViewById(R.id.tv_prof_downloads).performClick();
        listsEachOnce(main);
        // Song 4 finished after the queue had emptied, yet the profile list opened afterwards
        // still plays it from its file.
        assertEquals(new File(temp, "4.mp3").getPath(), tapped(main, "4").getUrl());
        downloaded(service, "5");
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        answer(again, PackageManager.PERMISSION_GRANTED);
        assertEquals(new File(temp, "5.mp3").getPath(), tapped(again, "5").getUrl());
    }

    void downloaded(DownloadService service, String id) {
        // Each extra download is a fresh START on the same service, reusing startId 3, and the
        // helper returns only after isDownloading() turns false.
        service.onStartCommand(order("START", id), 0, 3);
        waitFor(() -> !DownloadService.isDownloading());
    }

    /** The song played by a tap on song id found in the list of screen. */
    DownloadedSong tapped(Activity screen, String id) {
        waitFor(() -> screenText(screen).contains("Song " + id + "\n"));
        search(screen, "Song " + id);
        // Waiting for "Song 2" to disappear ensures the filter has applied, so row 0 is the
        // searched song; "Song 12\n" does not contain "Song 2\n", so this check stays unambiguous.
        waitFor(() -> !screenText(screen).contains("Song 2\n"));
        row(screen, R.id.rv_song_by_cat, 0).performClick();
        return play(screen);
    }

    /** The list of screen: each file once, under its own song, and none for the deleted file. */
    void listsEachOnce(Activity screen) {
        waitFor(() -> screenText(screen).contains("Song 2\nArtist\n"));
        String listed = viewText(screen.findViewById(R.id.rv_song_by_cat));
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences, e.g.
        // "Song 2\nArtist\nSong 2\n" splits into 3 pieces, giving 2 and a failure that prints the
        // listed text.
        for (String id : new String[]{"2", "11", "12"}) assertEquals(listed, 1, listed.split("Song " + id + "\n", -1).length - 1);
        assertFalse(listed, listed.contains("Song 3\n"));
    }

    @Test
    public void failedSongsLeaveTheQueueUnsaved() {
        DownloadService service = Robolectric.buildService(DownloadService.class, order("START", "5")).create().startCommand(0, 1).get();
        service.onStartCommand(order("ADD", "99"), 0, 2); // not on the server: 404
        service.onStartCommand(order("ADD", "6", "http://127.0.0.1:1/media/6.wav"), 0, 3); // refused
        // One order is served, one gets a 404 and one is refused, so only 5.mp3 and one database
        // row may remain: failed downloads leave no file and no saved song.
        waitFor(() -> !DownloadService.isDownloading());
        assertEquals("[5.mp3]", java.util.Arrays.toString(temp.list()));
        assertEquals(1, new DatabaseHelper(app).getDownloadedSongs().size());
    }

    @Test
    public void progressShownAndStopped() throws IOException {
        // A loopback socket on a free port with backlog 1 serves the single request this test
        // makes.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // half of the song, then nothing until the app hangs up
            new Thread(() -> {
                try (Socket socket = slow.accept()) {
                    // The header promises 2000 bytes but only 1000 arrive, so progress stops at
                    // 1000/2000 = 50 and the download stays open until stopped.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n" + "x".repeat(1000)).getBytes());
                    while (socket.getInputStream().read() != -1) ;
                } catch (IOException ignored) {
                }
            }).start();
            DownloadService service = Robolectric.buildService(DownloadService.class,
                    order("START", "4", "http://127.0.0.1:" + slow.getLocalPort() + "/media/4.wav")).create().startCommand(0, 1).get();
            waitFor(() -> ((ProgressBar) notice(R.id.progress)).getProgress() == 50);
            // While in progress, the file is named by the id alone, without ".mp3".
            assertTrue(new File(temp, "4").exists());
            // STOP takes effect within onStartCommand: the flag is already false, the partial file
            // is gone and the service has stopped itself when the next lines run.
            service.onStartCommand(order("STOP", "4"), 0, 2);
            assertFalse(DownloadService.isDownloading());
            assertFalse(new File(temp, "4").exists());
            assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            idle();
            // The idle lets any queued work run, proving a stopped download never saves a song.
            assertEquals(0, new DatabaseHelper(app).getDownloadedSongs().size());
        }
    }
}
