// Stand-in for StartApp's AdEventListener (the StartApp SDK can't be had here): the load callback;
// the stand-in ads only ever call onFailedToReceiveAd.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
