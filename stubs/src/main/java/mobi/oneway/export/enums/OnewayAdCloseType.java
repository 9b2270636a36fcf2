// Stand-in for the ad SDK's close types.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
