/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: under the shrunk names the
 * app calls, it loads and shows no ads.
 */
package b.e.b.a.a;

import java.util.List;

/**
 * The request configuration: it keeps what it is given.
 */
public class l {
    public final int childDirected;
    public final int underAge;
    public final String maxRating;
    public final List<String> testDeviceIds;
    public final Object extra;

    public l(int childDirected, int underAge, String maxRating, List<String> testDeviceIds, Object extra) {
        this.childDirected = childDirected;
        this.underAge = underAge;
        this.maxRating = maxRating;
        this.testDeviceIds = testDeviceIds;
        this.extra = extra;
    }
}
