/*
 * Checks MainActivity's home screen and its bottom navigation. One test waits for the
 * server-driven sections to render and checks that their texts are present. The other selects each
 * tab in turn and checks three things: the fragment in fragment_dash, its visibility, and the
 * action bar title.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import app.ServerTestBase;
import app.ui.LatestFragment;
import app.ui.ProfileFragment;
import app.ui.SettingsFragment;
import app.ui.HomeFragment;
import ir.ahangat.apk.R;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void startsOnHomeWithTheServersSections() {
        MainActivity activity = open(MainActivity.class, null);
        waitFor(() -> screenText(activity).contains("Popular Artists"));
        String screen = screenText(activity);
        // Each missing text fails with the whole screen text attached, which shows what was
        // actually rendered.
        for (String shown : new String[]{"Home", "Categories", "Pop", "Marla Quenby", "New Albums", "Night Signals"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity activity = open(MainActivity.class, null);
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        // The three arrays line up by index: tab id, expected fragment class and expected title;
        // home comes last, so it is a real switch back, not the starting state.
        int[] ids = {R.id.nav_bottom_latest, R.id.nav_bottom_profile, R.id.nav_bottom_setting, R.id.nav_bottom_home};
        Class<?>[] screens = {LatestFragment.class, ProfileFragment.class, SettingsFragment.class, HomeFragment.class};
        int[] titles = {R.string.latest, R.string.profile, R.string.settings, R.string.home};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            // Idling the main looper lets the fragment transaction commit before fragment_dash is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dash);
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isVisible());
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
        }
    }
}
