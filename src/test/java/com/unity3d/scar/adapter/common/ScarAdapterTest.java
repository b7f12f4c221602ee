/*
 * Checks GMAAdsError's factories and ScarAdapterBase.show. Factory results go field by field
 * through assertError; the show test hands the adapter an error list as its listener and a map
 * entry that records its activity, then idles the main looper.
 */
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
    private final dc.AdConfig config = new dc.AdConfig("banner", "q7");

    /**
     * Custom data must match element by element, so an error made with no data has to carry an
     * empty array, not null; every error is expected in the domain "GMA".
     */
    private static void assertError(GMAAdsError error, GMAErrorCause cause, String message, Object... customData) {
        assertEquals(cause, error.getCause());
        assertEquals(message, error.getMessage());
        assertArrayEquals(customData, error.getCustomData());
        assertEquals("GMA", error.getDomain());
    }

    @Test
    public void factoriesCarryCauseMessageAndData() {
        String notLoaded = "Cannot show ad that is not loaded for placement banner";
        // Errors built from a config carry its two constructor values, "banner" then "q7", before
        // the message.
        assertError(GMAAdsError.adNotLoadedError(config), GMAErrorCause.AD_NOT_LOADED_ERROR, notLoaded, "banner", "q7", notLoaded);
        String noQuery = "Missing queryInfoMetadata for ad banner";
        assertError(GMAAdsError.queryNotFoundError(config), GMAErrorCause.QUERY_NOT_FOUND_ERROR, noQuery, "banner", "q7", noQuery);
        assertError(GMAAdsError.scarUnsupported("old"), GMAErrorCause.SCAR_UNSUPPORTED, "old");
        assertError(GMAAdsError.internalLoadError(config, "load"), GMAErrorCause.INTERNAL_LOAD_ERROR, "load", "banner", "q7", "load");
        assertError(GMAAdsError.internalShowError(config, "show"), GMAErrorCause.INTERNAL_SHOW_ERROR, "show", "banner", "q7", "show");
        assertError(GMAAdsError.internalSignalsError("signals"), GMAErrorCause.INTERNAL_SIGNALS_ERROR, "signals", "signals");
        assertError(GMAAdsError.noAdError("p", "unit", "why"), GMAErrorCause.NO_AD_ERROR, "why", "p", "unit", "why");
        // Passed as an Object, "x" is not taken as the message, so this error's message is null.
        assertNull(new GMAAdsError(GMAErrorCause.NO_AD_ERROR, (Object) "x").getMessage());
    }

    @Test
    public void showsLoadedAdOnMainThreadOrReportsMissingPlacement() {
        List<AdsError> errors = new ArrayList<>();
        ScarAdapterBase adapter = new ScarAdapterBase(errors::add) { };
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Activity> shown = new ArrayList<>();
        dc.ScarAd ad = shown::add;
        adapter.loadedAds.put("inter", ad);

        // show does not reach the ad at once; the ad gets the activity only when the main looper
        // is idled.
        adapter.show(activity, "unit", "inter");
        assertTrue(shown.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        assertSame(activity, shown.get(0));
        assertTrue(errors.isEmpty());

        // A placement missing from loadedAds is reported at once, without idling, as NO_AD_ERROR.
        // Its data follow noAdError's order: placement, unit argument, message.
        adapter.show(activity, "unit", "rewarded");
        assertEquals(1, errors.size());
        assertError((GMAAdsError) errors.get(0), GMAErrorCause.NO_AD_ERROR, "Could not find ad for placement 'rewarded'.",
                "rewarded", "unit", "Could not find ad for placement 'rewarded'.");
    }
}
