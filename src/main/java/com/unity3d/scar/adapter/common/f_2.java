package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

/**
 * An ad adapter: shows the ad loaded for a placement, and collects signals for ad requests.
 */
public interface f_2 {
  void d(Activity activity, String adUnitId, String placement);

  void a(Context context, boolean serverSideVerificationOptionsSet, ec.b_2 listener);

  void b(Context context, String uniqueId, dc.d_2 adFormat, ec.b_2 listener);
}
