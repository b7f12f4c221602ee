/*
 * Drives each fetch task end to end against the test server and checks what its listener receives.
 * The helper req builds a request through ApiClient from pairs of position and value. run executes
 * the task on that request, waits for the background work and drains the main looper so the
 * listener's call lands. Every listener stores its arguments through got into the shared list that
 * the assertions read. Tests that point api.server at a failing address restore it in a finally
 * block, because every later request depends on that setting. Within accountRulesAndActions the
 * calls form one sequence: the user id returned by sign-up feeds every later step.
 */
package app.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ServerTestBase;
import app.callbacks.PlaylistLoadCallback;
import app.items.HomeSection;
import app.items.PlaylistItem2;
import app.listeners.ArtistListener;
import app.listeners.LatestSongsCallback;
import app.listeners.LoginListener;
import app.listeners.ProfileListener;
import app.listeners.SearchCallback;
import app.models.EqualizerEvent;
import app.utils.AppConfig;
import fetch.FragmentManagerCompat;
import fetch.ProfileUpdateTask;
import fetch.ReportTask;
import http.HttpRequester;
import interfaces.RegisterListener;
import items.DownloadedSong;
import listener.AboutInfoCallback;
import listener.AlbumListListener;
import listener.CategoryListListener;
import listener.DeleteListener;
import listener.UserRateListener;
import model.Category;
import utils.ApiClient;

/**
 * Each task against the stand-in server, reached through the hosts written in the code and the
 * api.server setting.
 */
public class TasksTest extends ServerTestBase {
    /**
     * Joined with each endpoint twice: in req, for the request's own URL, and in run, for the URL
     * the task is executed with.
     */
    private static final String API = "https://panel.example/public/api/v1/";
    /**
     * One client for the whole class, built on the Robolectric application context.
     */
    private final ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
    /** The values the last listener call received. */
    private List<Object> got;

    /** Builds the request through ApiClient: pairs of a 1-based builder position and its value. */
    private HttpRequester req(String endpoint, Object... posValue) {
        // Eighteen slots match positions 1 to 18. Each starts as "", so any position not given
        // reaches the builder as an empty string rather than null.
        String[] a = new String[18];
        Arrays.fill(a, "");
        File file = null;
        for (int i = 0; i < posValue.length; i += 2) {
            int pos = (Integer) posValue[i];
            // Position 18 is the only one that carries a File. Any other position is cast to
            // String, so a non-String value there throws ClassCastException.
            if (pos == 18) file = (File) posValue[i + 1];
            else a[pos - 1] = (String) posValue[i + 1];
        }
        // Position 1 is the URL and position 2 is the fixed 0, so only a[2] to a[16], positions 3
        // to 17, reach the builder. A value given for position 1 or 2 is stored and then dropped.
        // For example, req("home", 4, "7") puts "7" in a[3], the builder's second string argument.
        return api.buildRequest(API + endpoint, 0, a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12],
                a[13], a[14], a[15], a[16], file);
    }

    private void run(AsyncTask<String, ?, ?> task, String endpoint) throws Exception {
        // Cleared first, so a task whose listener never fires leaves got null and the assertion
        // fails instead of reading the previous call's values.
        got = null;
        task.execute(API + endpoint);
        // Waits up to ten seconds for the background work, then throws TimeoutException. A
        // listener called from onPostExecute has still not run here, because that step is posted
        // to the main looper.
        task.get(10, TimeUnit.SECONDS);
        // Runs everything queued on the main looper, including onPostExecute, so got holds the
        // listener's arguments when run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every listener below reports through here in the order of its parameters, so the indexes the
     * tests read follow that order.
     */
    private void got(Object... values) {
        got = Arrays.asList(values);
    }

    private LatestSongsCallback songs() {
        return new LatestSongsCallback() {
            public void onStart() { }
            // The list lands at index 3 of got, where list(3) reads it.
            public void onEnd(String result, String status, String message, ArrayList list) { got(result, status, message, list); }
        };
    }

    /**
     * Shared by every task that answers with only result, status and message.
     */
    private DeleteListener status() {
        return new DeleteListener() {
            public void onStart() { }
            public void onResult(String result, String status, String message) { got(result, status, message); }
        };
    }

    /**
     * The cast is unchecked, so a wrong element type surfaces only when an element is read as T,
     * as a ClassCastException at that point.
     */
    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> list(int index) {
        return (ArrayList<T>) got.get(index);
    }

    /**
     * Page 2 of the latest songs holds ten items, and the first is id 19. Its URL is built under
     * server.origin(), the host the request reached, not the API host. Ids passed as "12,3" at
     * position 4 come back in that same order.
     */
    @Test
    public void songListsPageThroughTheRewrittenHost() throws Exception {
        run(new LatestSongsTask(songs(), req("latest_songs")), "latest_songs?page=2");
        assertEquals("1", got.get(0));
        ArrayList<DownloadedSong> page = list(3);
        assertEquals(10, page.size());
        DownloadedSong first = page.get(0);
        assertEquals("19", first.getId());
        assertEquals("Quiet Boats", first.getTitle());
        assertEquals(server.origin() + "/media/19.wav", first.getUrl());
        assertEquals("Jazz", first.getCategoryName());

        run(new LatestSongsTask(songs(), req("home_recently_songs", 4, "12,3")), "home_recently_songs");
        ArrayList<DownloadedSong> recent = list(3);
        assertEquals("12", recent.get(0).getId());
        assertEquals("3", recent.get(1).getId());
    }

    /**
     * A listener error keeps result "1" and puts the server's code in status. The code is "-1"
     * with a login message when no user is given, and "-2" for an id the server does not know,
     * here "404" at position 16. Only a request that cannot reach the server gives result "0".
     */
    @Test
    public void songListErrorsReachTheListener() throws Exception {
        run(new LatestSongsTask(songs(), req("user_favourite_songs")), "user_favourite_songs?page=1");
        assertEquals(Arrays.asList("1", "-1", "Please log in to continue"), got.subList(0, 3));
        assertTrue(list(3).isEmpty());

        run(new LatestSongsTask(songs(), req("user_favourite_songs", 16, "404")), "user_favourite_songs?page=1");
        assertEquals("-2", got.get(1));

        // The finally block puts the setting back even if run throws, so later requests reach the
        // server again.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            run(new LatestSongsTask(songs(), req("latest_songs")), "latest_songs?page=1");
        } finally {
            System.setProperty("api.server", server.origin());
        }
        assertEquals("0", got.get(0));
    }

    /**
     * Home returns seven sections in a fixed order, and the slider section carries no songs. The
     * id "7" at position 4 becomes the first song of the last section, "recent". An unknown user
     * id gives "-2" with its message, and a search at position 5 returns its matches with a "song"
     * section first.
     */
    @Test
    public void homeAndSearchGiveSections() throws Exception {
        ArtistListener home = new ArtistListener() {
            public void onStart() { }
            public void onEnd(String success, String message, ArrayList items) { got(success, message, items); }
        };
        run(new HomeTask(home, req("home", 4, "7")), "home");
        assertEquals("1", got.get(0));
        List<String> types = new ArrayList<>();
        for (Object section : list(2)) types.add(((HomeSection) section).getType());
        assertEquals(Arrays.asList("slider", "category", "artist", "album", "playlist", "song", "recent"), types);
        HomeSection recent = (HomeSection) list(2).get(6);
        assertEquals("7", recent.getSongs().get(0).getId());
        assertTrue(((HomeSection) list(2).get(0)).getSongs().isEmpty());

        run(new HomeTask(home, req("home", 16, "404")), "home");
        assertEquals(Arrays.asList("-2", "Account not found, please log in again"), got.subList(0, 2));

        SearchCallback search = new SearchCallback() {
            public void onStart() { }
            public void onEnd(String success, ArrayList items) { got(success, items); }
        };
        // The query is passed already URL-encoded.
        run(new SearchTask(search, req("search", 5, "river%20waltz")), "search");
        HomeSection songs = (HomeSection) list(1).get(0);
        assertEquals("song", songs.getType());
        assertEquals("River Waltz", songs.getSongs().get(0).getTitle());
    }

    /**
     * Position 7 "4" comes back as the first album's detail. The category search takes its text at
     * position 5 and its kind at position 6.
     */
    @Test
    public void catalogueListsAndCollections() throws Exception {
        AlbumListListener albums = new AlbumListListener() {
            public void onStart() { }
            public void onResult(String result, String status, String message, ArrayList list) { got(result, status, message, list); }
        };
        run(new AlbumListTask(albums, req("home_collections", 7, "4")), "home_collections");
        EqualizerEvent album = this.<EqualizerEvent>list(3).get(0);
        assertEquals("Night Signals", album.getName());
        assertEquals("4", album.getDetail());

        CategoryListListener categories = new CategoryListListener() {
            public void onStart() { }
            public void onCategoriesLoaded(String result, String status, String message, ArrayList list) { got(result, status, message, list); }
        };
        run(new CategoryListTask(categories, req("search_single", 5, "ro", 6, "category")), "search_single?page=1");
        assertEquals("Rock", this.<Category>list(3).get(0).getName());

        PlaylistLoadCallback playlists = new PlaylistLoadCallback() {
            public void onStart() { }
            public void onEnd(String result, String status, String message, ArrayList list) { got(result, status, message, list); }
        };
        run(new PlaylistFetchTask(playlists, req("playlist")), "playlist?page=1");
        assertEquals("Morning Coffee", this.<PlaylistItem2>list(3).get(0).getName());
    }

    /**
     * Runs as one account's life: every step after sign-up uses the id that sign-up returned. The
     * favourite checks rely on the order of the two toggles.
     */
    @Test
    public void accountRulesAndActions() throws Exception {
        RegisterListener signUp = new RegisterListener() {
            public void onStart() { }
            public void onResult(String success, String code, String msg, String firebaseId, String totalRate, String avgRate, String name) {
                got(success, code, msg, firebaseId);
            }
        };
        // The account requests use these positions: 6 takes "Normal", 12 the email, 13 the
        // password, 14 the name, 16 the user id and 17 free text.
        run(new FragmentManagerCompat(signUp, req("signup", 6, "Normal", 12, "ann@x", 13, "pw", 14, "Ann")), "signup");
        assertEquals(Arrays.asList("1", "0", "Invalid email format"), got.subList(0, 3));
        run(new FragmentManagerCompat(signUp, req("signup", 6, "Normal", 12, "ann@x.org", 13, "pw", 14, "Ann Lee Mar")), "signup");
        assertEquals("1", got.get(1));
        // The fourth value of a successful sign-up is the new account's id, kept for every later
        // request.
        String userId = (String) got.get(3);
        run(new FragmentManagerCompat(signUp, req("signup", 6, "Normal", 12, "ann@x.org", 13, "pw", 14, "Ann")), "signup");
        assertEquals("Email address already used", got.get(2));

        LoginListener login = new LoginListener() {
            public void onStart() { }
            public void onEnd(String success, String status, String message, String id, String name, String email, String phone, String image) {
                got(success, status, message, id);
            }
        };
        run(new LoginTask(login, req("login", 12, "ann@x.org", 13, "nope")), "login");
        // A failed login still reports result "1", with status "0" and an empty id.
        assertEquals(Arrays.asList("1", "0", "Invalid email or password", ""), got);
        run(new LoginTask(login, req("login", 12, "ann@x.org", 13, "pw")), "login");
        assertEquals(userId, got.get(3));

        ProfileListener profile = new ProfileListener() {
            public void onStart() { }
            public void onEnd(String a, String b, String c, String d, String e, String f, String g, String h) { got(a, b, c, d, e, f, g, h); }
        };
        run(new ProfileTask(profile, req("profile", 16, userId)), "profile");
        // The name "Ann Lee Mar" given at sign-up comes back split into its three words in the
        // last three values, after the email and an empty value.
        assertEquals(Arrays.asList("ann@x.org", "", "Ann", "Lee", "Mar"), got.subList(3, 8));

        File photo = File.createTempFile("face", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Position 18 carries the photo file. The eighth value, the new image URL, then lies under
        // the server's media path for this user.
        run(new ProfileUpdateTask(profile, req("profile_update", 14, "Ann", 16, userId, 18, photo)), "profile_update");
        assertEquals("1", got.get(1));
        assertTrue(((String) got.get(7)).startsWith(server.origin() + "/media/user_" + userId));

        // Without text at position 17 the report is refused with status "0". With text, the server
        // stores it as given.
        run(new ReportTask(status(), req("user_reports", 4, "3", 16, userId)), "user_reports");
        assertEquals(Arrays.asList("1", "0", "Please enter a report"), got);
        run(new ReportTask(status(), req("user_reports", 4, "3", 16, userId, 17, "wrong title")), "user_reports");
        assertEquals("1", got.get(1));
        assertEquals("wrong title", server.reports().get(0).get("text"));

        run(new StatusCheckTask(status(), req("forgot_password", 12, "who@x.org")), "forgot_password");
        assertEquals(Arrays.asList("1", "0", "Email address not found"), got);

        // The same request toggles the favourite. The first call adds song 5, which then appears
        // in the user's favourite list, and the repeat removes it with status "0".
        run(new ToggleStatusTask(status(), req("song_favourite", 4, "5", 16, userId)), "song_favourite");
        assertEquals(Arrays.asList("1", "1", "Added to favourites"), got);
        run(new LatestSongsTask(songs(), req("user_favourite_songs", 16, userId)), "user_favourite_songs?page=1");
        assertEquals("5", this.<DownloadedSong>list(3).get(0).getId());
        run(new ToggleStatusTask(status(), req("song_favourite", 4, "5", 16, userId)), "song_favourite");
        assertEquals("0", got.get(1));

        UserRateListener rate = new UserRateListener() {
            public void onStart() { }
            public void onResult(String result, String status, String message, int userRate) { got(result, userRate); }
        };
        // The rating at position 17 comes back as the int 4, and this listener's result is "true"
        // rather than "1".
        run(new UserRateTask(rate, req("song_rating", 4, "5", 16, userId, 17, "4")), "song_rating");
        assertEquals(Arrays.asList("true", 4), got);

        // After the delete the same id is unknown, so the profile call gets "-2".
        run(new StatusTask(status(), req("account_delete", 16, userId)), "account_delete");
        assertEquals("1", got.get(1));
        run(new ProfileTask(profile, req("profile", 16, userId)), "profile");
        assertEquals("-2", got.get(1));
    }

    /**
     * This task takes only the context and a listener, no request, and writes its results into the
     * static AppConfig fields aboutInfo and pages.
     */
    @Test
    public void appDetailsFillConfigAndPages() throws Exception {
        AboutInfoCallback about = new AboutInfoCallback() {
            public void onStart() { }
            public void onResult(String result, String status, String message) { got(result); }
        };
        run(new AppDetailsTask(RuntimeEnvironment.getApplication(), about), "app_details");
        assertEquals("1", got.get(0));
        assertTrue(AppConfig.aboutInfo.getDescription().length() > 0);
        assertEquals(2, AppConfig.pages.size());
    }
}
