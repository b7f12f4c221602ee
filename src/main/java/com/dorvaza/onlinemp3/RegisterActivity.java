/*
 * Collects name, email, password, confirmation and phone for a new account and sends them once
 * every check passes. The register button runs validateInputs and then sendRegistration. That
 * builds a request with login type "Normal" and no image file and hands it to the
 * FragmentManagerCompat task. When the reply code is "1" it opens LoginActivity and closes itself.
 * The sign-in text only closes the screen.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.ahangat.apk.R;

import fetch.FragmentManagerCompat;

import interfaces.RegisterListener;

import app.utils.ThemeStore;
import utils.ApiClient;

public class RegisterActivity extends AppCompatActivity {

    TextView signInText;
    Button registerButton;
    EditText nameField, emailField, passwordField, confirmPasswordField, phoneField;
    ProgressDialog progressDialog;
    ThemeStore session;
    ApiClient utils;

    /**
     * A loose format test: the text must contain "@" and no space. Example: "a@b" passes, while "a
     * b@c" and "ab.c" fail.
     */
    private boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    private void sendRegistration() {
        // Without a network only a toast is shown and nothing is sent.
        if (utils.isNetworkAvailable()) {
            new FragmentManagerCompat(new RegisterListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                // The progress dialog shown in onStart is dismissed before any branch runs.
                @Override
                public void onResult(String success, String code, String msg,
                                     String firebase_id,
                                     String total_rate, String avg_rate,
                                     String name) {
                    progressDialog.dismiss();

                    if (success.equals("1")) {

                        // code "1" means the account was created, "-1" shows an
                        // unauthorized-access dialog, and any other value carries a server
                        // message.
                        switch (code) {
                            case "1":
                                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();

                                // CLEAR_TOP reuses a LoginActivity already in the task and drops
                                // the screens above it rather than stacking a new one; an empty
                                // "from" extra goes with it.
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("from", "");
                                startActivity(intent);
                                finish();

                                break;
                            case "-1":
                                utils.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                break;
                            default:
                                // Messages about a taken or malformed address are shown on the
                                // email field with focus; any other message becomes a toast.
                                if (msg.contains("already") || msg.contains("Invalid email format")) {
                                    emailField.setError(msg);
                                    emailField.requestFocus();
                                } else {
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }

                }
            }, utils.buildRequest("https://api.example/public/api/v1/signup", 0, "", "",
                    "", "Normal", "", "", "",
                    "", "", emailField.getText().toString(),
                    passwordField.getText().toString(),
                    nameField.getText().toString(),
                    phoneField.getText().toString(),
                    "", "", null)
            ).execute("https://api.example/public/api/v1/signup");

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure sets that field's error and focus and
     * returns false. Name, email and phone are trimmed only for the empty test. The format test
     * and the password checks use the raw text, so " a@b" passes the empty test but fails
     * isValidEmail because of its space.
     */
    private Boolean validateInputs() {

        if (nameField.getText().toString().trim().isEmpty()) {
            nameField.setError(getResources().getString(R.string.enter_name));
            nameField.requestFocus();
            return false;
        } else if (emailField.getText().toString().trim().isEmpty()) {
            emailField.setError(getResources().getString(R.string.enter_email));
            emailField.requestFocus();
            return false;
        } else if (!isValidEmail(emailField.getText().toString())) {
            emailField.setError(getString(R.string.error_invalid_email));
            emailField.requestFocus();
            return false;
        } else if (passwordField.getText().toString().isEmpty()) {
            passwordField.setError(getResources().getString(R.string.enter_password));
            passwordField.requestFocus();
            return false;
        } else if (passwordField.getText().toString().endsWith(" ")) {
            passwordField.setError(getResources().getString(R.string.pass_end_space));
            passwordField.requestFocus();
            return false;
        } else if (confirmPasswordField.getText().toString().isEmpty()) {
            confirmPasswordField.setError(getResources().getString(R.string.enter_cpassword));
            confirmPasswordField.requestFocus();
            return false;
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getResources().getString(R.string.pass_nomatch));
            confirmPasswordField.requestFocus();
            return false;
        } else if (phoneField.getText().toString().trim().isEmpty()) {
            phoneField.setError(getResources().getString(R.string.enter_phone));
            phoneField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        session = new ThemeStore(this);

        utils = new ApiClient(this);
        utils.applyWindowStyle(getWindow());
        utils.setupWindow(getWindow());

        // Not cancelable, so the user cannot dismiss it while the signup request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.registering));
        progressDialog.setCancelable(false);

        signInText = findViewById(R.id.tv_regis_signin);
        registerButton = findViewById(R.id.button_register);

        nameField = findViewById(R.id.et_regis_name);
        emailField = findViewById(R.id.et_regis_email);
        passwordField = findViewById(R.id.et_regis_password);
        confirmPasswordField = findViewById(R.id.et_regis_cpassword);

        phoneField = findViewById(R.id.et_regis_phone);

        signInText.setTypeface(signInText.getTypeface(), Typeface.BOLD);
        registerButton.setTypeface(registerButton.getTypeface(), Typeface.BOLD);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    sendRegistration();
                }
            }
        });

        // Closing returns to whichever screen opened registration.
        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
