// Stand-in for bullhead's AndroidEqualizer EqualizerFragment (the library can't be had here): one
// slider per band of an android.media.audiofx.Equalizer on the given audio session, tinted with the
// accent colour; if no Equalizer can be made on that session it says so instead.
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {

    private static final String ARG_AUDIO_SESSION_ID = "audio_session_id";
    private static final String ARG_ACCENT_COLOR = "accent_color";

    private Equalizer equalizer;

    public EqualizerFragment() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int audioSessionId = requireArguments().getInt(ARG_AUDIO_SESSION_ID);
        int accentColor = requireArguments().getInt(ARG_ACCENT_COLOR);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout bands = new LinearLayout(requireContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        bands.setPadding(padding, padding, padding, padding);
        try {
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
            short[] range = equalizer.getBandLevelRange();
            final short minLevel = range[0];
            short maxLevel = range[1];
            ColorStateList tint = ColorStateList.valueOf(accentColor);
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                final short bandIndex = band;
                TextView label = new TextView(requireContext());
                label.setText(frequencyLabel(equalizer.getCenterFreq(band)));
                label.setTextColor(accentColor);
                bands.addView(label);

                SeekBar slider = new SeekBar(requireContext());
                slider.setMax(maxLevel - minLevel);
                slider.setProgress(equalizer.getBandLevel(band) - minLevel);
                slider.setProgressTintList(tint);
                slider.setThumbTintList(tint);
                slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                bands.addView(slider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            // No equalizer on this session, or its bands can't be read.
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            TextView message = new TextView(requireContext());
            message.setPadding(padding, padding, padding, padding);
            message.setText("The equalizer isn't available on this device.");
            return message;
        }

        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(bands);
        return scroll;
    }

    @Override
    public void onDestroyView() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        super.onDestroyView();
    }

    // getCenterFreq gives milliHertz.
    private static String frequencyLabel(int milliHertz) {
        int hertz = milliHertz / 1000;
        return hertz >= 1000 ? (hertz / 1000) + " kHz" : hertz + " Hz";
    }

    public static class Builder {

        private int accentColor;
        private int audioSessionId;

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_AUDIO_SESSION_ID, audioSessionId);
            args.putInt(ARG_ACCENT_COLOR, accentColor);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
