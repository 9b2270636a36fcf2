// Stand-in for the ad SDK's errors.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    SHOW_ERROR,
    INIT_ERROR
}
