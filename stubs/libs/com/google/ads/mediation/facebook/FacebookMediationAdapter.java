// Stand-in for the Meta Audience Network mediation adapter of Google Mobile Ads (the ads SDK can't
// be had here): only its class is named, as the key of a network extras bundle in
// AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
