// Stand-in for the ad service's AdRequest (not served by the registries here, and an ad service is
// not rebuilt): a request that Settings builds and hands to AdView.loadAd. It carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
