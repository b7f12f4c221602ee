// Stand-in for StartApp's Ad (the StartApp SDK can't be had here): the base type that the ad
// listeners receive; StartAppNativeAd extends it.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
