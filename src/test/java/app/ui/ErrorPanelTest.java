/*
 * Drives the main activity into each failure its screens report and checks the message and what
 * the panel's buttons do. Failures come from three sources: the network switched off with
 * setOnline, api.server pointed at a failing address, and server answers about the account. The
 * address change is always undone in a finally block. Account answers appear as a dialog instead
 * of the panel. Each tap or tab change idles the main looper, so the new fragment or activity has
 * started before the next check.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.DownloadActivity;
import com.dorvaza.onlinemp3.MainActivity;
import com.dorvaza.onlinemp3.OfflineMusicActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.ServerTestBase;
import app.utils.ThemeStore;
import ir.ahangat.apk.R;

/**
 * The error panel of the song lists (one screen per kind: Latest, and Favourites for an empty
 * list), of home and the artist grid, and the account answers a list checks for.
 */
public class ErrorPanelTest extends ServerTestBase {
    /**
     * Set by each test before any helper runs; openTab and opens read it.
     */
    MainActivity activity;

    /**
     * Changing the bottom-navigation selection replaces the fragment in fragment_dash, and idling
     * commits that change before the fragment is looked up.
     */
    private Fragment openTab(int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dash);
    }

    /** The panel's message once the screen shows it. */
    private String panel(Fragment screen) {
        // The wait needs both the panel visible and its message view present, so the text is read
        // only once the screen has filled it in.
        View empty = screen.requireView().findViewById(R.id.fl_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE && empty.findViewById(R.id.tv_empty_msg) != null);
        return ((TextView) empty.findViewById(R.id.tv_empty_msg)).getText().toString();
    }

    private void tap(Fragment screen, int button) {
        screen.requireView().findViewById(R.id.fl_empty).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last tap started is the given one, and it opens. */
    private void opens(Class<? extends Activity> screen) {
        // The intent comes from the activity's queue of started activities, so it must be the one
        // the last tap produced. Building it with setup then checks that the screen gets through
        // its whole start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The first retry meets the failing server and shows the server error. The downloads and music
     * library buttons each open their offline screen. A last retry against the server fills the
     * list and hides the panel.
     */
    @Test
    public void latestShowsNoInternetAndServerErrorWithRetryAndTheOfflineScreens() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        setOnline(activity, false);
        Fragment latest = openTab(R.id.nav_bottom_latest);
        assertEquals(activity.getString(R.string.err_internet_not_conn), panel(latest));

        setOnline(activity, true);
        // The network is back on but the server address fails, so the retry's panel shows the
        // server error rather than no internet.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            tap(latest, R.id.btn_empty_try);
            waitFor(() -> activity.getString(R.string.err_server).equals(panel(latest)));
        } finally {
            System.setProperty("api.server", server.origin());
        }

        tap(latest, R.id.btn_empty_downloads);
        opens(DownloadActivity.class);
        tap(latest, R.id.btn_empty_music_lib);
        opens(OfflineMusicActivity.class);

        tap(latest, R.id.btn_empty_try);
        RecyclerView list = latest.requireView().findViewById(R.id.rv_latest);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, latest.requireView().findViewById(R.id.fl_empty).getVisibility());
    }

    /**
     * Home and the artist grid are both created while the server fails, so each shows the server
     * error. Only the retry, made after the setting is restored, fills the grid.
     */
    @Test
    public void homeAndArtistsShowAServerErrorAndTheArtistsRetriedPageOn() {
        Fragment artists;
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            activity = open(MainActivity.class, null);
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dash);
            assertEquals(activity.getString(R.string.err_server), panel(home));
            artists = libraryOption(activity, R.id.tv_option_artist);
            assertEquals(activity.getString(R.string.err_server), panel(artists));
        } finally {
            System.setProperty("api.server", server.origin());
        }
        tap(artists, R.id.btn_empty_try);
        RecyclerView grid = artists.requireView().findViewById(R.id.rv_artist);
        // laid out, the grid asks for its next page, past the last: its loading row goes
        waitFor(() -> viewText(grid).contains("Lumen Drift") && grid.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptyFavouritesSayNothingFoundAndALostLoginIsUnauthorised() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(activity, "fan@x.org");
        Fragment profile = openTab(R.id.nav_bottom_profile);
        profile.requireView().findViewById(R.id.tv_prof_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The favourites screen is found by the tag taken from R.string.favourite, and an empty
        // list gives the no-songs panel, not an error.
        Fragment favourites = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.favourite));
        assertEquals(activity.getString(R.string.err_no_songs_found), panel(favourites));

        // The session ends elsewhere; a retry goes without a user and the server says "-1".
        new ThemeStore(activity).logout();
        tap(favourites, R.id.btn_empty_try);
        // The account answer shows as an AlertDialog rather than in the panel. Its title is the
        // app's unauthorised string and its message is the server's own text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please log in to continue", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.error_unauth_access), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /**
     * Waits for home first, so the unknown id "999" is set only after home has loaded. The Latest
     * tab then shows the server's message in a dialog and keeps its list hidden.
     */
    @Test
    public void latestForAnAccountTheServerDoesNotKnowShowsItsMessage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenText(activity).contains("Popular Artists"));
        new ThemeStore(activity).setUserId("999");
        Fragment latest = openTab(R.id.nav_bottom_latest);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account not found, please log in again", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, latest.requireView().findViewById(R.id.rv_latest).getVisibility());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        // Expanding the menu item shows its SearchView. Submitting "zzqx" opens the results
        // fragment, found by the tag from R.string.search, whose panel reports no data.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zzqx", true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment results = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.search));
        assertEquals(activity.getString(R.string.err_no_data_found), panel(results));
    }
}
