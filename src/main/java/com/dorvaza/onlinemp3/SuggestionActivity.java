/*
 * Lets the user send a song suggestion and reports the server's answer. The send button refuses
 * blank text; otherwise sendSuggestion checks the network and starts a StatusTask. The request
 * carries the ThemeStore name and user id together with the typed text. The task's DeleteListener
 * shows a progress dialog at start and dismisses it with the result. The activity closes only when
 * the server reports the suggestion as taken.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ir.ahangat.apk.R;

import app.fetch.StatusTask;

import listener.DeleteListener;

import app.utils.ThemeStore;
import utils.ApiClient;

/**
 * Sends a song suggestion typed by the user, with the user's id and name. The server's message is
 * shown, and the screen closes once the suggestion is taken.
 */
public class SuggestionActivity extends AppCompatActivity {

    Toolbar toolbar;
    ApiClient utils;
    EditText suggestionInput;
    Button sendButton;
    ProgressDialog progressDialog;

    /**
     * Without a network, only a toast is shown and no request is made. It relies on utils,
     * progressDialog and suggestionInput, which onCreate sets up.
     */
    private void sendSuggestion() {
        if (utils.isNetworkAvailable()) {
            ThemeStore themeStore = new ThemeStore(this);
            new StatusTask(new DeleteListener() {
                @Override
                public void onStart() {
                    // The dialog shown here is dismissed first thing in onResult, in both
                    // branches.
                    progressDialog.show();
                }

                @Override
                public void onResult(String success, String status, String message) {
                    progressDialog.dismiss();
                    // A success of "1" means the server answered, and its message is shown. A
                    // status of "1" also closes the screen; any other status leaves the screen
                    // open so the user can edit the text and send again.
                    if (success.equals("1")) {
                        Toast.makeText(SuggestionActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (status.equals("1")) {
                            finish();
                        }
                    } else {
                        // Any success value other than "1" shows the app's generic server error
                        // instead of the server's message.
                        Toast.makeText(SuggestionActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, utils.buildRequest("https://api.example/public/api/v1/suggestion", 0, "", "", "", "",
                    "", "", "", "", "", "", "",
                    themeStore.getName(), "",
                    themeStore.getUserId(),
                    suggestionInput.getText().toString(), null)
            ).execute("https://api.example/public/api/v1/suggestion");
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        utils = new ApiClient(this);
        utils.setupWindow(getWindow());
        utils.applyWindowStyle(getWindow());

        // Created once here and reused for every send.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        toolbar = findViewById(R.id.toolbar_suggestion);
        toolbar.setTitle(getString(R.string.suggest_song));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        suggestionInput = findViewById(R.id.et_suggestion);
        sendButton = findViewById(R.id.button_suggestion_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank suggestion is refused before any request is made.
                if (suggestionInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SuggestionActivity.this, getString(R.string.enter_suggestion), Toast.LENGTH_SHORT).show();
                } else {
                    sendSuggestion();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
