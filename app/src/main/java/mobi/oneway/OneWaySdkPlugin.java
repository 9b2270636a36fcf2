/*
 * Bridges a Unity game to the OneWay ad SDK. Unity code calls the shared instance's public
 * methods, which run SDK configure, init and show calls on the Android UI thread. Each SDK
 * listener callback is forwarded to the Unity GameObject named by MANAGER_NAME, as a plain string
 * or a JSON string. Any method that goes through getActivity initializes the SDK on its first
 * call; isConfigured, isSupported and the is…Ready checks call the SDK directly without doing so.
 * Each ad type expects init first, then a Ready message, then show, and a show call does nothing
 * while the ad is not ready.
 */
package mobi.oneway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.MetaData;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by every call from Unity. The activity and the init flag live on the
 * single instance returned by instance().
 */
public class OneWaySdkPlugin {
    /**
     * Target GameObject name for UnityPlayer.UnitySendMessage. The Unity scene needs an object
     * with this exact name, with methods named like the event strings used below, or the messages
     * are not delivered.
     */
    protected static final String MANAGER_NAME = "OneWaySDK";
    protected static final String TAG = "OneWayAds";
    /**
     * Created lazily by instance() and reused after that, so every caller shares one isSdkInit
     * flag and one _activity.
     */
    private static OneWaySdkPlugin _instance;
    /**
     * Fallback used only when reading UnityPlayer.currentActivity throws. Nothing in this class
     * assigns it, so it stays null unless a caller sets it directly.
     */
    public Activity _activity;
    /**
     * Set once OnewaySdk.init has run, so later getActivity calls skip init.
     */
    private boolean isSdkInit = false;

    public static OneWaySdkPlugin instance() {
        if (_instance == null) {
            _instance = new OneWaySdkPlugin();
        }
        return _instance;
    }

    /**
     * Prefers UnityPlayer.currentActivity and falls back to _activity. On the first call it also
     * runs OnewaySdk.init with the resolved activity. Every configure, init and show path calls
     * this before touching the SDK, so init always comes first on those paths.
     */
    private Activity getActivity() {
        Activity activity;
        try {
            activity = UnityPlayer.currentActivity;
        } catch (Exception e) {
            Log.i("OneWaySDK", "error getting currentActivity: " + e.getMessage());
            activity = this._activity;
        }
        if (!this.isSdkInit) {
            OnewaySdk.init(activity);
            this.isSdkInit = true;
        }
        return activity;
    }

    /**
     * Sends an event name and payload to the MANAGER_NAME object. A null payload, as in the Ready
     * callbacks, becomes "" so Unity always receives a string. If the Unity call throws, the event
     * is only logged and is not retried.
     */
    private void UnitySendMessage(String event, String payload) {
        if (payload == null) {
            payload = "";
        }
        try {
            UnityPlayer.UnitySendMessage(MANAGER_NAME, event, payload);
        } catch (Exception e) {
            Log.i("OneWaySDK", "UnitySendMessage: OneWaySDK, " + event + ", " + payload);
        }
    }

    /**
     * Posts the command to the UI thread and logs any exception it throws there, so a failing
     * command does not propagate out of run(). The configure, debugLog and init methods post with
     * runOnUiThread directly, so their exceptions are not caught this way.
     */
    private void runSafelyOnUiThread(final Runnable commandToRun) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    commandToRun.run();
                } catch (Exception e) {
                    Log.e("OneWaySDK", "Exception running command on UI thread: " + e.getMessage());
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public void configure(final String publishID) {
        // getActivity runs twice here: first on the calling thread, which triggers SDK init if
        // needed, then inside the runnable to pass the activity to configure.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                OnewaySdk.configure(getActivity(), publishID);
            }
        });
    }

    public void debugLog(final boolean isDebugLog) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                OnewaySdk.setDebugMode(isDebugLog);
            }
        });
    }

    /**
     * Runs on the caller's thread and does not go through getActivity, so it does not trigger SDK
     * init.
     */
    public boolean isConfigured() {
        return OnewaySdk.isConfigured();
    }

    public boolean isSupported() {
        return OnewaySdk.isSupported();
    }

    /**
     * Registers the rewarded-ad listener. Each callback maps to one Unity event name, so renaming
     * an event string here breaks the matching Unity handler.
     */
    public void initRewardedAd() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                OWRewardedAd.init(getActivity(), new OWRewardedAdListener() {
                    public void onAdReady() {
                        UnitySendMessage("onRewardedAdReady", null);
                    }

                    public void onAdShow(String tag) {
                        UnitySendMessage("onRewardedAdShow", tag);
                    }

                    public void onAdClick(String tag) {
                        UnitySendMessage("onRewardedAdClick", tag);
                    }

                    public void onAdClose(String tag, OnewayAdCloseType onewayVideoCloseType) {
                        // Builds a payload such as {"tag":"t1","state":…}, where the close-type
                        // enum is written as its string form. If a put throws, the message is
                        // still sent with whatever keys were added before the failure.
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", onewayVideoCloseType);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdClose jsonObjectError");
                        }
                        UnitySendMessage("onRewardedAdClose", jsonData.toString());
                    }

                    // Same payload as close plus sessionId. The Unity side reads state from this
                    // message to decide the outcome.
                    public void onAdFinish(String tag, OnewayAdCloseType result, String sessionID) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", result);
                            jsonData.put("sessionId", sessionID);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onRewardedAdFinish", jsonData.toString());
                    }

                    // Errors from all three ad types use the same Unity event,
                    // onOneWaySDKDidError. The event name alone does not say which ad type failed,
                    // and the payload carries only error and message.
                    public void onSdkError(OnewaySdkError error, String errorMsg) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("error", error);
                            jsonData.put("message", errorMsg);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonData.toString());
                    }
                });
            }
        });
    }

    /**
     * Answers synchronously on the caller's thread, unlike show, which checks again later on the
     * UI thread.
     */
    public boolean isRewardedAdReady() {
        return OWRewardedAd.isReady();
    }

    /**
     * Readiness is checked again inside the runnable because the ad state can change between
     * posting and running. When the ad is not ready, the call ends silently and no message goes to
     * Unity.
     */
    public void showRewardedAd() {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWRewardedAd.isReady()) {
                    OWRewardedAd.show(getActivity());
                }
            }
        });
    }

    /**
     * Same as the untagged show, but passes the caller's tag to OWRewardedAd.show.
     */
    public void showRewardedAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWRewardedAd.isReady()) {
                    OWRewardedAd.show(getActivity(), tag);
                }
            }
        });
    }

    /**
     * Mirrors initRewardedAd with the interstitial listener and "onInterstitialAd…" event names.
     * Errors still go to the shared onOneWaySDKDidError event.
     */
    public void initInterstitialAd() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                OWInterstitialAd.init(getActivity(), new OWInterstitialAdListener() {
                    public void onAdReady() {
                        UnitySendMessage("onInterstitialAdReady", null);
                    }

                    public void onAdShow(String tag) {
                        UnitySendMessage("onInterstitialAdShow", tag);
                    }

                    public void onAdClick(String tag) {
                        UnitySendMessage("onInterstitialAdClick", tag);
                    }

                    public void onAdClose(String tag, OnewayAdCloseType onewayVideoCloseType) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", onewayVideoCloseType);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onInterstitialAdClose", jsonData.toString());
                    }

                    public void onAdFinish(String tag, OnewayAdCloseType result, String sessionID) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", result);
                            jsonData.put("sessionId", sessionID);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onInterstitialAdFinish", jsonData.toString());
                    }

                    public void onSdkError(OnewaySdkError error, String errorMsg) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("error", error);
                            jsonData.put("message", errorMsg);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonData.toString());
                    }
                });
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return OWInterstitialAd.isReady();
    }

    /**
     * Reached only after the ad reports ready. If it is not ready by the time the UI thread runs
     * this, nothing is shown and nothing is reported.
     */
    public void showInterstitialAd() {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWInterstitialAd.isReady()) {
                    OWInterstitialAd.show(getActivity());
                }
            }
        });
    }

    public void showInterstitialAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWInterstitialAd.isReady()) {
                    OWInterstitialAd.show(getActivity(), tag);
                }
            }
        });
    }

    /**
     * Mirrors the other init methods for image interstitials, using "onInterstitialImageAd…" event
     * names.
     */
    public void initInterstitialImageAd() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                OWInterstitialImageAd.init(getActivity(), new OWInterstitialImageAdListener() {
                    public void onAdReady() {
                        UnitySendMessage("onInterstitialImageAdReady", null);
                    }

                    public void onAdShow(String tag) {
                        UnitySendMessage("onInterstitialImageAdShow", tag);
                    }

                    public void onAdClick(String tag) {
                        UnitySendMessage("onInterstitialImageAdClick", tag);
                    }

                    public void onAdClose(String tag, OnewayAdCloseType onewayVideoCloseType) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", onewayVideoCloseType);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdClose jsonObjectError");
                        }
                        UnitySendMessage("onInterstitialImageAdClose", jsonData.toString());
                    }

                    public void onAdFinish(String tag, OnewayAdCloseType result, String sessionID) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("tag", tag);
                            jsonData.put("state", result);
                            jsonData.put("sessionId", sessionID);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onInterstitialImageAdFinish", jsonData.toString());
                    }

                    public void onSdkError(OnewaySdkError error, String errorMsg) {
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("error", error);
                            jsonData.put("message", errorMsg);
                        } catch (Exception e) {
                            Log.i("OneWaySDK", "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonData.toString());
                    }
                });
            }
        });
    }

    public boolean isInterstitialImageAdReady() {
        return OWInterstitialImageAd.isReady();
    }

    /**
     * Checks readiness again on the UI thread, as the other show methods do.
     */
    public void showInterstitialImageAd() {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWInterstitialImageAd.isReady()) {
                    OWInterstitialImageAd.show(getActivity());
                }
            }
        });
    }

    public void showInterstitialImageAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                if (OWInterstitialImageAd.isReady()) {
                    OWInterstitialImageAd.show(getActivity(), tag);
                }
            }
        });
    }

    /**
     * Copies a flat JSON object into "user"-category metadata and commits it on the UI thread.
     * Each value is read with getString, so {"level":5,"vip":"yes"} is stored as level="5" and
     * vip="yes".
     */
    public void commitMetaData(final String jsonStr) {
        runSafelyOnUiThread(new Runnable() {
            public void run() {
                MetaData userData = new MetaData();
                userData.setCategory("user");
                try {
                    // String.valueOf turns a null argument into "null", which is not a JSON
                    // object. That throws JSONException, so no keys are set and the empty metadata
                    // is still committed below.
                    JSONObject myJsonObject = new JSONObject(String.valueOf(jsonStr));
                    Iterator<String> it = myJsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        userData.set(key, myJsonObject.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Commit failures are printed and not reported back to Unity, so the caller gets
                // no signal that the metadata was not saved.
                try {
                    userData.commit();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }
}
