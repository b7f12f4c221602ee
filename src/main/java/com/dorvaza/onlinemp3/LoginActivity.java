/*
 * Runs the email and password login. It checks the two fields locally, then sends them through a
 * LoginTask with a request built by ApiClient.buildRequest. The task calls back onStart, which
 * shows the progress dialog, and onEnd, which dismisses it before anything else. When both success
 * and status are "1", the returned profile is written to ThemeStore and the screen finishes.
 * Otherwise the user sees the server's message or a generic error, and the screen stays open for
 * another try.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.content.Intent;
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

import app.fetch.LoginTask;

import app.listeners.LoginListener;

import app.utils.ThemeStore;
import utils.ApiClient;

/**
 * Email and password login, with links to the register and forgot-password screens. A successful
 * login stores the user in ThemeStore and closes the screen (the profile tab refreshes on resume).
 * Opened by RegisterActivity after a signup (extra "from"), it goes on to a fresh MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    Toolbar toolbar;
    ApiClient utils;
    ThemeStore themeStore;
    EditText emailInput, passwordInput;
    Button loginButton;
    TextView registerText, forgotText;
    ProgressDialog progressDialog;

    /**
     * The fields are read when the request is built, so it carries the text as it was when the
     * button passed validation.
     */
    private void login() {
        new LoginTask(new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String status, String message, String userId, String name,
                              String email, String phone, String image) {
                // Dismissed first so the dialog is gone on every path, including errors.
                progressDialog.dismiss();
                // A success other than "1" is shown as a server error. With success "1", a status
                // other than "1" shows the server's message and keeps the user on this screen.
                if (success.equals("1")) {
                    if (status.equals("1")) {
                        themeStore.setUserId(userId);
                        themeStore.setName(name);
                        themeStore.setEmail(email);
                        themeStore.setPhone(phone);
                        themeStore.setProfileImage(image);
                        themeStore.setLoginType("Normal");
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        // After a signup the screens below were cleared, so the app starts again.
                        if (getIntent().hasExtra("from")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK drops every activity in the task
                            // and makes MainActivity its new root.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // Runs on both paths; without the extra the screen simply closes back to
                        // whatever opened it.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, utils.buildRequest("https://api.example/public/api/v1/login", 0, "", "", "", "",
                "", "", "", "", "",
                emailInput.getText().toString(),
                passwordInput.getText().toString(),
                "", "", "", "", null)
        ).execute("https://api.example/public/api/v1/login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        utils = new ApiClient(this);
        utils.setupWindow(getWindow());
        utils.applyWindowStyle(getWindow());
        themeStore = new ThemeStore(this);

        // Created once and reused for every login attempt.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        toolbar = findViewById(R.id.toolbar_login);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailInput = findViewById(R.id.et_login_email);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.button_login);
        registerText = findViewById(R.id.tv_login_register);
        forgotText = findViewById(R.id.tv_login_forgot);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: network, then email, then
                // password. Only emptiness is tested after trimming; the untrimmed text is what
                // gets sent.
                if (!utils.isNetworkAvailable()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                } else if (emailInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register opens on top of this screen, which stays below it in the stack.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves as back, returning to the previous screen rather than to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
