/*
 * Lets a signed-in user change their name, email, phone, password and profile picture, then saves
 * the result both on the server and in ThemeStore. onCreate fills the form from ThemeStore. For
 * any login type other than "Normal" it hides the password rows and makes email read-only. Tapping
 * the picture opens a system chooser whose result sets imagePath and the preview. Tapping update
 * runs validateInputs and then submitProfile, which sends the fields, the user id and any picked
 * image file through ProfileUpdateTask. On a reply code of "1" it stores the new values, raises
 * AppConfig.profileUpdated and closes the screen.
 */
package com.dorvaza.onlinemp3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import ir.ahangat.apk.R;

import java.io.File;

import fetch.ProfileUpdateTask;

import app.listeners.ProfileListener;

import app.utils.ThemeStore;
import app.utils.AppConfig;
import utils.ApiClient;

public class ProfileEditActivity extends AppCompatActivity {

    Toolbar toolbar;
    ThemeStore session;
    ApiClient utils;
    ProgressDialog progressDialog;
    private EditText nameField, emailField, phoneField,
            passwordField, confirmPasswordField;
    LinearLayout passwordLayout, confirmPasswordLayout;
    ImageView profileImage;
    /**
     * Path of the picked image, or empty when none was picked this time; a successful update
     * resets it to empty.
     */
    String imagePath = "";
    /**
     * Ties the chooser started in pickImage to its result in onActivityResult.
     */
    int imageRequestCode = 1;

    /**
     * Wired to the update button; no request is built unless every check in validateInputs passes.
     */
    private void onSubmitClick(View view) {
        if (validateInputs()) {
            submitProfile();
        }
    }

    private void onImageClick(View view) {
        // The storage permission check gates the chooser; when it returns false the picker is not
        // opened on this tap.
        if (utils.checkStoragePermission(AppConfig.STORAGE_PERMISSION_REQUEST)) {
            pickImage();
        }
    }

    private void submitProfile() {
        // Without a network only a toast is shown and no request is built.
        if (utils.isNetworkAvailable()) {

            // A null or empty imagePath means no new picture, so the request carries a null file
            // instead of a path.
            File file = imagePath != null && !imagePath.equals("") ? new File(imagePath) : null;
            new ProfileUpdateTask(new ProfileListener() {

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                // Runs when the task returns; the dialog shown in onStart is closed first so it
                // does not stay up on any outcome.
                @Override
                public void onEnd(String success, String code, String msg,
                                     String firebase_id, String pass,
                                     String total_rate, String avg_rate,
                                     String imageUrl) {

                    progressDialog.dismiss();

                    // success "1" means the server answered, and code then picks the branch: "1"
                    // saved, "-1" an unauthorized-access dialog, any other value a message.
                    if (success.equals("1")) {

                        switch (code) {
                            case "1":

                                // The stored picture is set to the URL from the server reply, not
                                // to the local file that was uploaded.
                                saveProfileLocally(imageUrl);
                                imagePath = "";
                                // Static flag in AppConfig that stays set after this screen
                                // finishes, so other screens can read it.
                                AppConfig.profileUpdated = true;
                                finish();
                                Toast.makeText(ProfileEditActivity.this, msg, Toast.LENGTH_SHORT).show();

                                break;
                            case "-1":
                                utils.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                break;
                            default:
                                // A duplicate-email message is shown on the email field with
                                // focus, so the user sees which input to change; other messages go
                                // to a toast.
                                if (msg.contains("Email address already used")) {
                                    emailField.setError(msg);
                                    emailField.requestFocus();
                                } else {
                                    Toast.makeText(ProfileEditActivity.this, msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(ProfileEditActivity.this, getString(R.string.err_server),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }, utils.buildRequest("https://api.example/public/api/v1/profile_update", 0, "",
                    "", "", "", "", "", "", "", "", emailField.getText().toString(),
                    passwordField.getText().toString(),
                    nameField.getText().toString(), phoneField.getText().toString(),
                    session.getUserId(), "", file)
            ).execute("https://api.example/public/api/v1/profile_update");
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT wrapped in a chooser; the picked URI
     * comes back in onActivityResult under imageRequestCode.
     */
    private void pickImage() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickIntent, getResources().getString(R.string.select_image)), imageRequestCode);
    }

    /**
     * Writes the form values into ThemeStore after a successful update; photo_url is the address
     * the server returned.
     */
    private void saveProfileLocally(String photo_url) {
        session.setName(nameField.getText().toString());
        session.setEmail(emailField.getText().toString());
        session.setPhone(phoneField.getText().toString());
        session.setProfileImage(photo_url);

        // A non-empty password field means the password was changed, so the remember flag is
        // cleared.
        if (!passwordField.getText().toString().equals("")) {
            session.setRemember(false);
        }
    }

    /**
     * Clears earlier errors on name, email and confirm, then checks name, email, a trailing space
     * in the password and password match in that order. The first failure gets an error and focus,
     * and the method returns false. An empty password with an empty confirm passes, so changing
     * the password is optional. Example: password "abc" with confirm "abd" fails only at the match
     * step.
     */
    private Boolean validateInputs() {
        nameField.setError(null);
        emailField.setError(null);
        confirmPasswordField.setError(null);

        if (nameField.getText().toString().trim().isEmpty()) {
            nameField.setError(getString(R.string.cannot_empty));
            nameField.requestFocus();
            return false;
        } else if (emailField.getText().toString().trim().isEmpty()) {
            emailField.setError(getString(R.string.email_empty));
            emailField.requestFocus();
            return false;
        } else if (passwordField.getText().toString().endsWith(" ")) {
            passwordField.setError(getString(R.string.pass_end_space));
            passwordField.requestFocus();
            return false;
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getString(R.string.pass_nomatch));
            confirmPasswordField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fills the fields from ThemeStore; Picasso loads the picture only when the stored URL is
     * non-empty, otherwise the layout's image stays.
     */
    public void loadProfile() {
        nameField.setText(session.getName());
        phoneField.setText(session.getPhone());
        emailField.setText(session.getEmail());

        if (!session.getProfileImage().equals("")) {
            Picasso.get().load(session.getProfileImage()).into(profileImage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser returns no data and another request code belongs to a different
        // call, so all four checks must hold.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The content URI is turned into a file path for the upload, while the preview is set
            // from the URI itself.
            imagePath = utils.getPathFromUri(uri);
            profileImage.setImageURI(uri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        session = new ThemeStore(this);

        utils = new ApiClient(this);
        utils.setupWindow(getWindow());
        utils.applyWindowStyle(getWindow());

        // Not cancelable, so the user cannot close it while the update runs; onEnd dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar_proedit);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppCompatButton btnUpdate = findViewById(R.id.button_prof_update);

        passwordLayout = findViewById(R.id.ll_prof_edit_pass);
        confirmPasswordLayout = findViewById(R.id.ll_prof_edit_cpass);
        profileImage = findViewById(R.id.iv_profile);

        nameField = findViewById(R.id.editText_profedit_name);
        emailField = findViewById(R.id.editText_profedit_email);
        phoneField = findViewById(R.id.editText_profedit_phone);
        passwordField = findViewById(R.id.editText_profedit_password);

        confirmPasswordField = findViewById(R.id.editText_profedit_cpassword);

        // Only "Normal" logins may change password or email. For the others the hidden password
        // fields stay empty, which still passes validateInputs.
        if (session.getLoginType().equals("Normal")) {
            passwordLayout.setVisibility(View.VISIBLE);
            confirmPasswordLayout.setVisibility(View.VISIBLE);
            emailField.setEnabled(true);
        } else {
            passwordLayout.setVisibility(View.GONE);
            confirmPasswordLayout.setVisibility(View.GONE);
            emailField.setEnabled(false);
        }

        LinearLayout adContainer = findViewById(R.id.ll_adView);
        utils.showBannerAd(adContainer);

        loadProfile();

        btnUpdate.setOnClickListener(this::onSubmitClick);
        profileImage.setOnClickListener(this::onImageClick);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
