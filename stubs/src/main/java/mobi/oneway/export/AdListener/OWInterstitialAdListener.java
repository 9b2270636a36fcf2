// Stand-in for the ad SDK's InterstitialAd listener.
package mobi.oneway.export.AdListener;

import mobi.oneway.sdk.base.AdMonitor;

public interface OWInterstitialAdListener extends AdMonitor {
}
