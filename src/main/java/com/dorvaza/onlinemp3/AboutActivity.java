package com.dorvaza.onlinemp3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ir.ahangat.apk.R;

import app.fetch.AppDetailsTask;

import utils.ApiClient;
import app.utils.AppConfig;
import utils.DatabaseHelper;
import app.utils.ThemeStore;

/**
 * Shows the app's about info. It fetches fresh data when online, and otherwise shows the copy
 * stored in the database, if there is one.
 */
public class AboutActivity extends AppCompatActivity {

    CircularProgressBar progressBar;
    WebView descriptionView;
    Toolbar toolbar;
    TextView appNameView;
    TextView versionView;
    TextView contactView;
    TextView siteView;
    CardView companyCard;
    TextView companyView;
    TextView emailView;
    ImageView logoView;
    CardView emailCard;
    CardView contactCard;
    CardView websiteCard;
    String logoUrl;
    String appName;
    String version;
    String description;
    String company;
    String contact;
    String email;
    String site;
    DatabaseHelper db;
    ApiClient themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        db = new DatabaseHelper(this);
        themeHelper = new ApiClient(this);

        themeHelper.setupWindow(getWindow());
        themeHelper.applyWindowStyle(getWindow());
        toolbar = findViewById(R.id.toolbar_about);
        toolbar.setTitle(getString(R.string.about_us));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.pb_about);
        descriptionView = findViewById(R.id.webView);
        appNameView = findViewById(R.id.textView_about_appname);
        emailView = findViewById(R.id.textView_about_email);
        siteView = findViewById(R.id.textView_about_site);
        companyView = findViewById(R.id.textView_about_company);
        contactView = findViewById(R.id.textView_about_contact);
        versionView = findViewById(R.id.textView_about_appversion);
        logoView = findViewById(R.id.imageView_about_logo);

        appNameView.setTypeface(appNameView.getTypeface(), Typeface.BOLD);

        emailCard = findViewById(R.id.ll_email);
        websiteCard = findViewById(R.id.ll_website);
        contactCard = findViewById(R.id.ll_contact);
        companyCard = findViewById(R.id.ll_company);

        db.hasAboutInfo();

        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                dialIntent.setData(Uri.parse("tel:" + contactView.getText().toString()));
                startActivity(dialIntent);
            }
        });

        siteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = siteView.getText().toString();
                // Add a scheme only when the address has none
                if (!url.contains("http://") && !url.contains("https://")) {
                    url = "https://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + emailView.getText().toString()));

                // With no app that handles mailto, the tap does nothing instead of throwing
                // ActivityNotFoundException.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
            }
        });

        // Online always refetches, even if a stored copy exists. Offline with nothing stored
        // leaves the views as the layout defines them.
        if (themeHelper.isNetworkAvailable())
            fetchAboutInfo();
        else if (db.hasAboutInfo())
            populateViews();


    }

    /**
     * The callbacks run the progress bar and fill the views when the fetch succeeds.
     */
    public void fetchAboutInfo() {
        AppDetailsTask appDetailsTask = new AppDetailsTask(this, new listener.AboutInfoCallback() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String result, String code, String msg) {
                progressBar.setVisibility(View.GONE);
                ThemeStore themeStore = new ThemeStore(AboutActivity.this);
                themeStore.apply();

                // Views are filled only when result is "1" and code is not "-1". Any other result
                // just hides the progress bar.
                if (result.equals("1")) {
                    if (!code.equals("-1")) {
                        // populateViews reads AppConfig.aboutInfo, so the task must have filled it
                        // before this callback. The data is stored afterwards so the offline
                        // branch in onCreate can show it.
                        populateViews();
                        db.saveAboutInfo();
                    } else {
                        themeHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                    }
                }
            }
        });
        appDetailsTask.execute(new String[0]);
    }

    /**
     * Every aboutInfo field must be non-null, because each one is trimmed or set directly. A blank
     * optional field leaves its card and text as the layout defines them.
     */
    public void populateViews() {
        appName = AppConfig.aboutInfo.getAppName();
        logoUrl = AppConfig.aboutInfo.getLogoUrl();
        description = AppConfig.aboutInfo.getDescription();
        version = AppConfig.aboutInfo.getVersion();
        company = AppConfig.aboutInfo.getCompany();
        contact = AppConfig.aboutInfo.getContact();
        email = AppConfig.aboutInfo.getEmail();
        site = AppConfig.aboutInfo.getSite();

        appNameView.setText(appName);

        if (!email.trim().isEmpty()) {
            emailCard.setVisibility(View.VISIBLE);
            emailView.setText(email);
        }

        if (!site.trim().isEmpty()) {
            websiteCard.setVisibility(View.VISIBLE);
            siteView.setText(site);
        }

        if (!company.trim().isEmpty()) {
            companyCard.setVisibility(View.VISIBLE);
            companyView.setText(company);
        }

        if (!contact.trim().isEmpty()) {
            contactCard.setVisibility(View.VISIBLE);
            contactView.setText(contact);
        }

        if (!version.trim().isEmpty()) {
            versionView.setText(version);
        }

        // A blank logo URL hides the image instead of leaving an empty slot.
        if (logoUrl.trim().isEmpty()) {
            logoView.setVisibility(View.GONE);
        } else {
            Picasso.get().load(logoUrl).into(logoView);
        }

        String theme;
        // The text colour follows the theme because the WebView background is made transparent
        // below. The description is inserted as raw HTML.
        if (themeHelper.isDarkMode()) {
            theme = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>";
        } else {
            theme = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>";
        }

        String html = theme + description + "</body></html>";
        descriptionView.setBackgroundColor(Color.TRANSPARENT);
        // The base URL gives the page a placeholder origin, and the encoding is passed as UTF-8.
        // An empty history URL is used.
        descriptionView.loadDataWithBaseURL("blarg://ignored", html, "text/html", "utf-8", "");
    }

    @Override
    protected void onDestroy() {
        // A failure to close is only logged, so super.onDestroy still runs.
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
