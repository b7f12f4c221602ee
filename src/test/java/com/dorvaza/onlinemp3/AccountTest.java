/*
 * Robolectric tests of the account screens: login and logout, registration, forgotten password,
 * profile editing, account deletion, song suggestions and song reports. Accounts are set up by
 * posting straight to the server's API, and a logged-in device is made by writing the session
 * fields into ThemeStore. Screens are reached by clicking through the real navigation, and each
 * started intent is turned into the next activity. Network jobs run on their own threads, so
 * results are awaited by polling for a toast or a field error. The static AppConfig fields and the
 * api.server property outlive a single test, so they are reset after each one.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ServerTestBase;
import app.utils.AppConfig;
import app.utils.ThemeStore;
import ir.ahangat.apk.R;
import items.DownloadedSong;

/** The account jobs from the profile tab against the stand-in server. */
public class AccountTest extends ServerTestBase {

    @After
    public void resetConfig() {
        // These AppConfig fields are static and stay alive across tests in the same JVM. They are
        // restored here so a playlist or an update flag left by one test does not reach the next.
        AppConfig.playlist = new ArrayList<>();
        AppConfig.playPosition = 0;
        AppConfig.isOnline = false;
        AppConfig.profileUpdated = false;
        // Undoes serverDown for tests that end with the API pointed away from the server.
        serverUp();
    }

    // ---- helpers

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body into memory. It is used for small media files such as the cover
            // image.
            return in.readAllBytes();
        }
    }

    /** Posts form fields (pairs) to an endpoint of the server and gives the first status entry. */
    private static JSONObject post(String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are URL-encoded, for example "name", "x y" becomes name=x+y.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Uses server.origin() directly rather than the api.server property, so these setup and
        // check calls still reach the server while serverDown is in effect.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/public/api/v1/" + endpoint).openConnection();
        // Writing a body turns the HttpURLConnection request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // Every reply wraps its result in the ONLINE_MP3_APP array, and the first entry holds
            // fields such as success and msg.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("ONLINE_MP3_APP").getJSONObject(0);
        }
    }

    /** A new account on the server (password pw1); gives its id. */
    private static String signUp(String name, String email) throws Exception {
        // The firebase_id of the new account is the user id that the other calls and ThemeStore
        // use.
        return post("signup", "type", "Normal", "name", name, "email", email, "password", "pw1", "phone", "555").getString("firebase_id");
    }

    /** A new account, logged in on the device as LoginActivity leaves it. */
    private static String loggedIn(String name, String email) throws Exception {
        String id = signUp(name, email);
        // Writes the fields LoginActivity leaves behind, so screens created afterwards treat the
        // device as logged in without going through the login form.
        ThemeStore store = new ThemeStore(RuntimeEnvironment.getApplication());
        store.setUserId(id);
        store.setName(name);
        store.setEmail(email);
        store.setPhone("555");
        store.setLoginType("Normal");
        return id;
    }

    private static ActivityController<MainActivity> profileTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        tasksDone();
        return main;
    }

    private static LoginActivity loginScreen() {
        MainActivity main = profileTab().get();
        // When logged out, this row serves as the login entry and opens LoginActivity instead of
        // the logout sheet.
        click(main, R.id.tv_prof_logout);
        return next(main, LoginActivity.class);
    }

    /** The activity the given one started, made and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong navigation fail here with a clear message,
        // before the wrong activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void idle() {
        // Runs main-thread work that is already posted, such as fragment transactions and click
        // handlers that post, but it does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, Object... idText) {
        // The arguments alternate between view id and text. A misordered pair fails with a
        // ClassCastException.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        // Gives null when the field has no error, which assertEquals compares without throwing.
        return error == null ? null : error.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and gives the toast that follows (tasks run on their own threads). */
    private static String toastOn(Activity a, int id) {
        // Resetting first keeps waitFor from returning a toast left over from an earlier click.
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms on the sheet (delete account) and gives the toast that follows. */
    private static String confirm(Dialog sheet) {
        ShadowToast.reset();
        // On the delete sheet, the same button that logs out elsewhere confirms the deletion.
        sheet.findViewById(R.id.btn_bottom_logout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog deleteSheet(MainActivity tab) {
        click(tab, R.id.tv_prof_delete_ac);
        return ShadowDialog.getLatestDialog();
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void serverDown() {
        // The app reads its API base from this property, and this origin cannot be reached, so
        // requests fail as server errors.
        System.setProperty("api.server", "http://127.0.0.1:1");
    }

    private static void serverUp() {
        System.setProperty("api.server", server.origin());
    }

    // ---- login and logout

    @Test
    public void loginFromTheProfileTabShowsTheUser() throws Exception {
        String id = signUp("Ann Lee", "ann@x.org");
        ActivityController<MainActivity> main = profileTab();
        MainActivity tab = main.get();
        // Logged out, the row reads "login" and every account-only row is hidden.
        assertEquals(tab.getString(R.string.login), text(tab, R.id.tv_prof_logout));
        for (int row : new int[]{R.id.iv_prof_edit, R.id.tv_prof_email, R.id.tv_prof_fav, R.id.tv_prof_suggest_song, R.id.tv_prof_delete_ac}) {
            assertEquals(View.GONE, tab.findViewById(row).getVisibility());
        }
        click(tab, R.id.tv_prof_logout);
        LoginActivity login = next(tab, LoginActivity.class);
        type(login, R.id.et_login_email, "ann@x.org", R.id.et_login_password, "pw1");
        assertEquals("Login successful", toastOn(login, R.id.button_login));
        assertTrue(login.isFinishing());
        // renamed elsewhere: the tab shows what the profile fetch brings
        post("profile_update", "user_id", id, "name", "Ann Bea Lee");
        // The pause and resume make the tab refresh from the server, and the refresh is
        // asynchronous, so the new name is polled for.
        main.pause().resume();
        waitFor(() -> text(tab, R.id.tv_prof_fname).equals("Ann Bea Lee"));
        assertEquals("ann@x.org", text(tab, R.id.tv_prof_email));
        assertEquals(tab.getString(R.string.logout), text(tab, R.id.tv_prof_logout));
        for (int row : new int[]{R.id.iv_prof_edit, R.id.tv_prof_fav, R.id.tv_prof_suggest_song, R.id.tv_prof_delete_ac}) {
            assertEquals(View.VISIBLE, tab.findViewById(row).getVisibility());
        }
    }

    @Test
    public void logoutFromTheSheetEndsTheSession() throws Exception {
        loggedIn("Bo Dee", "bo@x.org");
        MainActivity tab = profileTab().get();
        click(tab, R.id.tv_prof_logout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_bottom_cancel).performClick();
        // Cancelling the sheet keeps the session.
        assertTrue(new ThemeStore(tab).isLogged());
        click(tab, R.id.tv_prof_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
        idle();
        assertFalse(new ThemeStore(tab).isLogged());
        // Confirming clears the session, finishes this MainActivity and starts a fresh one.
        assertTrue(tab.isFinishing());
        MainActivity fresh = next(tab, MainActivity.class);
        ((BottomNavigationView) fresh.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_bottom_profile);
        idle();
        assertEquals(fresh.getString(R.string.login), text(fresh, R.id.tv_prof_logout));
    }

    @Test
    public void loginRulesAndErrors() throws Exception {
        signUp("Cy Fox", "cy@x.org");
        LoginActivity login = loginScreen();
        // The fields are checked in order, email before password, and each failure shows as a
        // toast rather than as a field error.
        assertEquals(login.getString(R.string.enter_email), toastOn(login, R.id.button_login));
        type(login, R.id.et_login_email, "cy@x.org");
        assertEquals(login.getString(R.string.enter_password), toastOn(login, R.id.button_login));
        type(login, R.id.et_login_password, "nope");
        // A rejected login shows the server's message and leaves the screen open and the session
        // empty.
        assertEquals("Invalid email or password", toastOn(login, R.id.button_login));
        assertFalse(login.isFinishing());
        assertFalse(new ThemeStore(login).isLogged());
        type(login, R.id.et_login_password, "pw1");
        serverDown();
        assertEquals(login.getString(R.string.err_server), toastOn(login, R.id.button_login));
        offline();
        // The server is still unreachable here, but the toast reports no connection, so the
        // connectivity check comes before any request.
        assertEquals(login.getString(R.string.err_internet_not_conn), toastOn(login, R.id.button_login));
        assertFalse(new ThemeStore(login).isLogged());
    }

    // ---- register

    @Test
    public void registerFromTheLoginLinkThenLogIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals(register.getString(R.string.register), register.getSupportActionBar().getTitle());
        type(register, R.id.et_regis_name, "Di Gray", R.id.et_regis_email, "di@x.org", R.id.et_regis_password, "pw1",
                R.id.et_regis_cpassword, "pw1", R.id.et_regis_phone, "555");
        assertEquals("Registration successful", toastOn(register, R.id.button_register));
        assertTrue(register.isFinishing());
        // After registering, the app opens a new LoginActivity rather than logging in directly.
        LoginActivity again = next(register, LoginActivity.class);
        type(again, R.id.et_login_email, "di@x.org", R.id.et_login_password, "pw1");
        assertEquals("Login successful", toastOn(again, R.id.button_login));
        assertEquals("Di Gray", new ThemeStore(again).getName());
        // opened after a sign-up, the login starts the app again
        next(again, MainActivity.class);
    }

    @Test
    public void registerRulesAndErrors() throws Exception {
        signUp("Ed Hale", "ed@x.org");
        Activity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Every case first retypes these valid values and then spoils one field, so only one rule
        // is broken at a time. The expected error is read from the field named in the third
        // column.
        Object[] good = {R.id.et_regis_name, "Ed", R.id.et_regis_email, "ed2@x.org", R.id.et_regis_password, "pw1",
                R.id.et_regis_cpassword, "pw1", R.id.et_regis_phone, "555"};
        Object[][] cases = {
                {R.id.et_regis_name, " ", R.id.et_regis_name, r.getString(R.string.enter_name)},
                {R.id.et_regis_email, "", R.id.et_regis_email, r.getString(R.string.enter_email)},
                {R.id.et_regis_email, "ed x.org", R.id.et_regis_email, r.getString(R.string.error_invalid_email)},
                {R.id.et_regis_password, "", R.id.et_regis_password, r.getString(R.string.enter_password)},
                {R.id.et_regis_cpassword, "", R.id.et_regis_cpassword, r.getString(R.string.enter_cpassword)},
                {R.id.et_regis_cpassword, "pw2", R.id.et_regis_cpassword, r.getString(R.string.pass_nomatch)},
                {R.id.et_regis_phone, "", R.id.et_regis_phone, r.getString(R.string.enter_phone)}};
        for (Object[] c : cases) {
            // A blank name of a single space counts as empty, and these checks set the error
            // synchronously during the click, before any request.
            type(r, good);
            type(r, c[0], c[1]);
            click(r, R.id.button_register);
            assertEquals(c[3], error(r, (Integer) c[2]));
        }
        // the server's refusals are marked on the e-mail field
        for (String[] c : new String[][]{{"ed@x.org", "Email address already used"}, {"ed@x", "Invalid email format"}}) {
            // Both e-mails pass the local format check, so only the server rejects them. Its reply
            // arrives on another thread, hence the polling.
            type(r, good);
            type(r, R.id.et_regis_email, c[0]);
            click(r, R.id.button_register);
            waitFor(() -> c[1].equals(error(r, R.id.et_regis_email)));
        }
        assertFalse(r.isFinishing());
    }

    // ---- forgot password

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        signUp("Fay Ives", "fay@x.org");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_forgot);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        assertEquals(forgot.getString(R.string.forgot_password), forgot.getSupportActionBar().getTitle());
        type(forgot, R.id.et_forgot_email, "fay@x.org");
        assertEquals("Password reset instructions have been sent to your email", toastOn(forgot, R.id.button_forgot_send));
    }

    @Test
    public void forgotPasswordRulesAndErrors() {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // A whitespace-only email counts as empty.
        type(forgot, R.id.et_forgot_email, "  ");
        assertEquals(forgot.getString(R.string.enter_email), toastOn(forgot, R.id.button_forgot_send));
        type(forgot, R.id.et_forgot_email, "who@x.org");
        assertEquals("Email address not found", toastOn(forgot, R.id.button_forgot_send));
        serverDown();
        assertEquals(forgot.getString(R.string.err_server), toastOn(forgot, R.id.button_forgot_send));
        offline();
        assertEquals(forgot.getString(R.string.err_internet_not_conn), toastOn(forgot, R.id.button_forgot_send));
    }

    // ---- profile edit

    @Test
    public void profileEditWithPickedPhotoRefreshesTheTab() throws Exception {
        loggedIn("Gil Hart", "gil@x.org");
        ActivityController<MainActivity> main = profileTab();
        MainActivity tab = main.get();
        click(tab, R.id.iv_prof_edit);
        ProfileEditActivity edit = next(tab, ProfileEditActivity.class);
        assertEquals(edit.getString(R.string.edit_profile), edit.getSupportActionBar().getTitle());
        assertEquals("gil@x.org", text(edit, R.id.editText_profedit_email));
        type(edit, R.id.editText_profedit_name, "Gil Ross", R.id.editText_profedit_email, "gil.ross@x.org",
                R.id.editText_profedit_phone, "777", R.id.editText_profedit_password, "pw2", R.id.editText_profedit_cpassword, "pw2");
        // the photo: the picker's answer is a content Uri
        byte[] photo = get(server.origin() + "/media/cover.png");
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content resolver now serves the downloaded cover bytes for the picked Uri, so the
        // upload sends exactly those bytes.
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        click(edit, R.id.iv_profile);
        // With the permission granted, the photo click starts a chooser for a result, and
        // receiveResult feeds the picked Uri back to the activity.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Profile updated", toastOn(edit, R.id.button_prof_update));
        assertTrue(edit.isFinishing());
        ThemeStore store = new ThemeStore(tab);
        // The stored profile image URL serves back exactly the uploaded bytes.
        assertArrayEquals(photo, get(store.getProfileImage()));
        // The new e-mail and password now work for a login.
        assertEquals("1", post("login", "email", "gil.ross@x.org", "password", "pw2").getString("success"));
        assertEquals("777", store.getPhone());
        main.pause().resume();
        // Resuming consumes the profileUpdated flag and sets it back to false. The tab shows the
        // new name and e-mail right away, with no wait.
        assertFalse(AppConfig.profileUpdated);
        assertEquals("Gil Ross", text(tab, R.id.tv_prof_fname));
        assertEquals("gil.ross@x.org", text(tab, R.id.tv_prof_email));
    }

    @Test
    public void profileEditRulesAndErrors() throws Exception {
        signUp("Hal Ives", "hal@x.org");
        // Hal's account exists only so that his e-mail can trigger the duplicate check below.
        loggedIn("Ida Jay", "ida@x.org");
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        type(edit, R.id.editText_profedit_name, " ");
        click(edit, R.id.button_prof_update);
        assertEquals(edit.getString(R.string.cannot_empty), error(edit, R.id.editText_profedit_name));
        type(edit, R.id.editText_profedit_name, "Ida", R.id.editText_profedit_password, "pw2", R.id.editText_profedit_cpassword, "pw3");
        click(edit, R.id.button_prof_update);
        assertEquals(edit.getString(R.string.pass_nomatch), error(edit, R.id.editText_profedit_cpassword));
        type(edit, R.id.editText_profedit_cpassword, "pw2", R.id.editText_profedit_email, "hal@x.org");
        click(edit, R.id.button_prof_update);
        // The server's refusal marks the e-mail field, and the stored e-mail keeps its old value.
        waitFor(() -> "Email address already used".equals(error(edit, R.id.editText_profedit_email)));
        assertFalse(edit.isFinishing());
        assertEquals("ida@x.org", new ThemeStore(edit).getEmail());
        serverDown();
        assertEquals(edit.getString(R.string.err_server), toastOn(edit, R.id.button_prof_update));
        // A failed update never sets the flag that makes the profile tab reload.
        assertFalse(AppConfig.profileUpdated);
    }

    // ---- delete account

    @Test
    public void deleteAccountFromTheSheet() throws Exception {
        loggedIn("Jo King", "jo@x.org");
        MainActivity tab = profileTab().get();
        click(tab, R.id.tv_prof_delete_ac);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.sure_delete_ac), ((TextView) sheet.findViewById(R.id.tv2)).getText().toString());
        assertEquals(tab.getString(R.string.account_del_succ), confirm(sheet));
        // Confirming closes the sheet and ends the session, and the server no longer knows the
        // account.
        assertFalse(sheet.isShowing());
        assertFalse(new ThemeStore(tab).isLogged());
        assertTrue(tab.isFinishing());
        assertEquals("Invalid email or password", post("login", "email", "jo@x.org", "password", "pw1").getString("msg"));
    }

    @Test
    public void deleteAccountCancelAndErrors() throws Exception {
        String id = loggedIn("Kai Lund", "kai@x.org");
        MainActivity tab = profileTab().get();
        deleteSheet(tab).findViewById(R.id.btn_bottom_cancel).performClick();
        idle();
        // After a cancel, the account still logs in.
        assertEquals("1", post("login", "email", "kai@x.org", "password", "pw1").getString("success"));
        serverDown();
        // An unreachable server during deletion shows the server_error string, which is a
        // different string from err_server.
        assertEquals(tab.getString(R.string.server_error), confirm(deleteSheet(tab)));
        serverUp();
        // the screen left before the answer: the account goes, and the answer is dropped
        ActivityController<MainActivity> left = profileTab();
        deleteSheet(left.get()).findViewById(R.id.btn_bottom_logout).performClick();
        // After confirming, the latest dialog is the one shown while the request runs. Its closing
        // marks the end of the request, even after the activity is destroyed.
        Dialog deleting = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        waitFor(() -> !deleting.isShowing());
        assertEquals("Invalid email or password", post("login", "email", "kai@x.org", "password", "pw1").getString("msg"));
        // gone already (deleted elsewhere): the server's message, and the session stays
        post("account_delete", "user_id", id);
        assertEquals("Account not found, please log in again", confirm(deleteSheet(tab)));
        // Any refusal from the server keeps the local session.
        assertTrue(new ThemeStore(tab).isLogged());
    }

    // ---- suggestion and report

    @Test
    public void suggestionFromTheProfileTabReachesTheServer() throws Exception {
        String id = loggedIn("Lu Mey", "lu@x.org");
        MainActivity tab = profileTab().get();
        click(tab, R.id.tv_prof_suggest_song);
        SuggestionActivity suggest = next(tab, SuggestionActivity.class);
        type(suggest, R.id.et_suggestion, "More jazz");
        assertEquals("Thank you for your suggestion", toastOn(suggest, R.id.button_suggestion_send));
        assertTrue(suggest.isFinishing());
        // The last recorded suggestion carries the user id, the stored name and the text.
        assertEquals(Map.of("user_id", id, "name", "Lu Mey", "text", "More jazz"), server.suggestions().get(server.suggestions().size() - 1));
    }

    @Test
    public void reportFromThePlayerPanelReachesTheServer() throws Exception {
        String id = loggedIn("Mo Ng", "mo@x.org");
        AppConfig.playlist.add(new DownloadedSong("3", "Coffee at Six", "Marla Quenby", server.origin() + "/media/3.wav",
                server.origin() + "/media/cover.png", "1070", "133", "3.5", "Jazz"));
        // With a song in the playlist and isOnline set, the main screen's player panel shows a
        // report button that opens ReportActivity.
        AppConfig.isOnline = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_player_report);
        ReportActivity report = next(main, ReportActivity.class);
        assertEquals(report.getString(R.string.report), report.getSupportActionBar().getTitle());
        assertEquals("Coffee at Six", text(report, R.id.tv_report_song_name));
        // The views value is shortened to thousands with one decimal: 1070 / 1000 = 1.07, which
        // shows as 1.1K.
        assertEquals("1.1K", text(report, R.id.tv_report_song_views));
        type(report, R.id.et_report, "Wrong artist");
        assertEquals("Thank you, your report has been sent", toastOn(report, R.id.button_report_submit));
        assertTrue(report.isFinishing());
        assertEquals(Map.of("user_id", id, "song_id", "3", "text", "Wrong artist"), server.reports().get(server.reports().size() - 1));
    }

    @Test
    public void blankSuggestionOrReportRefusedAndReportNeedsLogin() {
        Activity suggest = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        type(suggest, R.id.et_suggestion, " ");
        assertEquals(suggest.getString(R.string.enter_suggestion), toastOn(suggest, R.id.button_suggestion_send));
        // ReportActivity is built here with no extras and takes its song from the playlist, at
        // position 0.
        AppConfig.playlist.add(new DownloadedSong("3", "Coffee at Six", "", "", server.origin() + "/media/cover.png", "1", "1", "3.5", ""));
        Activity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        type(report, R.id.et_report, " ");
        assertEquals(report.getString(R.string.enter_report), toastOn(report, R.id.button_report_submit));
        type(report, R.id.et_report, "Wrong artist");
        click(report, R.id.button_report_submit);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A report sent while not logged in is not posted. Instead, a dialog asks the user to log
        // in, and its positive button opens LoginActivity.
        assertEquals(report.getString(R.string.not_log), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        next(report, LoginActivity.class);
    }
}
