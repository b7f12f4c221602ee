package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for ad handling. Loaded ads are kept in loadedAds, keyed by placement name, in a concurrent map.
 */
public abstract class ScarAdapterBase implements ScarAdapter {
  protected AdsErrorHandler errorHandler;
  protected dc.ScarAd currentAd;
  protected ec.SignalsCollector signalsCollector;
  protected Map loadedAds = new ConcurrentHashMap();

  public ScarAdapterBase(AdsErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public void show(final Activity activity, String adUnitId, final String placement) {
    // Get the ad that is loaded for this placement.
    dc.ScarAd adToShow = (dc.ScarAd) loadedAds.get(placement);
    // If there was no ad loaded.
    if (adToShow == null) {
      errorHandler.handleError(GMAAdsError.noAdError(placement, adUnitId, "Could not find ad for placement '" + placement + "'."));
    } else {
      // Save ad into the field.
      currentAd = adToShow;
      // Show ad.
      Utils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          currentAd.show(activity);
        }
      });
    }
  }

  @Override
  public void collectSignals(Context context, boolean serverSideVerificationOptionsSet, ec.SignalsListener iScarLoadListener) {
    // Delegates to signalsCollector, which must be non-null by the time this is called.
    signalsCollector.collectSignals(context, serverSideVerificationOptionsSet, iScarLoadListener);
  }

  @Override
  public void collectSignal(Context context, String uniqueId, dc.AdFormat adFormat, ec.SignalsListener iScarLoadListener) {
    signalsCollector.collectSignal(context, uniqueId, adFormat, iScarLoadListener);
  }
}
