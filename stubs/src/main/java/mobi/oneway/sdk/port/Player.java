// Stand-in for the ad SDK's video player port: it holds the one video player and its state.
package mobi.oneway.sdk.port;

import mobi.oneway.sdk.views.VideoPlayerView;

public class Player {
    private static VideoPlayerView videoPlayerView;
    private static int state;

    public static VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    public static void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        Player.videoPlayerView = videoPlayerView;
    }

    public static void setState(int state) {
        Player.state = state;
    }
}
