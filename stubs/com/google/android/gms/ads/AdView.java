/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The banner view: it takes no room and loads nothing.
 */
public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the request: no ad comes. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
