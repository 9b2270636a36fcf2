// Stand-in for the ad SDK's web view app events.
package mobi.oneway.sdk.common.b;

public enum c {
    ON_CREATE,
    ON_RESTORE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_STORE_CLOSE,
    KEY_DOWN,
    ON_SPLASH_REMOVED
}
