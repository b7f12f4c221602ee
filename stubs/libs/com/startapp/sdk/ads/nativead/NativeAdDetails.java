// Stand-in for StartApp's NativeAdDetails (the StartApp SDK can't be had here): one native ad of
// StartAppNativeAd.getNativeAds(); the stand-in never fills, so no instance is ever made.
package com.startapp.sdk.ads.nativead;

public interface NativeAdDetails {
}
