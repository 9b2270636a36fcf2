// Stand-in for the ad SDK's web view app event categories.
package mobi.oneway.sdk.common.b;

public enum v {
    UNIT
}
