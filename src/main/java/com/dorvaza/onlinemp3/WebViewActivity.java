/*
 * Shows one info page: the page's title goes in the toolbar and its HTML in a WebView. The HTML is
 * wrapped in a head whose text colour depends on ApiClient.isDarkMode. The WebView is transparent,
 * so the window background shows behind the text.
 */
package com.dorvaza.onlinemp3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ir.ahangat.apk.R;

import model.Page;

import utils.ApiClient;

/**
 * One info page of the app details (extra "item", a Page from PagesAdapter): its title in the
 * toolbar, its HTML content in the web view.
 */
public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;
    ApiClient themeHelper;
    Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // The extra must be present, because its title and content are read below.
        page = (Page) getIntent().getSerializableExtra("item");

        themeHelper = new ApiClient(this);
        themeHelper.setupWindow(getWindow());
        themeHelper.applyWindowStyle(getWindow());

        toolbar = findViewById(R.id.toolbar_webview);
        toolbar.setTitle(page.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // As on the about screen: a transparent page whose text colour follows the theme.
        String head;
        if (themeHelper.isDarkMode()) {
            // The !important rule makes this body colour win over ordinary colour rules in the
            // page's own content.
            head = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>";
        } else {
            head = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>";
        }
        webView = findViewById(R.id.webView_page);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page content is placed between the themed head and the closing tags, so its markup
        // ends up inside this body. The base URL is null.
        webView.loadDataWithBaseURL(null, head + page.getContent() + "</body></html>", "text/html", "utf-8", null);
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
