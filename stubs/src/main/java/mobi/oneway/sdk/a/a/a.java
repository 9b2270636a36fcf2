// Stand-in for the ad SDK's splash state: it keeps whether the splash was shown and finished.
package mobi.oneway.sdk.a.a;

public class a {
    public enum a_2 {
        inited
    }

    private static boolean shown;
    private static boolean finished;

    public static void a(boolean shown) {
        a.shown = shown;
    }

    public static void b(boolean finished) {
        a.finished = finished;
    }
}
