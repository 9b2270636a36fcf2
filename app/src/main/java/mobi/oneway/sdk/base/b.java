/*
 * Turns the AdMonitor callbacks for a splash ad into calls on an OWSplashAdListener, with a time
 * limit. The constructor hands a TimeoutTask and the timeout to ai.a. Show, close and error all
 * expire the task so that a later run does nothing; an unexpired run calls onTimeout, which
 * reports a SHOW_ERROR through onSdkError. Close and error both null the listener after calling
 * it, so it gets at most one of onAdFinish and onAdError.
 */
package mobi.oneway.sdk.base;

import mobi.oneway.sdk.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.a.d;
import mobi.oneway.sdk.common.b.c;
import mobi.oneway.sdk.common.b.v;
import mobi.oneway.sdk.common.e.ai;
import mobi.oneway.sdk.common.e.aj;
import mobi.oneway.sdk.common.e.t;
import mobi.oneway.sdk.common.webview.OWebView;

public class b implements AdMonitor {
    private mobi.oneway.sdk.a.a.a.a_2 state = mobi.oneway.sdk.a.a.a.a_2.inited;
    private boolean finished = false;

    private static class TimeoutTask implements Runnable {
        /**
         * volatile, so an expire() on one thread is seen by run() on another.
         */
        private volatile boolean expired = false;
        private b owner;

        public TimeoutTask(b owner) {
            this.owner = owner;
        }

        public boolean isExpired() {
            return expired;
        }

        public void expire() {
            this.expired = true;
        }

        @Override
        public void run() {
            // Once show, close or error has expired the task, running it has no effect.
            if (!isExpired()) {
                owner.onTimeout();
            }
        }
    }

    private OWSplashAdListener splashAdListener;
    private TimeoutTask timeoutTask;

    public b(OWSplashAdListener splashAdListener, long timeout) {
        this.splashAdListener = splashAdListener;
        timeoutTask = new TimeoutTask(this);
        ai.a(timeoutTask, timeout);
    }

    public void onTimeout() {
        onSdkError(OnewaySdkError.SHOW_ERROR, "timeout");
        // ON_SPLASH_REMOVED is passed only when d.a() is true.
        if (d.a()) {
            mobi.oneway.sdk.c.a.b(v.UNIT, c.ON_SPLASH_REMOVED);
        }
        timeoutTask = null;
    }

    @Override
    public void onAdReady() {
        // ignore
    }

    @Override
    public void onAdShow(String tag) {
        t.b("On splash ad show.");
        mobi.oneway.sdk.a.a.a.a(true);
        if (timeoutTask != null) {
            // Showing stops the pending timeout from later reporting an error.
            timeoutTask.expire();
        }
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }

    }

    @Override
    public void onAdClick(String tag) {
        t.b("On Splash ad click.");
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    @Override
    public void onAdFinish(String tag, OnewayAdCloseType closeType, String sessionId) {

    }

    @Override
    public void onAdClose(String tag, OnewayAdCloseType closeType) {
        t.b("On splash ad close: " + closeType);
        if (timeoutTask != null) {
            timeoutTask.expire();
        }
        mobi.oneway.sdk.a.a.a.b(true);
        // Here the app object and its web view are used without null checks, unlike onSdkError.
        aj.b(mobi.oneway.sdk.c.a.c().a());
        mobi.oneway.sdk.c.a.c().a().setViewListener(null);
        if (splashAdListener != null) {
            splashAdListener.onAdFinish();
            splashAdListener = null;
        }
    }

    @Override
    public void onSdkError(OnewaySdkError err, String message) {
        t.d("Splash ad error occurred. " + err + " : " + message);
        if (timeoutTask != null) {
            timeoutTask.expire();
        }
        mobi.oneway.sdk.a.a.a.b(true);

        mobi.oneway.sdk.c.a webViewApp = mobi.oneway.sdk.c.a.c();
        // Each level is null-checked, so an error can be reported even before the web view exists.
        if (webViewApp != null) {
            OWebView webView = webViewApp.a();
            if (webView != null) {
                aj.b(webView);
                webView.setViewListener(null);
            }
        }

        if (splashAdListener != null) {
            splashAdListener.onAdError(err, message);
            splashAdListener = null;
        }
    }
}
