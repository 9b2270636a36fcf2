// Stand-in for the ad SDK's plugin activity: a plain Activity, so that Android runs its subclasses
// directly.
package mobi.oneway.export.plugin;

import android.app.Activity;
import android.content.Context;

public class BasePluginActivity extends Activity {
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
