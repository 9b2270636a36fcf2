// Stand-in for the ad SDK's view helper.
package mobi.oneway.sdk.common.e;

import android.view.View;
import android.view.ViewGroup;

public class aj {
    /**
     * Takes the view off its parent; a null or parentless view is left alone.
     */
    public static void b(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
