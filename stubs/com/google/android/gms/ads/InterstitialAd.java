/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The interstitial ad. It never becomes ready, so it is never shown.
 */
public class InterstitialAd {
    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a request: no ad comes. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is ready: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a load is running: never. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the ready ad: there is none. */
    public void show() {
    }
}
