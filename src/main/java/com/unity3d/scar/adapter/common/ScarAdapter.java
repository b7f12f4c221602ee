package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

/**
 * An ad adapter: shows the ad loaded for a placement, and collects signals for ad requests.
 */
public interface ScarAdapter {
  void show(Activity activity, String adUnitId, String placement);

  void collectSignals(Context context, boolean serverSideVerificationOptionsSet, ec.SignalsListener listener);

  void collectSignal(Context context, String uniqueId, dc.AdFormat adFormat, ec.SignalsListener listener);
}
