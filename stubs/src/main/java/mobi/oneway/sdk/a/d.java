// Stand-in for the ad SDK's state check.
package mobi.oneway.sdk.a;

public class d {
    /**
     * True while the web view app is up.
     */
    public static boolean a() {
        return mobi.oneway.sdk.c.a.c() != null;
    }
}
