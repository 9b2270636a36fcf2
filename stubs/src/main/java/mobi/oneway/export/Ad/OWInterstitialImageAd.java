// Stand-in for the ad SDK's InterstitialImageAd format, served by the shared AdNetwork stand-in.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;

public class OWInterstitialImageAd {
    private static final AdNetwork network = new AdNetwork();

    public static void init(Activity activity, OWInterstitialImageAdListener listener) {
        network.init(listener);
    }

    public static boolean isReady() {
        return network.isReady();
    }

    public static void show(Activity activity) {
        network.show(null);
    }

    public static void show(Activity activity, String tag) {
        network.show(tag);
    }
}
