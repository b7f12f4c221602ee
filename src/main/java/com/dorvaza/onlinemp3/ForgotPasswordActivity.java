/*
 * Lets a user request a password reset by email. onCreate sets up the toolbar, window styling and
 * progress dialog, and wires the send button, which checks connectivity and a non-blank email
 * before calling requestPasswordReset through the static resetPassword. That method posts the
 * email to the forgot_password endpoint with StatusCheckTask, whose listener shows the dialog on
 * start and hides it before toasting the result.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ir.ahangat.apk.R;

import app.fetch.StatusCheckTask;

import listener.DeleteListener;

import utils.ApiClient;
import app.utils.ThemeStore;

public class ForgotPasswordActivity extends AppCompatActivity {

    Toolbar toolbar;
    ApiClient apiHelper;
    Button sendButton;
    ThemeStore sessionManager;
    ProgressDialog progressDialog;

    EditText emailInput;

    /**
     * Static entry point used by the click listener; it only forwards to the instance method.
     */
    static void resetPassword(ForgotPasswordActivity activity) {
        activity.requestPasswordReset();
    }

    /**
     * Sends the typed email to the forgot_password endpoint while the progress dialog is shown.
     * Result "1" shows the third callback value as a toast; any other result shows the generic
     * server error.
     */
    private void requestPasswordReset() {
        // The dialog opened in onStart is dismissed in onResult before either toast is shown.
        StatusCheckTask fetchData = new StatusCheckTask(new DeleteListener() {
            @Override
            public void onStart() {

                progressDialog.show();
            }

            @Override
            public void onResult(String result, String status, String message) {

                progressDialog.dismiss();
                if (result.equals("1")) {
                    Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, apiHelper.buildRequest("https://api.musicapp.example/public/api/v1/forgot_password", 0, "", "", "", "", "", "", "", "", "", emailInput.getText().toString(), "", "", "", "", "", null));

        // The same URL goes to buildRequest and to execute; the email is the only non-empty field
        // in the built request.
        fetchData.execute("https://api.musicapp.example/public/api/v1/forgot_password");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);

        toolbar = findViewById(R.id.toolbar_forgostpass);
        // ApiClient supplies the network check, the request building and the window styling
        // applied just below.
        apiHelper = new ApiClient(ForgotPasswordActivity.this);
        apiHelper.setupWindow(getWindow());
        apiHelper.applyWindowStyle(getWindow());
        setSupportActionBar(toolbar);

        // Shows the home arrow that onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once here and reused for every send.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        TextView tvTitle = findViewById(R.id.tv);
        sendButton = findViewById(R.id.button_forgot_send);
        emailInput = findViewById(R.id.et_forgot_email);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        sessionManager = new ThemeStore(ForgotPasswordActivity.this);

        sendButton.setTypeface(sendButton.getTypeface(), Typeface.BOLD);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is built, and the not-connected toast is shown
                // instead.
                if (apiHelper.isNetworkAvailable()) {
                    // The blank check trims the input, so an entry of two spaces is rejected,
                    // while the request itself sends the text as typed.
                    if (!emailInput.getText().toString().trim().isEmpty()) {
                        resetPassword(ForgotPasswordActivity.this);
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
