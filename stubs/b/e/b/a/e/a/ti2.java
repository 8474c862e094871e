/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.e.a;

import android.content.Context;

import b.e.b.a.a.l;

/**
 * The SDK's entry: b() gives the instance, which keeps the configuration and starts nothing.
 */
public class ti2 {
    public static final ti2 instance = new ti2();
    public l configuration;

    public static ti2 b() {
        return instance;
    }

    /** Initialises the SDK: nothing to start. */
    public void a(Context context, String appId, Object listener) {
    }

    /** Sets the request configuration. */
    public void a(l configuration) {
        this.configuration = configuration;
    }
}
