// Stand-in for the ad SDK's web view app: it holds the SDK's web view and logs each event that the
// SDK's plugin sends to it.
package mobi.oneway.sdk.c;

import android.util.Log;

import java.util.Arrays;

import mobi.oneway.sdk.common.webview.OWebView;

public class a {
    private static a current;
    private final OWebView webView;

    /**
     * Brings this web view app up as the current one.
     */
    public a(OWebView webView) {
        this.webView = webView;
        current = this;
    }

    public static a c() {
        return current;
    }

    public OWebView a() {
        return webView;
    }

    public static void b(Enum<?> category, Enum<?> event, Object... params) {
        if (current != null) {
            Log.i("WebViewApp", category + " " + event + " " + Arrays.toString(params));
        }
    }
}
