// Stand-in for the ad SDK's entry point.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Build;

import mobi.oneway.sdk.common.webview.OWebView;

public class OnewaySdk {
    private static String publishId;
    private static boolean debugMode;

    /**
     * Brings up the SDK's web view app on the given activity.
     */
    public static void init(Activity activity) {
        new mobi.oneway.sdk.c.a(new OWebView(activity));
    }

    public static void configure(Activity activity, String publishId) {
        OnewaySdk.publishId = publishId;
    }

    public static boolean isConfigured() {
        return publishId != null && !publishId.isEmpty();
    }

    public static void setDebugMode(boolean debugMode) {
        OnewaySdk.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
