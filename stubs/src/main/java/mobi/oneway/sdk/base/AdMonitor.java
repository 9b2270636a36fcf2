// Stand-in for the ad SDK's callbacks of one ad.
package mobi.oneway.sdk.base;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface AdMonitor {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdFinish(String tag, OnewayAdCloseType closeType, String sessionId);

    void onAdClose(String tag, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);
}
