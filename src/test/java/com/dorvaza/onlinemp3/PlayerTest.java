/*
 * Tests MainActivity's player panel while PlayerService plays a song tapped on the Latest tab.
 * playFromLatest opens the tab, taps a row and builds the service from the start intent the tap
 * records. press and the seek step then feed each later recorded intent into that same service,
 * since a click alone only records an intent. The static queue in AppConfig is reset before each
 * test, and the service is destroyed after it, so tests do not inherit each other's playback. The
 * panel's actions are checked against the playing song: favourite, rate, playlist, download,
 * equalizer and report, plus the prompts given when logged out or offline.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bullhead.equalizer.EqualizerFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ServerTestBase;
import app.utils.AppConfig;
import ir.ahangat.apk.R;
import items.DownloadedSong;
import utils.DatabaseHelper;

/** The player panel of MainActivity with PlayerService playing a song tapped on the Latest tab. */
public class PlayerTest extends ServerTestBase {
    MainActivity activity;
    ServiceController<PlayerService> player;

    @Before
    public void emptyQueue() {
        // The static queue and its key outlive each test, so both are reset before the Latest tab
        // fills them.
        AppConfig.playlist.clear();
        AppConfig.playlistKey = "";
    }

    @After
    public void stopPlayer() {
        if (player != null) player.destroy();
    }

    /** Opens the Latest tab, taps its row-th song and runs the service the tap starts. */
    private RecyclerView playFromLatest(int row) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_latest);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_latest);
        // More than row + 1 items are required so the next song exists for the skip step.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row + 1);
        screenText(activity);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // nextService fails the test unless the recorded intent carries ACTION_PLAY.
        player = Robolectric.buildService(PlayerService.class, nextService(PlayerService.ACTION_PLAY)).create().startCommand(0, 1);
        waitFor(PlayerService::isPlaying);
        return list;
    }

    private Intent nextService(String action) {
        // Each call consumes the oldest recorded start intent, so calls must follow the order of
        // the clicks.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** Taps a panel button and lets the service run the action it sends. */
    private void press(int button, String action) {
        activity.findViewById(button).performClick();
        // The same service receives the action, so its playback state persists across presses.
        player.get().onStartCommand(nextService(action), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_row_song_title)).getText().toString();
    }

    @Test
    public void playsPausesSkipsAndSeeksTheTappedSong() {
        RecyclerView list = playFromLatest(1);
        assertEquals(rowTitle(list, 1), text(R.id.tv_player_title));
        assertEquals(rowTitle(list, 1), text(R.id.tv_min_title));
        // A positive height shows the sliding panel has been revealed once a song plays.
        assertTrue(((SlidingUpPanelLayout) activity.findViewById(R.id.slidingPanel)).getPanelHeight() > 0);
        assertEquals(activity.getString(R.string.pause), text(R.id.btn_player_play));

        press(R.id.btn_player_play, PlayerService.ACTION_TOGGLE);
        assertFalse(PlayerService.isPlaying());
        assertEquals(activity.getString(R.string.play), text(R.id.btn_min_play));
        press(R.id.btn_min_play, PlayerService.ACTION_TOGGLE);
        assertTrue(PlayerService.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.seekbar_player);
        // setProgress alone does not trigger the listener's stop-tracking callback, so the test
        // invokes it by hand to send ACTION_SEEK.
        seekBar.setProgress(1500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        player.get().onStartCommand(nextService(PlayerService.ACTION_SEEK), 0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Playback continues after the seek, so the position is expected in 1500 to 1999 ms rather
        // than exactly 1500.
        assertTrue(player.get().getCurrentPosition() >= 1500 && player.get().getCurrentPosition() < 2000);

        // Playing started at row 1, so next moves to row 2; two previous presses then step back to
        // 1 and then to 0.
        press(R.id.btn_player_next, PlayerService.ACTION_NEXT);
        waitFor(PlayerService::isPlaying);
        assertEquals(rowTitle(list, 2), text(R.id.tv_player_title));
        press(R.id.btn_player_previous, PlayerService.ACTION_PREVIOUS);
        press(R.id.btn_player_previous, PlayerService.ACTION_PREVIOUS);
        waitFor(PlayerService::isPlaying);
        assertEquals(rowTitle(list, 0), text(R.id.tv_player_title));
    }

    @Test
    public void panelActionsWorkOnThePlayingSong() {
        playFromLatest(0);
        // The tapped row 0 is the first song of the queue the tab built.
        DownloadedSong song = AppConfig.playlist.get(0);
        logIn(activity, "player@x.org");

        TextView favourite = activity.findViewById(R.id.btn_player_fav);
        int plain = favourite.getCurrentTextColor(), accent = ContextCompat.getColor(activity, R.color.accent);
        assertNotEquals(plain, accent);
        favourite.performClick();
        // Waiting for a toast shows the favourite request has completed before the colour is read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(accent, favourite.getCurrentTextColor());
        // Resetting the toast makes the next wait see only the reply to the second click.
        ShadowToast.reset();
        favourite.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(plain, favourite.getCurrentTextColor());

        activity.findViewById(R.id.btn_player_rate).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rb_player_rate)).setRating(4);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> (activity.getString(R.string.rating) + ": 4").equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_player_playlist).performClick();
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no playlist yet, the button shows a message dialog instead of a list.
        assertEquals(activity.getString(R.string.err_no_playlist_found), ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.dismiss();
        DatabaseHelper db = new DatabaseHelper(activity);
        // addPlaylist returns the stored playlists, whose first element is the new one.
        String playId = db.addPlaylist("Mine", true).get(0).getPlayId();
        activity.findViewById(R.id.btn_player_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_playlist_dialog).performClick();
        assertEquals(song.getId(), db.loadPlaylistSongs(playId, true).get(0).getId());

        // The download button must be visible first, since it only appears for the playing server
        // song.
        waitFor(() -> activity.findViewById(R.id.btn_player_download).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_player_download).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("com.mydownload.action.START", download.getAction());
        // The intent built by the button matches the ones order builds in DownloadTest: the song's
        // url, id + ".mp3" and the song as "item".
        assertEquals(song.getUrl(), download.getStringExtra("downloadUrl"));
        assertEquals(song.getId() + ".mp3", download.getStringExtra("file_name"));
        assertEquals(song.getId(), ((DownloadedSong) download.getSerializableExtra("item")).getId());

        activity.findViewById(R.id.btn_player_equalizer).performClick();
        EquilizerActivity eq = Robolectric.buildActivity(EquilizerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(eq.getString(R.string.equalizer), eq.getSupportActionBar().getTitle());
        EqualizerFragment bands = (EqualizerFragment) eq.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        assertEquals(player.get().getAudioSessionId(), bands.requireArguments().getInt("audio_session_id"));

        activity.findViewById(R.id.btn_player_report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(song.getTitle(), ((TextView) report.findViewById(R.id.tv_report_song_name)).getText().toString());
    }

    @Test
    public void panelAsksToLogInAndForTheNetwork() {
        playFromLatest(0);
        // Logged out, both favourite and rate open the same login prompt, whose positive button
        // starts LoginActivity.
        for (int button : new int[]{R.id.btn_player_fav, R.id.btn_player_rate}) {
            activity.findViewById(button).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.not_log), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        logIn(activity, "offline@x.org");
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Zero stars sends nothing, so no toast appears; three stars then fail on the missing
        // network with the error toast.
        for (int stars : new int[]{0, 3}) {
            activity.findViewById(R.id.btn_player_rate).performClick();
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) rate.findViewById(R.id.rb_player_rate)).setRating(stars);
            rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // No stars: nothing is sent, so not even the network is asked for.
            if (stars == 0) assertNull(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(activity.getString(R.string.err_internet_not_conn), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Favourite checks the network too and shows the same error when offline.
        activity.findViewById(R.id.btn_player_fav).performClick();
        assertEquals(activity.getString(R.string.err_internet_not_conn), ShadowToast.getTextOfLatestToast());
    }
}
