/*
 * Runs AdShowActivity through launch, two key presses, recreation, setViews, a store close and
 * finish, printing the root layout after each stage. It then runs two splash ads through b, with
 * listeners that print each callback. ShadowLog.stream sends every logged web view app event to
 * standard output alongside. The splash part depends on the activity part, because finishing
 * detaches the OWebView and lets the example add it to a new FrameLayout. It makes no assertions.
 */
package mobi.oneway.sdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.time.Duration;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.OWSplashAdListener;
import mobi.oneway.sdk.common.webview.OWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the ad SDK's part: it hosts an ad in AdShowActivity and runs two splash ads through b. The
 * events that reach the web view app print as "I/WebViewApp" lines.
 * Run: mvn -q test -pl app -am -Dtest=AdShowExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowExample {
    private static void print(String step, AdShowActivity activity) {
        RelativeLayout root = activity.rlRoot;
        // %08x prints the colour as eight hex digits in the order AARRGGBB, so the launch colour
        // argb(127, 255, 0, 0) shows as #7fff0000.
        System.out.printf("after %s: background #%08x, requested orientation %d%n", step,
                ((ColorDrawable) root.getBackground()).getColor(), activity.getRequestedOrientation());
        for (int i = 0; i < root.getChildCount(); i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getChildAt(i).getLayoutParams();
            int[] rules = params.getRules();
            System.out.printf("  %s %dx%d margins left %d top %d, centre across %b, down %b, in parent %b%n",
                    root.getChildAt(i).getClass().getSimpleName(), params.width, params.height, params.leftMargin,
                    params.topMargin, rules[RelativeLayout.CENTER_HORIZONTAL] != 0, rules[RelativeLayout.CENTER_VERTICAL] != 0,
                    rules[RelativeLayout.CENTER_IN_PARENT] != 0);
        }
    }

    private static OWSplashAdListener printingListener(final String name) {
        return new OWSplashAdListener() {
            public void onAdShow() {
                System.out.println(name + " onAdShow");
            }

            public void onAdClick() {
                System.out.println(name + " onAdClick");
            }

            public void onAdFinish() {
                System.out.println(name + " onAdFinish");
            }

            public void onAdError(OnewaySdkError error, String message) {
                System.out.println(name + " onAdError " + error + " " + message);
            }
        };
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.init(host);
        OWebView webView = mobi.oneway.sdk.c.a.c().a();

        ActivityController<AdShowActivity> controller = Robolectric.buildActivity(AdShowActivity.class,
                AdShowActivityTest.launchIntent()).setup();
        print("launch", controller.get());
        System.out.println("KEYCODE_BACK consumed: " + controller.get().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        System.out.println("KEYCODE_VOLUME_UP consumed: " + controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Recreating replaces the activity, so controller.get() afterwards returns the new
        // instance that print reads.
        controller.recreate();
        print("recreate", controller.get());
        controller.get().setViews(new String[]{"webview"});
        print("setViews webview", controller.get());
        controller.get().onGooglePlatStoreClose();
        // finish() comes before the pause so that the pause releases the views, as
        // AdShowActivityTest shows.
        controller.get().finish();
        controller.pause().stop().destroy();
        print("finish", controller.get());

        FrameLayout container = new FrameLayout(host);
        // addView would throw IllegalStateException if the OWebView still had a parent, so this
        // step needs the release done by the finished activity above.
        container.addView(webView);
        b splash = new b(printingListener("splash 1"), 3000);
        splash.onAdShow("splash");
        splash.onAdClick("splash");
        // SplashAdMonitorTest expects b to have detached the web view by the time of the close, so
        // the next line prints false.
        splash.onAdClose("splash", OnewayAdCloseType.COMPLETED);
        System.out.println("web view has a parent after close: " + (webView.getParent() != null));

        // This splash is never shown. With a 3000 ms timeout, idling the main looper for 5 seconds
        // lets it report SHOW_ERROR "timeout" to the splash 2 listener, while splash 1, already
        // finished, prints nothing more.
        new b(printingListener("splash 2"), 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
