/*
 * Checks the settings tab of MainActivity against the test server: the theme sheet and its stored
 * mode, the notification switch and permission hint, the rate and share intents, and the info
 * pages that app_details fills into AppConfig.pages. openSettings builds a fresh activity on every
 * call and stores it in the activity field. Tests that call it twice therefore check what survives
 * a restart. Process-wide state is reset around each test so that one test's choices do not carry
 * into the next. Pages are cleared before each test, and the default night mode and push opt-in
 * are restored after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.ServerTestBase;
import app.utils.AppConfig;
import app.utils.ThemeStore;
import ir.ahangat.apk.R;
import push.DevicePushSubscription;
import push.PushService;

/** The settings tab of MainActivity: theme, notifications, rate and share, the info pages. */
public class SettingsTest extends ServerTestBase {
    /**
     * The activity from the latest openSettings call. A second call replaces it, so assertions
     * after that refer to the new start.
     */
    MainActivity activity;

    @Before
    public void clearPages() {
        // Clearing makes the wait in openSettings observe this test's app_details load. A second
        // openSettings in the same test finds pages already filled and does not wait.
        AppConfig.pages.clear();
    }

    @After
    public void resetProcessState() {
        // The default night mode is static in AppCompatDelegate and outlives the activity, so it
        // is reset for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // The push subscription's opt-in is process state that the notification test switches off.
        // Opting back in restores the starting state that test expects.
        PushService.getUser().getPushSubscription().optIn();
    }

    /** Starts the app, waits for app_details and taps the settings tab. */
    private View openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AppConfig.pages.isEmpty());
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_setting);
        idle();
        // fragment_dash holds the current tab's fragment. requireView throws if that fragment has
        // no view yet, which the idle above prevents.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dash).requireView();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as fragment commits and click handlers,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    @Test
    public void themeChosenOnTheSheetIsKeptAcrossStarts() {
        View settings = openSettings();
        settings.findViewById(R.id.ll_theme).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The light button maps to MODE_NIGHT_NO when saved.
        sheet.findViewById(R.id.rb_light_them).performClick();
        sheet.findViewById(R.id.btn_theme_save).performClick();
        idle();
        // Save also dismisses the sheet.
        assertFalse(sheet.isShowing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // A new start (a new process has no mode set) applies the stored one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        settings = openSettings();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The stored choice is shown as the light label on the new settings screen as well.
        assertEquals(activity.getString(R.string.light), text(settings, R.id.tv_theme).getText().toString());
    }

    @Test
    public void themeSheetStartsOnTheStoredModeAndCancelStoresNothing() {
        // The mode is stored before start. The asserts below show that "off" is displayed as light
        // and applied as MODE_NIGHT_NO.
        new ThemeStore(RuntimeEnvironment.getApplication()).setThemeMode("off");
        View settings = openSettings();
        assertEquals(activity.getString(R.string.light), text(settings, R.id.tv_theme).getText().toString());
        settings.findViewById(R.id.ll_theme).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RadioGroup modes = sheet.findViewById(R.id.rg_theme);
        // The sheet opens with the stored mode already checked.
        assertEquals(R.id.rb_light_them, modes.getCheckedRadioButtonId());
        sheet.findViewById(R.id.rb_dark_them).performClick();
        // Dark is checked, but Cancel stores nothing, so "off" and the light label remain.
        sheet.findViewById(R.id.btn_theme_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("off", new ThemeStore(activity).getThemeMode());
        assertEquals(activity.getString(R.string.light), text(settings, R.id.tv_theme).getText().toString());

        // Reopened, it starts on the stored mode again: Save with no new choice keeps it.
        settings.findViewById(R.id.ll_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_theme_save).performClick();
        assertEquals("off", new ThemeStore(activity).getThemeMode());
        // Saving the preselected light mode also applies it, not only stores it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void notificationSwitchOptsOutAndBackInThroughThePushService() {
        // Cast to DevicePushSubscription to read isOptedIn. The same object is checked after each
        // switch click.
        DevicePushSubscription subscription = (DevicePushSubscription) PushService.getUser().getPushSubscription();
        SwitchCompat notifications = openSettings().findViewById(R.id.switch_noti);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Switching off opts the subscription out through the push service.
        assertFalse(subscription.isOptedIn());

        notifications = openSettings().findViewById(R.id.switch_noti);
        // A new settings screen shows the switch off, read from the opted-out subscription.
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertTrue(subscription.isOptedIn());
    }

    @Test
    public void permissionHintStaysUntilTheRequestIsGranted() {
        // With the permission denied at start, the hint must be visible.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        View settings = openSettings();
        View hint = settings.findViewById(R.id.tv_noti_permission);
        assertEquals(View.VISIBLE, hint.getVisibility());
        settings.findViewById(R.id.ll_noti_per).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the result is delivered by hand. A
        // denial keeps the hint.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The permission is granted in the shadow before the granted result arrives, so both the
        // result array and a fresh permission check say granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, hint.getVisibility());

        // Granted from the start: no hint, and a tap asks nothing.
        settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_noti_permission).getVisibility());
        settings.findViewById(R.id.ll_noti_per).performClick();
        // The new activity's shadow has no recorded request, so the tap on a granted permission
        // asks nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rateAndShareTheApp() {
        View settings = openSettings();
        settings.findViewById(R.id.tv_rateapp).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating first opens the market URI with the app's package id.
        assertEquals("market://details?id=ir.ahangat.apk", rate.getDataString());

        settings.findViewById(R.id.tv_shareapp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the app name followed by the store's web URL.
        assertEquals(activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=ir.ahangat.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheWebStoreWithoutAStoreApp() {
        View settings = openSettings();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=ir.ahangat.apk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "web.browser.Main";
        // Only the web store URL resolves, to a browser entry. The market URI has no handler.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market attempt fails and the app falls back to the web
        // URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.tv_rateapp).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(web.getDataString(), rate.getDataString());
        // Only the fallback was recorded. The failed market intent left no started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesFromAppDetailsAreListedAndOpen() {
        View settings = openSettings();
        String screen = screenText(activity);
        assertTrue(screen, screen.contains("Privacy Policy\nTerms and Conditions"));
        RecyclerView pages = settings.findViewById(R.id.rv_pages);
        // view_pages is shown on the first row and hidden on the last of the two rows.
        assertEquals(View.VISIBLE, pages.getChildAt(0).findViewById(R.id.view_pages).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.view_pages).getVisibility());
        pages.getChildAt(0).findViewById(R.id.tv_pages).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The page activity is built from the same intent to check the title and the HTML that it
        // loads with loadDataWithBaseURL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle());
        String shown = shadowOf((WebView) page.findViewById(R.id.webView_page)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>We keep your name, e-mail, phone and profile picture only to run your account."));
    }
}
