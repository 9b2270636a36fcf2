// Stand-in for the ad SDK's main thread helper.
package mobi.oneway.sdk.common.e;

import android.os.Handler;
import android.os.Looper;

public class ai {
    /**
     * Runs the task on the main thread after the delay.
     */
    public static void a(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
