// Stand-in for the ad SDK's layout helpers.
package mobi.oneway.sdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.oneway.sdk.common.e.aj;

public class d {
    public static RelativeLayout.LayoutParams a(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static void b(View view) {
        aj.b(view);
    }

    /**
     * Converts dp to pixels by the display density.
     */
    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
