/*
 * Drives OneWaySdkPlugin through its public calls and checks what it passes on by reading
 * Robolectric's ShadowLog. UnityPlayer.UnitySendMessage here logs each message under the tag
 * "Unity", and MetaData.commit logs its JSON under "MetaData". setUp clears three static fields by
 * reflection and gives UnityPlayer a fresh activity before fetching the plugin, so every test
 * starts unconfigured. unityMessages splits each logged line back into method and payload, and
 * assertShown checks the five messages that one show produces.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Calls OneWaySdkPlugin as the game's Unity scripts do and reads what reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class OneWaySdkPluginTest {
    private OneWaySdkPlugin plugin;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests: start each with a new plugin and SDK.
        clear(OneWaySdkPlugin.class, "_instance");
        clear(OnewaySdk.class, "publishId");
        clear(mobi.oneway.sdk.c.a.class, "current");
        // Set before the plugin is fetched and configured, because the first test expects
        // configure to bring up the SDK on exactly this activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = OneWaySdkPlugin.instance();
    }

    /**
     * Nulls a static field by reflection. field.set with a null receiver works only for static
     * fields, and a misspelt name fails setUp with NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The messages that reached the Unity object "OneWaySDK", each as {method, message}.
     */
    private static List<String[]> unityMessages() {
        List<String[]> messages = new ArrayList<String[]>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // UnitySendMessage always joins object, method and message with single spaces, so a
            // limit of 3 keeps any spaces inside the message. For an empty message, "OneWaySDK
            // onRewardedAdShow " still gives three parts with "" last, because a positive limit
            // keeps trailing empty strings.
            String[] message = item.msg.split(" ", 3);
            assertEquals("OneWaySDK", message[0]);
            messages.add(new String[]{message[1], message[2]});
        }
        return messages;
    }

    private static JSONObject committedMetaData() throws Exception {
        List<ShadowLog.LogItem> commits = ShadowLog.getLogsForTag("MetaData");
        // Exactly one commit is expected per test, so a plugin that committed twice would fail
        // here.
        assertEquals(1, commits.size());
        return new JSONObject(commits.get(0).msg);
    }

    /**
     * Checks that one ad of the format was ready, shown with the tag, finished and closed, and that
     * the next one is ready.
     */
    private static void assertShown(String format, String tag) throws Exception {
        List<String[]> messages = unityMessages();
        // The five messages come from AdNetwork: init reports Ready, then show reports Show,
        // Finish, Close and finally Ready again for the next ad.
        assertEquals(5, messages.size());
        assertEquals(format + "Ready", messages.get(0)[0]);
        assertEquals(format + "Show", messages.get(1)[0]);
        assertEquals(tag, messages.get(1)[1]);
        assertEquals(format + "Finish", messages.get(2)[0]);
        JSONObject finish = new JSONObject(messages.get(2)[1]);
        assertEquals(tag, finish.getString("tag"));
        assertEquals("COMPLETED", finish.getString("state"));
        // AdNetwork passes a random UUID as the session id, so only its presence can be checked.
        assertFalse(finish.getString("sessionId").isEmpty());
        assertEquals(format + "Close", messages.get(3)[0]);
        JSONObject close = new JSONObject(messages.get(3)[1]);
        assertEquals(tag, close.getString("tag"));
        assertEquals("COMPLETED", close.getString("state"));
        assertEquals(format + "Ready", messages.get(4)[0]);
    }

    @Test
    public void configureInitsTheSdkOnceAndDebugLogSwitchesItsLog() {
        // setUp cleared the plugin and OnewaySdk.publishId, so nothing is configured yet.
        assertFalse(plugin.isConfigured());
        plugin.configure("publish-id");
        mobi.oneway.sdk.c.a webViewApp = mobi.oneway.sdk.c.a.c();
        assertSame(UnityPlayer.currentActivity, webViewApp.a().getContext());
        assertTrue(plugin.isConfigured());
        // OnewaySdk.isSupported compares Build.VERSION.SDK_INT with HONEYCOMB, which the SDK
        // levels Robolectric emulates pass.
        assertTrue(plugin.isSupported());

        plugin.debugLog(true);
        // The same object as before means that switching the debug log does not bring the SDK up a
        // second time.
        assertSame(webViewApp, mobi.oneway.sdk.c.a.c());
        assertTrue(OnewaySdk.isDebugMode());
        plugin.debugLog(false);
        assertFalse(OnewaySdk.isDebugMode());
    }

    @Test
    public void rewardedAdIsReadiedAndShown() throws Exception {
        plugin.configure("publish-id");
        plugin.initRewardedAd();
        assertTrue(plugin.isRewardedAdReady());
        plugin.showRewardedAd("level-1");
        assertShown("onRewardedAd", "level-1");
    }

    @Test
    public void interstitialAdIsReadiedAndShown() throws Exception {
        plugin.configure("publish-id");
        plugin.initInterstitialAd();
        assertTrue(plugin.isInterstitialAdReady());
        plugin.showInterstitialAd("level-2");
        assertShown("onInterstitialAd", "level-2");
    }

    @Test
    public void interstitialImageAdIsReadiedAndShown() throws Exception {
        plugin.configure("publish-id");
        plugin.initInterstitialImageAd();
        assertTrue(plugin.isInterstitialImageAdReady());
        plugin.showInterstitialImageAd("level-3");
        assertShown("onInterstitialImageAd", "level-3");
    }

    @Test
    public void showWithoutTagLeavesTheTagOut() throws Exception {
        plugin.configure("publish-id");
        plugin.initRewardedAd();
        plugin.showRewardedAd();
        List<String[]> messages = unityMessages();
        // The tagless show still sends a Show message, with an empty payload. The Finish and Close
        // JSON carry no tag key at all, rather than a null or empty one.
        assertEquals("", messages.get(1)[1]);
        assertFalse(new JSONObject(messages.get(2)[1]).has("tag"));
        assertFalse(new JSONObject(messages.get(3)[1]).has("tag"));
    }

    @Test
    public void adInitialisedBeforeConfigureReportsAnErrorAndShowsNothing() throws Exception {
        // AdNetwork.init finds OnewaySdk unconfigured, so it reports INIT_ERROR and stays not
        // ready; the plugin passes that to Unity as onOneWaySDKDidError.
        plugin.initRewardedAd();
        assertFalse(plugin.isRewardedAdReady());
        plugin.showRewardedAd("level-1");
        List<String[]> messages = unityMessages();
        // The show call adds no message, so only the init error reached Unity.
        assertEquals(1, messages.size());
        assertEquals("onOneWaySDKDidError", messages.get(0)[0]);
        JSONObject error = new JSONObject(messages.get(0)[1]);
        assertEquals("INIT_ERROR", error.getString("error"));
        assertFalse(error.getString("message").isEmpty());
    }

    @Test
    public void metaDataIsCommittedAsUserText() throws Exception {
        plugin.commitMetaData("{\"level\":5,\"name\":\"ann\"}");
        JSONObject user = committedMetaData().getJSONObject("user");
        assertEquals(2, user.length());
        // The number 5 arrives as the string "5", because the plugin commits the values as text
        // under the category "user".
        assertEquals("5", user.get("level"));
        assertEquals("ann", user.get("name"));
    }

    @Test
    public void textThatIsNotJsonCommitsEmptyUserMetaData() throws Exception {
        plugin.commitMetaData("not json");
        // A commit still happens for unparsable text, with an empty user object rather than an
        // error.
        assertEquals(0, committedMetaData().getJSONObject("user").length());
    }
}
