// Stand-in for the ad SDK's RewardedAd listener.
package mobi.oneway.export.AdListener;

import mobi.oneway.sdk.base.AdMonitor;

public interface OWRewardedAdListener extends AdMonitor {
}
