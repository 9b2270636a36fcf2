// Stand-in for the ad SDK's InterstitialImageAd listener.
package mobi.oneway.export.AdListener;

import mobi.oneway.sdk.base.AdMonitor;

public interface OWInterstitialImageAdListener extends AdMonitor {
}
