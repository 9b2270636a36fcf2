/*
 * Launches AdShowActivity with the extras built by launchIntent and checks its layout, window
 * settings, key handling and saved state. It also checks the events logged under the tag
 * "WebViewApp", each read back as "UNIT event [params]" with the activity id 7 last. setUp clears
 * Player's video player view and calls OnewaySdk.init on a new activity, which hands a new
 * OWebView to mobi.oneway.sdk.c.a; the tests compare views by identity with that OWebView.
 * launchIntent and webViewAppEvents are package-private so that AdShowExample and
 * SplashAdMonitorTest can reuse them.
 */
package mobi.oneway.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.sdk.common.webview.OWebView;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches AdShowActivity as the ad SDK does and reads what reaches its web view app.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowActivityTest {
    private OWebView webView;

    @Before
    public void setUp() {
        // Robolectric keeps static fields between tests: start each with a new web view app.
        Player.setVideoPlayerView(null);
        OnewaySdk.init(Robolectric.buildActivity(Activity.class).setup().get());
        // Read back through c().a(); the layout checks expect this very object as a child of
        // rlRoot.
        webView = mobi.oneway.sdk.c.a.c().a();
    }

    static Intent launchIntent() {
        // Each extra feeds one check below. views sets which children are added and in what order.
        // bgColor {255, 0, 0, 0.5} becomes argb(127, 255, 0, 0), with the last value as an alpha
        // fraction. videoFrame {-1, 10, 100, 50} gives a video view centred across, with top
        // margin 10 and size 100 by 50. keyEvents lists the only forwarded key, and activityId 7
        // ends every event's parameters.
        return new Intent(RuntimeEnvironment.getApplication(), AdShowActivity.class)
                .putExtra("views", new String[]{"webview", "videoplayer"})
                .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .putExtra("systemUiVisibility", View.SYSTEM_UI_FLAG_FULLSCREEN)
                .putExtra("bgColor", new double[]{255, 0, 0, 0.5})
                .putExtra("videoFrame", new int[]{-1, 10, 100, 50})
                .putIntegerArrayListExtra("keyEvents", new ArrayList<Integer>(Arrays.asList(KeyEvent.KEYCODE_BACK)))
                .putExtra("activityId", 7);
    }

    /**
     * The events that reached the web view app, each as "category event [params]".
     */
    static List<String> webViewAppEvents() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebViewApp")) {
            events.add(item.msg);
        }
        return events;
    }

    private static boolean keyDown(AdShowActivity activity, int keyCode) {
        // Returns whether the activity consumed the key; the tests expect true only for keys
        // listed in the keyEvents extra.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void launchLaysOutTheViewsAndReportsTheLifecycle() {
        ActivityController<AdShowActivity> controller = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup();
        AdShowActivity activity = controller.get();

        RelativeLayout root = activity.rlRoot;
        assertEquals(Color.argb(127, 255, 0, 0), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(2, root.getChildCount());
        assertSame(webView, root.getChildAt(0));
        assertSame(Player.getVideoPlayerView(), root.getChildAt(1));
        RelativeLayout.LayoutParams video = (RelativeLayout.LayoutParams) root.getChildAt(1).getLayoutParams();
        // The -1 in videoFrame becomes a centring rule across the screen, while the top margin
        // still comes from the 10, so no vertical centring rule is set.
        assertEquals(RelativeLayout.TRUE, video.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(0, video.getRules()[RelativeLayout.CENTER_VERTICAL]);
        assertEquals(10, video.topMargin);
        assertEquals(100, video.width);
        assertEquals(50, video.height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());

        // Driving the rest of the lifecycle makes the event list cover all six steps. The false in
        // ON_PAUSE turns true once finish() has been called, as
        // setViewsTearsDownAndAddsViewsAndFinishingReleasesThem shows.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("UNIT ON_CREATE [7]", "UNIT ON_START [7]", "UNIT ON_RESUME [7]",
                "UNIT ON_PAUSE [false, 7]", "UNIT ON_STOP [7]", "UNIT ON_DESTROY [false, 7]"), webViewAppEvents());
    }

    @Test
    public void onlyListedKeysAreForwarded() {
        AdShowActivity activity = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup().get();
        // Cleared so that only the two key presses can add events.
        ShadowLog.clear();
        assertTrue(keyDown(activity, KeyEvent.KEYCODE_BACK));
        assertFalse(keyDown(activity, KeyEvent.KEYCODE_VOLUME_UP));
        // Only KEYCODE_BACK (4) reaches the web view app, with activity id 7 last; the volume key
        // is left unconsumed.
        assertEquals(Arrays.asList("UNIT KEY_DOWN [4, 0, 0, 0, 7]"), webViewAppEvents());
    }

    @Test
    public void recreationRestoresTheSavedState() {
        ActivityController<AdShowActivity> controller = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup();
        // Changed after launch so that the check after recreate shows the saved PORTRAIT winning
        // over the intent's LANDSCAPE.
        controller.get().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.get().setKeepScreenOn(true);
        ShadowLog.clear();

        AdShowActivity activity = controller.recreate().get();
        assertTrue(webViewAppEvents().contains("UNIT ON_RESTORE [7]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The key list survives recreation too, so BACK is still consumed.
        assertTrue(keyDown(activity, KeyEvent.KEYCODE_BACK));
        // The same OWebView has moved into the new activity's rlRoot.
        assertSame(activity.rlRoot, webView.getParent());
    }

    @Test
    public void setViewsTearsDownAndAddsViewsAndFinishingReleasesThem() {
        ActivityController<AdShowActivity> controller = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup();
        AdShowActivity activity = controller.get();

        activity.setViews(new String[]{"webview"});
        // Dropping "videoplayer" from the list also clears Player's video player view, not just
        // the child.
        assertNull(Player.getVideoPlayerView());
        assertEquals(1, activity.rlRoot.getChildCount());

        activity.setViews(new String[]{"videoplayer", "webview"});
        // Listing it again creates a new video player view. Children follow the array order, so
        // the video player comes first and the web view second.
        assertSame(Player.getVideoPlayerView(), activity.rlRoot.getChildAt(0));
        assertSame(webView, activity.rlRoot.getChildAt(1));

        View videoPlayer = Player.getVideoPlayerView();
        // The release happens at the pause that follows finish(), not at destroy: both views lose
        // their parent and Player's video player view is cleared.
        activity.finish();
        controller.pause();
        assertNull(webView.getParent());
        assertNull(videoPlayer.getParent());
        assertNull(Player.getVideoPlayerView());
        assertTrue(webViewAppEvents().contains("UNIT ON_PAUSE [true, 7]"));
    }

    @Test
    public void anOlderScreensDestroyKeepsTheNewerOneRegistered() {
        ActivityController<AdShowActivity> older = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup();
        Robolectric.buildActivity(AdShowActivity.class, launchIntent().putExtra("activityId", 8)).setup();
        older.pause().stop().destroy();
        // Destroying the screen with id 7 must not clear the registration made by the newer screen
        // with id 8.
        assertEquals(8, Unit.getCurrentAdShowActivityId());
    }

    @Test
    public void storeCloseIsReported() {
        AdShowActivity activity = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup().get();
        ShadowLog.clear();
        // The store close is logged with false and the activity id, the same parameter shape as
        // ON_PAUSE.
        activity.onGooglePlatStoreClose();
        assertEquals(Arrays.asList("UNIT ON_STORE_CLOSE [false, 7]"), webViewAppEvents());
    }

    @Test
    public void launchWithoutExtrasOrWebViewAppFinishes() throws Exception {
        // An intent with no extras makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(AdShowActivity.class).setup().get().isFinishing());

        Field current = mobi.oneway.sdk.c.a.class.getDeclaredField("current");
        current.setAccessible(true);
        // With current nulled, even the full intent makes the activity finish.
        current.set(null, null);
        ActivityController<AdShowActivity> controller = Robolectric.buildActivity(AdShowActivity.class, launchIntent()).setup();
        assertTrue(controller.get().isFinishing());
        // Without the web view app, the pause before finishing releases nothing.
        controller.pause();
        assertNotNull(Player.getVideoPlayerView());
    }
}
