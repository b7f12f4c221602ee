// Stand-in for StartApp's NativeAdPreferences (the StartApp SDK can't be had here): holds the
// request settings the app gives; the stand-in StartAppNativeAd never fills whatever they are.
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {

    private int adsNumber = 1;
    private boolean autoBitmapDownload;
    private int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
