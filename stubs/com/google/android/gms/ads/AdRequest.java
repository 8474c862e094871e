/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the SDK's own names,
 * it loads and shows no ads.
 */
package com.google.android.gms.ads;

/**
 * An ad request, made by its Builder.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
