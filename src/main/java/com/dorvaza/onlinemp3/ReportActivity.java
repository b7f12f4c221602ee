/*
 * Fills a report screen from the song currently selected in AppConfig and sends the user's text
 * about it. onCreate reads that song, shows its counts, cover, rating and category, and wires the
 * submit button. Submit refuses blank text, and it shows a login prompt when ThemeStore says no
 * user is logged in. Otherwise sendReport posts the song id, user id and text through ReportTask
 * and closes the screen on success.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import ir.ahangat.apk.R;

import fetch.ReportTask;

import listener.DeleteListener;

import items.DownloadedSong;

import app.utils.ThemeStore;
import app.utils.AppConfig;
import utils.ApiClient;

/**
 * Report form for the song at AppConfig.playPosition in AppConfig.playlist. It shows that song's
 * details and sends the typed text with the user id.
 */
public class ReportActivity extends AppCompatActivity {

    Button submitButton;
    Toolbar toolbar;
    ApiClient utils;
    EditText reportInput;
    DownloadedSong song;
    TextView songDownloadsText, songNameText, songRateText, songViewsText, songCategoryText;
    ImageView songCoverImage;
    RatingBar ratingBar;
    ProgressDialog progressDialog;

    /**
     * Reached only from the submit button after the blank-text and login checks; the report text
     * is sent as typed, without trimming.
     */
    public void sendReport() {
        // Without a network only a toast is shown.
        if (utils.isNetworkAvailable()) {
            new ReportTask(new DeleteListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String success, String code, String msg) {
                    // The dialog is dismissed first on every reply.
                    progressDialog.dismiss();

                    if (success.equals("1")) {

                        switch (code) {
                            // Only code "1" finishes the screen and toasts the server's message.
                            case "1":
                                finish();
                                Toast.makeText(ReportActivity.this,
                                        msg, Toast.LENGTH_SHORT).show();
                                break;
                        }

                    } else {
                        // A success value other than "1" gives a generic server-error toast.
                        Toast.makeText(ReportActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }

                }
            }, utils.buildRequest("https://api.example/public/api/v1/user_reports", 0, "",
                    song.getId(), "", "",
                    "", "", "", "", "", "",
                    "", "",
                    "",
                    new ThemeStore(this).getUserId(),
                    reportInput.getText().toString(), null)
            ).execute("https://api.example/public/api/v1/user_reports");

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // playPosition must be within the list. Otherwise this throws before the layout is filled.
        song = AppConfig.playlist.get(AppConfig.playPosition);

        utils = new ApiClient(this);
        utils.setupWindow(getWindow());
        utils.applyWindowStyle(getWindow());

        // The default cancelable setting is kept, so back can close this dialog while the report
        // is sending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = findViewById(R.id.button_report_submit);
        reportInput = findViewById(R.id.et_report);

        songViewsText = findViewById(R.id.tv_report_song_views);
        songDownloadsText = findViewById(R.id.tv_report_song_downloads);
        songNameText = findViewById(R.id.tv_report_song_name);
        songRateText = findViewById(R.id.tv_report_song_avg_rate);
        songCategoryText = findViewById(R.id.tv_report_song_cat);
        songCoverImage = findViewById(R.id.iv_report_song);
        ratingBar = findViewById(R.id.rb_report_song);

        // Views and downloads are stored as strings and parsed to double for formatCount; a
        // non-numeric value throws NumberFormatException here.
        songViewsText.setText(utils.formatCount(Double.parseDouble(song.getViews())));
        songDownloadsText.setText(utils.formatCount(Double.parseDouble(song.getDownloads())));
        songNameText.setText(song.getTitle());

        // The cover is scaled to 300 by 300 pixels, with the placeholder shown while it loads.
        Picasso.get()
                .load(song.getImage())
                .resize(300, 300)
                .placeholder(R.drawable.placeholder_song)
                .into(songCoverImage);

        songRateText.setTypeface(songRateText.getTypeface(), Typeface.BOLD);
        songRateText.setText(song.getAverageRating());
        // The same rating string drives both the text and the bar, so it must parse as a float;
        // "3.5" sets a rating of 3.5.
        ratingBar.setRating(Float.parseFloat(song.getAverageRating()));
        songCategoryText.setText(song.getCategoryName());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty.
                if (reportInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ReportActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh ThemeStore is read on each tap, so the login state is current at
                    // submit time.
                    if (new ThemeStore(ReportActivity.this).isLogged()) {
                        sendReport();
                    } else {
                        utils.showLoginRequired();
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
