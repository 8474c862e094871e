/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

/**
 * Hears an ad's events; onAdClosed is called when a shown ad closes.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
