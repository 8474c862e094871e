/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

/**
 * An ad size; BANNER is the standard banner.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
