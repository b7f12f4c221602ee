package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {
    private final dc.c_2 config = new dc.c_2("banner", "q7");

    private static void assertError(b_2 error, c_2 cause, String message, Object... customData) {
        assertEquals(cause, error.getCause());
        assertEquals(message, error.getMessage());
        assertArrayEquals(customData, error.getCustomData());
        assertEquals("GMA", error.getDomain());
    }

    @Test
    public void factoriesCarryCauseMessageAndData() {
        String notLoaded = "Cannot show ad that is not loaded for placement banner";
        assertError(b_2.a(config), c_2.AD_NOT_LOADED_ERROR, notLoaded, "banner", "q7", notLoaded);
        String noQuery = "Missing queryInfoMetadata for ad banner";
        assertError(b_2.g(config), c_2.QUERY_NOT_FOUND_ERROR, noQuery, "banner", "q7", noQuery);
        assertError(b_2.b("old"), c_2.SCAR_UNSUPPORTED, "old");
        assertError(b_2.c(config, "load"), c_2.INTERNAL_LOAD_ERROR, "load", "banner", "q7", "load");
        assertError(b_2.d(config, "show"), c_2.INTERNAL_SHOW_ERROR, "show", "banner", "q7", "show");
        assertError(b_2.e("signals"), c_2.INTERNAL_SIGNALS_ERROR, "signals", "signals");
        assertError(b_2.f("p", "unit", "why"), c_2.NO_AD_ERROR, "why", "p", "unit", "why");
        assertNull(new b_2(c_2.NO_AD_ERROR, (Object) "x").getMessage());
    }

    @Test
    public void showsLoadedAdOnMainThreadOrReportsMissingPlacement() {
        List<m_2> errors = new ArrayList<>();
        k_2 adapter = new k_2(errors::add) { };
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Activity> shown = new ArrayList<>();
        dc.a_2 ad = shown::add;
        adapter.b.put("inter", ad);

        adapter.d(activity, "unit", "inter");
        assertTrue(shown.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        assertSame(activity, shown.get(0));
        assertTrue(errors.isEmpty());

        adapter.d(activity, "unit", "rewarded");
        assertEquals(1, errors.size());
        assertError((b_2) errors.get(0), c_2.NO_AD_ERROR, "Could not find ad for placement 'rewarded'.",
                "rewarded", "unit", "Could not find ad for placement 'rewarded'.");
    }
}
