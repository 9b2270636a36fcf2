// Stand-in for the ad SDK's splash ad listener.
package mobi.oneway.sdk;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdFinish();

    void onAdError(OnewaySdkError error, String message);
}
