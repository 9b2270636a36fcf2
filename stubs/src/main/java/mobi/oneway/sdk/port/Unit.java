// Stand-in for the ad SDK's unit port: it holds the current ad show activity.
package mobi.oneway.sdk.port;

import android.app.Activity;

public class Unit {
    private static Activity adShowActivity;

    public static void setAdShowActivity(Activity activity) {
        adShowActivity = activity;
    }

    /**
     * The current ad show activity's "activityId" extra, -1 with none.
     */
    public static int getCurrentAdShowActivityId() {
        if (adShowActivity == null || adShowActivity.getIntent() == null) {
            return -1;
        }
        return adShowActivity.getIntent().getIntExtra("activityId", -1);
    }
}
