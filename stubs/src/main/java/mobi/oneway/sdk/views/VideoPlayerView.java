// Stand-in for the ad SDK's video player view.
package mobi.oneway.sdk.views;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context) {
        super(context);
    }

    /**
     * Drops the player's listeners before teardown.
     */
    public void a() {
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
    }
}
