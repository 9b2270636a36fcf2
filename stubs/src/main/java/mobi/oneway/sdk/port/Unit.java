// Stand-in for the ad SDK's unit port: it holds the current ad show activity.
package mobi.oneway.sdk.port;

import android.app.Activity;

public class Unit {
    private static Activity adShowActivity;

    public static void setAdShowActivity(Activity activity) {
        adShowActivity = activity;
    }

    /**
     * The current ad show activity's "activityId" extra, read as AdShowActivity reads it (0 when
     * missing), -1 with no activity.
     */
    public static int getCurrentAdShowActivityId() {
        if (adShowActivity == null || adShowActivity.getIntent() == null) {
            return -1;
        }
        return adShowActivity.getIntent().getIntExtra("activityId", 0);
    }
}
