/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The SDK's entry: it keeps the configuration and starts nothing.
 */
public class MobileAds {
    public static RequestConfiguration configuration;

    /** Initialises the SDK: nothing to start. */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }
}
