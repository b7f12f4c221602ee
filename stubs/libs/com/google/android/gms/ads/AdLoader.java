// Stand-in for Google Mobile Ads' AdLoader (the ads SDK can't be had here): never fills; a load
// only runs until the main looper reports it failed, and no native ad is ever handed to the
// OnNativeAdLoadedListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private boolean loading;

    private AdLoader() {
    }

    /**
     * Starts a request for up to maxNumberOfAds ads. No ad service answers: the request ends,
     * unfilled, on the main looper.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped; Google Mobile Ads keeps it and hands it each loaded NativeAd.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
