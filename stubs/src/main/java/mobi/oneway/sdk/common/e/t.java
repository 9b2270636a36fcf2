// Stand-in for the ad SDK's log: debug lines show only in the SDK's debug mode.
package mobi.oneway.sdk.common.e;

import android.util.Log;

import mobi.oneway.export.Ad.OnewaySdk;

public class t {
    private static final String TAG = "OnewaySdk";

    public static void a(String message) {
        if (OnewaySdk.isDebugMode()) {
            Log.d(TAG, message);
        }
    }

    public static void a(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void b(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.e(TAG, message);
    }
}
