// Stand-in for Google Mobile Ads' AdRequest (the ads SDK can't be had here): an empty request;
// the network extras are accepted and dropped, since no ad service ever serves it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * The SDK sends these extras to that adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
