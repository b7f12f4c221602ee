/*
 * Robolectric tests of AboutActivity, which fetches the app details from the server started by
 * ServerTestBase, shows them as text plus an HTML description in a WebView, and keeps them in
 * DatabaseHelper for offline use. A first online visit fills that store, and a later visit with no
 * network must show the same details from it. The tap tests check the intents that the phone, site
 * and e-mail rows start. A failed fetch with nothing stored must leave the company block hidden,
 * whether the server is unreachable or the device is offline.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ServerTestBase;
import ir.ahangat.apk.R;
import utils.DatabaseHelper;

/** The About screen, from the settings tab: the app details of app_details, kept for offline use. */
public class AboutActivityTest extends ServerTestBase {

    /**
     * Texts the screen must contain. Each is checked with contains on the whole screen text, so
     * their order and position on the screen do not matter.
     */
    private static final String[] DETAILS = {"Online MP3", "1.0", "support@example.com", "https://www.example.com",
            "+1 555 0100", "Example Music Co."};

    /**
     * Clearing the shadow's active network info makes ConnectivityManager report no connection,
     * which sends the next AboutActivity down its offline path.
     */
    private static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String description(AboutActivity about) {
        // The shadow WebView records the HTML passed to loadDataWithBaseURL instead of rendering
        // it, so the description is read from that record.
        return shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static void assertShowsDetails(AboutActivity about) {
        String screen = screenText(about);
        // The failure message carries the full screen text, so a missing detail shows what was
        // actually displayed.
        for (String shown : DETAILS) assertTrue(shown + " in\n" + screen, screen.contains(shown));
        assertTrue(description(about).contains("Online MP3 streams a small catalogue of songs"));
    }

    private static AboutActivity fetched() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The fetch runs off the main thread, so the test polls until the last detail appears
        // before it returns the activity.
        waitFor(() -> screenText(about).contains("Example Music Co."));
        return about;
    }

    @Test
    public void aboutShowsTheAppDetailsAndAgainOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_setting);
        // Idling the main looper lets the settings fragment attach before its tv_about row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_about).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The activity is built from the intent the click started, so it gets whatever the
        // settings row put into it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        waitFor(() -> screenText(about).contains("Example Music Co."));
        assertShowsDetails(about);

        goOffline();
        // This second activity has no network, so it passes only if the first visit stored the
        // details.
        assertShowsDetails(Robolectric.buildActivity(AboutActivity.class).setup().get());
    }

    @Test
    public void contactEmailAndWebsiteTaps() {
        AboutActivity about = fetched();
        about.findViewById(R.id.textView_about_contact).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI exactly as shown, spaces included.
        assertEquals("tel:+1 555 0100", dial.getDataString());

        TextView site = about.findViewById(R.id.textView_about_site);
        site.performClick();
        assertEquals("https://www.example.com", shadowOf(about).getNextStartedActivity().getDataString());
        // A site text without a scheme still opens with https added in front.
        site.setText("www.example.com");
        site.performClick();
        assertEquals("https://www.example.com", shadowOf(about).getNextStartedActivity().getDataString());

        // No mail app: the tap does nothing; with one, it writes to the address.
        about.findViewById(R.id.textView_about_email).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@example.com"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registering a handler for this exact SENDTO intent makes the package manager resolve it,
        // so the same tap now starts an activity.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        about.findViewById(R.id.textView_about_email).performClick();
        Intent sent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@example.com", sent.getDataString());
    }

    @Test
    public void serverDownOrOfflineWithNothingStoredKeepsTheLayout() {
        // Points the API at an origin the app cannot reach, so the fetch fails as a server error.
        // The finally block restores the shared server's origin even if an assertion fails, so
        // other tests are not affected.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            View progress = about.findViewById(R.id.pb_about);
            // The progress bar going GONE marks the end of the failed request. Waiting on the
            // company block alone could pass before the request had finished.
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(View.GONE, about.findViewById(R.id.ll_company).getVisibility());
            // A failed fetch stores nothing, which makes the offline visit below start with an
            // empty store.
            assertFalse(new DatabaseHelper(about).hasAboutInfo());
        } finally {
            System.setProperty("api.server", server.origin());
        }
        goOffline();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Offline with an empty store, the activity shows no company block and does not fail.
        assertEquals(View.GONE, about.findViewById(R.id.ll_company).getVisibility());
    }
}
