/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

import android.content.Context;

/**
 * The interstitial ad. It never becomes ready, so it is never shown.
 */
public class i {
    public final State a_5 = new State();
    public String adUnitId;
    public b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    public static class State {
        /** Loads a request: no ad comes. */
        public void a(Object request) {
        }

        /** Whether an ad is ready: never. */
        public boolean b() {
            return false;
        }

        /** Whether a load is running: never. */
        public boolean c() {
            return false;
        }

        /** Shows the ready ad: there is none. */
        public void d() {
        }
    }
}
