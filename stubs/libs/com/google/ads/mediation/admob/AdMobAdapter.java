// Stand-in for Google Mobile Ads' AdMobAdapter (the ads SDK can't be had here): only its class is
// named, as the key of a network extras bundle in AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
