/*
 * Runs the plugin through the same calls as OneWaySdkPluginTest: configure, then each format's
 * init, readiness check and show with and without a tag, then a metadata commit. It prints each
 * answer while ShadowLog streams every logged Unity and MetaData line to standard output. It makes
 * no assertions, so it passes whatever reaches Unity, and unlike OneWaySdkPluginTest it clears no
 * static fields.
 */
package mobi.oneway;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's Unity part: it calls OneWaySdkPlugin by name as the Unity scripts do and prints
 * each answer and, as "I/Unity" lines, every message that reaches Unity.
 * Run: mvn -q test -pl app -am -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        // Set first so that the messages sent during configure, and during every later call, print
        // as they happen.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        OneWaySdkPlugin plugin = OneWaySdkPlugin.instance();

        plugin.configure("example-publish-id");
        plugin.debugLog(true);
        System.out.println("isConfigured: " + plugin.isConfigured());
        System.out.println("isSupported: " + plugin.isSupported());

        plugin.initRewardedAd();
        System.out.println("isRewardedAdReady: " + plugin.isRewardedAdReady());
        plugin.showRewardedAd("rewarded-tag");
        plugin.showRewardedAd();

        plugin.initInterstitialAd();
        System.out.println("isInterstitialAdReady: " + plugin.isInterstitialAdReady());
        plugin.showInterstitialAd("interstitial-tag");
        plugin.showInterstitialAd();

        plugin.initInterstitialImageAd();
        System.out.println("isInterstitialImageAdReady: " + plugin.isInterstitialImageAdReady());
        plugin.showInterstitialImageAd("image-tag");
        plugin.showInterstitialImageAd();

        plugin.commitMetaData("{\"level\":12,\"name\":\"player-one\",\"vip\":true}");
    }
}
