package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for ad handling. Loaded ads are kept in b, keyed by placement name, in a concurrent map.
 */
public abstract class k_2 implements f_2 {
  protected d_2 d;
  protected dc.a_2 c;
  protected ec.c_2 a;
  protected Map b = new ConcurrentHashMap();

  public k_2(d_2 errorHandler) {
    this.d = errorHandler;
  }

  @Override
  public void d(final Activity activity, String adUnitId, final String placement) {
    // Get the ad that is loaded for this placement.
    dc.a_2 adToShow = (dc.a_2) b.get(placement);
    // If there was no ad loaded.
    if (adToShow == null) {
      d.handleError(b_2.f(placement, adUnitId, "Could not find ad for placement '" + placement + "'."));
    } else {
      // Save ad into the field.
      c = adToShow;
      // Show ad.
      l_2.a(new Runnable() {
        @Override
        public void run() {
          c.a(activity);
        }
      });
    }
  }

  @Override
  public void a(Context context, boolean serverSideVerificationOptionsSet, ec.b_2 iScarLoadListener) {
    // Delegates to a, which must be non-null by the time this is called.
    a.a(context, serverSideVerificationOptionsSet, iScarLoadListener);
  }

  @Override
  public void b(Context context, String uniqueId, dc.d_2 errorHandler, ec.b_2 iScarLoadListener) {
    a.b(context, uniqueId, errorHandler, iScarLoadListener);
  }
}
