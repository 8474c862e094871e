/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

import android.content.Context;
import android.view.View;

/**
 * The banner view: it takes no room and loads nothing.
 */
public class f extends View {
    public e_2 adSize;
    public String adUnitId;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the request: no ad comes. */
    public void a(d_2 request) {
    }

    /** Destroys the banner. */
    public void a() {
    }

    /** Pauses the banner. */
    public void b() {
    }

    /** Resumes the banner. */
    public void c() {
    }
}
