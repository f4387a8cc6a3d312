// Stand-in for the ad service's AdView banner (not served by the registries here, and an ad service
// is not rebuilt): a plain grey banner placeholder that takes the request it is given; no network,
// no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    /**
     * The real AdView has no such getter.
     */
    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }
}
