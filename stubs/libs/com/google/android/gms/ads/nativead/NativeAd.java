// Stand-in for Google Mobile Ads' NativeAd (the ads SDK can't be had here): the stand-in
// AdLoader never fills, so no instance is ever made; the type exists for the listener and lists.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
