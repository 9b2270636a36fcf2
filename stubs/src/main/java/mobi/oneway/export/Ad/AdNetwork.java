// Stand-in for the ad network behind the three ad formats: one shape, shared by all three. Once the
// SDK is configured an ad is always ready, and showing it plays it to the end at once.
package mobi.oneway.export.Ad;

import java.util.UUID;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;

class AdNetwork {
    private AdMonitor listener;
    private boolean ready = false;

    void init(AdMonitor listener) {
        this.listener = listener;
        ready = OnewaySdk.isConfigured();
        if (ready) {
            listener.onAdReady();
        } else {
            listener.onSdkError(OnewaySdkError.INIT_ERROR, "The SDK is not configured.");
        }
    }

    boolean isReady() {
        return ready;
    }

    void show(String tag) {
        listener.onAdShow(tag);
        listener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, UUID.randomUUID().toString());
        listener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
        listener.onAdReady();
    }
}
