/*
 * Runs an ad screen whose content is a list of view names, "webview" and "videoplayer", placed
 * into one root RelativeLayout. On first creation its settings come from the intent extras, and on
 * restore from the saved state, which onSaveInstanceState writes back under the same keys. Each
 * lifecycle callback passes a matching c constant and activityId to mobi.oneway.sdk.c.a.b. The
 * video player is held through Player's static getter and setter, so it is shared state. It is
 * created only when none exists, and it is torn down when it leaves the view list or on pause
 * while finishing. onResume calls setViews, which compares the old and new lists to remove dropped
 * views and add or raise the listed ones.
 */
package mobi.oneway.sdk.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.oneway.export.plugin.BasePluginActivity;
import mobi.oneway.sdk.common.b.c;
import mobi.oneway.sdk.common.b.v;
import mobi.oneway.sdk.common.e.t;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;
import mobi.oneway.sdk.utils.d;
import mobi.oneway.sdk.views.VideoPlayerView;

public class AdShowActivity extends BasePluginActivity {
    public static final String EXTRA_VIEWS = "views";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_FULL_SCREEN = "fullScreen";
    public static final String EXTRA_KEEP_SCREEN_ON = "keepScreenOn";
    public static final String EXTRA_VIDEO_FRAME = "videoFrame";
    public static final String EXTRA_BGCOLOR = "bgColor";
    public static final String EXTRA_KEY_EVENT_LIST = "keyEvents";
    public static final String EXTRA_SYSTEM_UI_VISIBILITY = "systemUiVisibility";
    public static final String VIEW_WEBVIEW = "webview";
    public static final String VIEW_VIDEO_PLAYER = "videoplayer";
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_APP_URL = "app_url";

    /**
     * Names of the views to show, in stacking order (the last one ends up on top); null is treated
     * as empty by setViews.
     */
    protected String[] views;
    boolean keepScreenOn;
    protected RelativeLayout rlRoot;
    protected int activityId;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private RelativeLayout.LayoutParams rlpVideo;
    /**
     * Frame after setVideoFrame has converted its sizes; null means the player gets no frame of
     * its own.
     */
    private int[] videoFrame = null;
    /**
     * Frame as the caller gave it, before conversion, which is what goes into the saved state.
     */
    private int[] givenVideoFrame = null;
    private int bgColor = Color.BLACK;
    private ArrayList<Integer> keyEventList;
    private int systemUiVisibility;
    private boolean videoPlayFinished = false;

    private void createLayout() {
        // Built once; bgColor is read only here, so initData must set it first.
        if (rlRoot == null) {
            rlRoot = new RelativeLayout(getContext());
            rlRoot.setLayoutParams(d.a(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rlRoot.setBackgroundColor(bgColor);
        }
    }

    protected void createVideoPlayer() {
        // rlpVideo is rebuilt only when a new player is made, so an existing player keeps its
        // earlier params, which may be null.
        if (Player.getVideoPlayerView() == null) {
            Player.setVideoPlayerView(new VideoPlayerView(getContext()));
            if (videoFrame != null) {
                int videoFrameLeft = videoFrame[0];
                int videoFrameTop = videoFrame[1];
                rlpVideo = d.a(videoFrame[2], videoFrame[3]);

                // A -1 left or top centres the player on that axis instead of setting a margin;
                // for example, {-1, 20, w, h} centres it horizontally with topMargin 20.
                if (videoFrameLeft == -1) {
                    rlpVideo.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    rlpVideo.leftMargin = videoFrameLeft;
                }

                if (videoFrameTop == -1) {
                    rlpVideo.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    rlpVideo.topMargin = videoFrameTop;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_START, activityId);
    }

    @Override
    public void onStop() {
        super.onStop();
        mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_STOP, activityId);
    }
    protected void destroyVideoPlayer() {
        VideoPlayerView videoPlayerView = Player.getVideoPlayerView();
        if (videoPlayerView != null) {
            videoPlayerView.a();
            d.b(videoPlayerView);
            videoPlayerView.stopPlayback();
            Player.setVideoPlayerView(null);
        }
    }

    private boolean isActivityFinishing() {
        // With no host activity this counts as not finishing.
        return getActivity() == null ? false : getActivity().isFinishing();
    }

    public String[] getViews() {
        return views;
    }

    /**
     * The bundle must be non-null; a null one throws here, and onCreate catches that and finishes
     * the activity.
     */
    protected void initData(Bundle bundle) {
        views = bundle.getStringArray(EXTRA_VIEWS);
        keyEventList = bundle.getIntegerArrayList(EXTRA_KEY_EVENT_LIST);
        // Absent keys fall back to unspecified orientation and visibility 0.
        orientation = bundle.getInt(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        systemUiVisibility = bundle.getInt(EXTRA_SYSTEM_UI_VISIBILITY, 0);
        activityId = bundle.getInt(EXTRA_ACTIVITY_ID);
        setBgColor(bundle.getDoubleArray(EXTRA_BGCOLOR));
        setVideoFrame(bundle.getIntArray(EXTRA_VIDEO_FRAME));
    }

    public boolean isVideoPlayFinished() {
        return videoPlayFinished;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t.a("AdShowActivity.onCreate.");
        try {
            // The player state and Unit's current activity are set before any setup that could
            // fail.
            Player.setState(1);
            Unit.setAdShowActivity(this);

            d.b(rlRoot);

            // A saved state means the activity is being restored, so its data comes from there
            initData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
            // initData has to run first so the layout gets the parsed background colour.
            createLayout();
            setContentView(rlRoot);

            c action;
            if (savedInstanceState == null) {
                action = c.ON_CREATE;
            } else {
                // Keep-screen-on is read only on restore; intents carry no such extra.
                keepScreenOn = savedInstanceState.getBoolean(EXTRA_KEEP_SCREEN_ON);
                setKeepScreenOn(keepScreenOn);
                action = c.ON_RESTORE;
            }

            setOrientation(orientation);
            setSystemUiVisibility(systemUiVisibility);

            // Only the player object is made here; it is added to the layout when onResume calls
            // setViews.
            if (views != null && Arrays.asList(views).contains(VIEW_VIDEO_PLAYER)) {
                createVideoPlayer();
            }

            mobi.oneway.sdk.c.a.b(v.UNIT, action, activityId);
        } catch (Throwable e) {
            t.a("Exception on AdShowActivity.", e);
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        t.a("AdShowActivity.onCreateOk");
    }

    public void onGooglePlatStoreClose() {
        mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_STORE_CLOSE, isActivityFinishing(), activityId);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only listed key codes are consumed (return true) and passed on; with a null list no key
        // is consumed.
        if (keyEventList != null && keyEventList.contains(keyCode)) {
            mobi.oneway.sdk.c.a.b(v.UNIT, c.KEY_DOWN, keyCode,
                    event.getEventTime(), event.getDownTime(), event.getRepeatCount(), activityId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mobi.oneway.sdk.c.a webViewApp = mobi.oneway.sdk.c.a.c();
        // Without the app object, the pause is not passed on at all.
        if (webViewApp == null) {
            t.d("Error on AdShowActivity.onPause: webViewApp is null.");
            return;
        }

        // When finishing, the web view goes through d.b and the player is destroyed before
        // ON_PAUSE is passed.
        if (isActivityFinishing()) {
            d.b(webViewApp.a());
            destroyVideoPlayer();
        }
        mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_PAUSE, isActivityFinishing(), activityId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the view list on each resume, so views are added again or brought to front.
        setViews(views);
        mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_RESUME, activityId);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_ORIENTATION, orientation);
        outState.putInt(EXTRA_SYSTEM_UI_VISIBILITY, systemUiVisibility);
        outState.putIntegerArrayList(EXTRA_KEY_EVENT_LIST, keyEventList);
        outState.putBoolean(EXTRA_KEEP_SCREEN_ON, keepScreenOn);
        outState.putStringArray(EXTRA_VIEWS, views);
        outState.putInt(EXTRA_ACTIVITY_ID, activityId);
        // Stored in the shape setBgColor reads, with 0–255 channels and alpha as a fraction;
        // opaque black becomes {0, 0, 0, 1.0}.
        outState.putDoubleArray(EXTRA_BGCOLOR, new double[]{Color.red(bgColor), Color.green(bgColor),
                Color.blue(bgColor), Color.alpha(bgColor) / 255.0});
        // The unconverted frame is saved so that a restore converts its sizes once, not twice.
        outState.putIntArray(EXTRA_VIDEO_FRAME, givenVideoFrame);
    }

    public void setBgColor(double[] rgba) {
        if (rgba != null) {
            try {
                // Expects {r, g, b, a}, with a from 0 to 1; for example, {255, 0, 0, 0.5} gives
                // argb(127, 255, 0, 0). A shorter array throws, and the old colour stays.
                bgColor = Color.argb((int) (rgba[3] * 255), (int) rgba[0], (int) rgba[1], (int) rgba[2]);
            } catch (Exception e) {
                t.a("Error on setBgColor.", e);
            }
        }
    }

    protected void setView(View view, RelativeLayout.LayoutParams layoutParams) {
        // A view already in rlRoot keeps its current params and is only raised.
        if (view.getParent() != null && view.getParent().equals(rlRoot)) {
            rlRoot.bringChildToFront(view);
        } else {
            // With no params given, the view fills the root, centred and with no margins.
            if (layoutParams == null) {
                layoutParams = d.a(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
            }

            d.b(view);
            view.setPadding(0, 0, 0, 0);
            rlRoot.addView(view, layoutParams);
        }
    }

    public boolean setKeepScreenOn(boolean keepScreenOn) {
        // The flag is stored even without a window, so it is still saved and restored.
        this.keepScreenOn = keepScreenOn;
        if (getWindow() == null) {
            return false;
        }

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }

    public void setKeyEventList(ArrayList<Integer> keyEventList) {
        this.keyEventList = keyEventList;
    }

    public void setOrientation(int orientation) {
        // Stored even without an activity, so the saved state keeps the requested value.
        this.orientation = orientation;
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    public boolean setSystemUiVisibility(int systemUiVisibility) {
        this.systemUiVisibility = systemUiVisibility;
        // Below Honeycomb, or on any error, the value is kept but not applied, and false is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                return true;
            } catch (Exception e) {
                t.a("set setSystemUiVisibility error", e);
                return false;
            }
        }
        return false;
    }

    public void setVideoFrame(int[] videoFrame) {
        // Expects {left, top, width, height}, and shorter arrays clear the frame. Only positive
        // sizes go through d.a. The caller's array is changed in place, so a copy keeps it as given
        // for the saved state.
        givenVideoFrame = videoFrame == null ? null : videoFrame.clone();
        // A null array, or one shorter than four, clears the frame, so createVideoPlayer leaves
        // rlpVideo unset.
        if (videoFrame != null && videoFrame.length >= 4) {
            if (videoFrame[2] > 0) { //width
                videoFrame[2] = d.a(getContext(), videoFrame[2]);
            }

            if (videoFrame[3] > 0) { //height
                videoFrame[3] = d.a(getContext(), videoFrame[3]);
            }

            this.videoFrame = videoFrame;
        } else {
            this.videoFrame = null;
        }
    }

    public void setVideoPlayFinished(boolean videoPlayFinished) {
        this.videoPlayFinished = videoPlayFinished;
    }

    public void setViews(String[] views) {
        t.a("AdShowActivity.setViews");
        try {
            mobi.oneway.sdk.c.a webViewApp = mobi.oneway.sdk.c.a.c();
            // The activity cannot show anything without the app object, so it finishes.
            if (webViewApp == null) {
                t.d("Error on AdShowActivity: webViewApp is null.");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }

            if (views == null) {
                views = new String[0];
            }
            ArrayList<String> newList = new ArrayList<String>(Arrays.asList(views));
            if (this.views == null) {
                this.views = new String[0];
            }
            ArrayList<String> oldList = new ArrayList<String>(Arrays.asList(this.views));
            // oldList is left holding only the names that were dropped; for example, old {webview,
            // videoplayer} and new {webview} leave {videoplayer}, so only the player is destroyed.
            oldList.removeAll(newList);

            for (String view : oldList) {
                if (view.equalsIgnoreCase(VIEW_VIDEO_PLAYER)) {
                    destroyVideoPlayer();
                } else if (view.equalsIgnoreCase(VIEW_WEBVIEW)) {
                    d.b(mobi.oneway.sdk.c.a.c().a());
                }
            }

            this.views = views;
            // Views are added or raised in list order, so the last listed one sits on top; null
            // entries are skipped.
            for (String view : views) {
                if (view != null) {
                    if (view.equals(VIEW_VIDEO_PLAYER)) {
                        createVideoPlayer();
                        setView(Player.getVideoPlayerView(), rlpVideo);
                    } else if (view.equals(VIEW_WEBVIEW)) {
                        setView(webViewApp.a(), null);
                    }
                }
            }
        } catch (Throwable e) {
            t.a("Exception on setViews.", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_DESTROY, isActivityFinishing(), activityId);
            // Clears Unit's activity only if it still holds this id, so a registration for another
            // id is left in place.
            if (Unit.getCurrentAdShowActivityId() == activityId) {
                Unit.setAdShowActivity(null);
            }
        } catch (Throwable e) {
            t.d("error onDestory: " + e);
        }
    }
}
