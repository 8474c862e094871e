/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

/**
 * An ad request, made by its builder a_2; a is what a load is handed.
 */
public class d_2 {
    public final Object a = this;

    public static class a_2 {
        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
