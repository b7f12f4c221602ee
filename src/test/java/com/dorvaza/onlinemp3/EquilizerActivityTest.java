/*
 * Checks that the player panel's equalizer button stays disabled until PlayerService is playing,
 * then opens EquilizerActivity with the playing session. The test starts the service from the
 * intent the play button records, clicks the equalizer, and builds the activity from the recorded
 * activity intent. It then compares the fragment's "audio_session_id" argument with the service's
 * session id.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bullhead.equalizer.EqualizerFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.ServerTestBase;
import app.utils.AppConfig;
import ir.ahangat.apk.R;

/** The player panel's equalizer button: the equalizer on the playing song's audio session. */
public class EquilizerActivityTest extends ServerTestBase {
    ServiceController<PlayerService> player;

    @Test
    public void equalizerOpensOnThePlayingSongsSession() {
        // The static playlist is cleared first so the wait below only passes once this launch has
        // filled it.
        AppConfig.playlist.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AppConfig.playlist.isEmpty());
        View equalizer = main.findViewById(R.id.btn_player_equalizer);
        assertFalse(equalizer.isEnabled());

        main.findViewById(R.id.btn_min_play).performClick();
        // The click only records the intent; the service is built from it by hand.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        player = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        waitFor(PlayerService::isPlaying);
        assertTrue(equalizer.isEnabled());

        equalizer.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        EquilizerActivity screen = Robolectric.buildActivity(EquilizerActivity.class, open).setup().get();
        EqualizerFragment fragment = (EqualizerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        assertTrue(fragment.isVisible());
        assertEquals(player.get().getAudioSessionId(), fragment.requireArguments().getInt("audio_session_id"));
    }

    @After
    public void stopPlayer() {
        // The player is null when the test failed before the service was built.
        if (player != null) player.destroy();
        AppConfig.playlist.clear();
    }
}
