/*
 * Shows an equalizer screen for the player: it reads the audio session id of the PlayerService
 * instance and gives it to an EqualizerFragment placed in the eqFrame container, so the equalizer
 * applies to that session. setupViews and releaseViews are empty hooks called from onCreate and
 * onStop.
 */
package com.dorvaza.onlinemp3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.bullhead.equalizer.EqualizerFragment;

import ir.ahangat.apk.R;

public class EquilizerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equilizer);
        setupViews();
        int audio_session_id = PlayerService.getInstance().getAudioSessionId();
        EqualizerFragment fragment = EqualizerFragment.newBuilder().setAccentColor(Color.parseColor("#4caf50")).setAudioSessionId(audio_session_id).build();
        getSupportFragmentManager().beginTransaction().replace(R.id.eqFrame, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home arrow acts as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        releaseViews();
        super.onStop();
    }

    private void setupViews() {

    }

    private void releaseViews() {

    }
}
