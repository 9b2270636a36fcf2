// Stand-in for the ad SDK's web view.
package mobi.oneway.sdk.common.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class OWebView extends WebView {
    private View.OnAttachStateChangeListener viewListener;

    public OWebView(Context context) {
        super(context);
    }

    /**
     * Replaces the view listener; null clears it.
     */
    public void setViewListener(View.OnAttachStateChangeListener viewListener) {
        removeOnAttachStateChangeListener(this.viewListener);
        this.viewListener = viewListener;
        if (viewListener != null) {
            addOnAttachStateChangeListener(viewListener);
        }
    }
}
