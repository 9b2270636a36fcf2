/*
 * Builds b with a recording listener and a 5000 ms timeout, feeds it the calls the ad SDK makes,
 * and advances the main looper's clock to see which callbacks and web view app events follow.
 * setUp puts the OWebView from OnewaySdk.init into a FrameLayout, so that a detach by b shows as a
 * null parent.
 */
package mobi.oneway.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.OWSplashAdListener;
import mobi.oneway.sdk.common.webview.OWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds the splash monitor b as the ad SDK does and reads what reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdMonitorTest {
    /**
     * JUnit builds a new test object for each method, so each test gets an empty list. The
     * listener appends one entry per callback, with errors as "ERROR message".
     */
    private final List<String> calls = new ArrayList<String>();
    private final OWSplashAdListener listener = new OWSplashAdListener() {
        public void onAdShow() {
            calls.add("show");
        }

        public void onAdClick() {
            calls.add("click");
        }

        public void onAdFinish() {
            calls.add("finish");
        }

        public void onAdError(OnewaySdkError error, String message) {
            calls.add(error + " " + message);
        }
    };
    private OWebView webView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.init(activity);
        webView = mobi.oneway.sdk.c.a.c().a();
        new FrameLayout(activity).addView(webView);
    }

    private static void idleSeconds(int seconds) {
        // idleFor moves the looper's clock forward and runs every task that falls due, so delayed
        // work posted by b runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean splashRemoved() {
        return AdShowActivityTest.webViewAppEvents().contains("UNIT ON_SPLASH_REMOVED []");
    }

    @Test
    public void showClickAndCloseReachTheListenerUntilFinished() {
        b monitor = new b(listener, 5000);
        monitor.onAdShow("splash");
        monitor.onAdClick("splash");
        monitor.onAdClose("splash", OnewayAdCloseType.COMPLETED);
        assertNull(webView.getParent());

        // This error arrives after finish, so it must not reach the listener, and the timeout left
        // pending must not fire either.
        monitor.onSdkError(OnewaySdkError.SHOW_ERROR, "late");
        idleSeconds(10);
        assertEquals(Arrays.asList("show", "click", "finish"), calls);
        assertFalse(splashRemoved());
    }

    @Test
    public void withoutShowTheSplashTimesOut() {
        new b(listener, 5000);
        // Four seconds is short of the 5000 ms timeout; the fifth second reaches it exactly, and
        // the error arrives.
        idleSeconds(4);
        assertTrue(calls.isEmpty());
        idleSeconds(1);
        assertEquals(Arrays.asList("SHOW_ERROR timeout"), calls);
        // Only the timeout logs ON_SPLASH_REMOVED; the other tests expect it to be absent.
        assertTrue(splashRemoved());
    }

    @Test
    public void anErrorBeforeTheTimeoutIsReportedOnce() {
        b monitor = new b(listener, 5000);
        monitor.onSdkError(OnewaySdkError.INIT_ERROR, "no fill");
        assertNull(webView.getParent());
        // The 10 seconds pass the timeout, yet the error already reported keeps the timeout from
        // adding a second one.
        idleSeconds(10);
        assertEquals(Arrays.asList("INIT_ERROR no fill"), calls);
        assertFalse(splashRemoved());
    }
}
