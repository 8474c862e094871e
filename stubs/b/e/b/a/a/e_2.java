/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

/**
 * An ad size; g is the standard banner.
 */
public class e_2 {
    public static final e_2 g = new e_2(320, 50);

    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
