/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

/**
 * Hears an ad's events; a() is called when a shown ad closes.
 */
public abstract class b_2 {
    public void a() {
    }
}
