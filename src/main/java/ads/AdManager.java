/*
 * Gatekeeps and routes ad requests. The constructor records the application context, initializes
 * the MoPub SDK and the shared MoPubNetwork, and obtains the shared AdConfig. requestAd refuses
 * ads when config is unfetched, the device model is listed, or the cooldown since the last saved
 * timestamp has not passed. Otherwise it stores the caller's handler and has MoPubNetwork load a
 * banner or interstitial with the matching listener. The listeners pass loaded ads to handlers and
 * count clicks across all types. Reaching the limit expires every handler, destroys the ads and
 * saves a timestamp that starts the cooldown.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennemex.breath.counter.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;

public class AdManager {

    private static final String TAG = "AdMgrLib:AdManager";
    public static AdManager  instance = null;
    public static Context appContext = null;

    /**
     * Stays null until requestAd runs with MoPub enabled.
     */
    private AdNetwork network;

    private String bannerAdId;
    private String interstitialAdId;
    private String nativeAdId;

    private final AdConfig rules;

    private AdHandler bannerHandler;
    private AdHandler nativeHandler;
    private AdHandler interstitialHandler;

    //to track number of ad clicks and then disable ads
    private int impressionCount = 0;

    /**
     * Initializes the ad SDK before obtaining AdConfig, whose fetch then continues in the
     * background.
     */
    public AdManager(Context context, String keyPrefix) {
        appContext = context;
        FirebaseAnalytics.getInstance(context);
        network = null;

        initializeAdNetworks();
        if ( AdConfig.instance == null ) {
            AdConfig.instance = new AdConfig(keyPrefix);
        }
        rules = AdConfig.instance;
    }

    private void initializeAdNetworks() {
        if ( MoPubNetwork.instance == null ) {
            MoPubNetwork.instance = new MoPubNetwork();
        }
        MoPubNetwork.context = appContext;
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        builder.withLogLevel(MoPubLog.LogLevel.INFO);
        MoPub.initializeSdk(MoPubNetwork.context, builder.build(), null);
        Log.d(TAG, "initializeAdNetworks: ");
    }

    private AdEventListener bannerListener = new AdEventListener() {
        @Override
        public void onEvent(AdEvent event, AdType adType) {
            switch (event) {
                case AD_LOADED:
                    // Passes the MoPubView that MoPubNetwork just loaded.
                    bannerHandler.setAd(((MoPubNetwork) network).banner);
                    break;
                case AD_FAILED_TO_LOAD:
                    break;
                case AD_CLICKED:
                    // impressionCount counts clicks shared by all three listeners. With
                    // clicksBeforeDisable 2, the first click makes it 1 and the second makes it 2,
                    // which expires everything, and saveTimestamp then resets it to 0. A limit of
                    // 0 or less triggers on the first click.
                    if (++impressionCount >= rules.clicksBeforeDisable) {
                        expireHandlers(AdManager.this);
                        saveTimestamp();
                    }
                    break;
                case AD_CLOSED:
                    //Does not seems to be used anywhere as for banners
                    break;
                default:
                    break;
            }
        }
    };

    private AdEventListener nativeListener = new AdEventListener() {
        @Override
        public void onEvent(AdEvent event, AdType adType) {
            switch (event) {
                case AD_LOADED:
                    // No native ad is created, so the handler receives null.
                    nativeHandler.setAd(null);
                    break;
                case AD_FAILED_TO_LOAD:
                    break;
                case AD_CLICKED:
                    if (++impressionCount >= rules.clicksBeforeDisable) {
                        expireHandlers(AdManager.this);
                        saveTimestamp();
                    }
                    break;
                case AD_CLOSED:
                    break;
                default:
                    break;
            }
        }
    };

    private AdEventListener interstitialListener = new AdEventListener() {
        @Override
        public void onEvent(AdEvent event, AdType adType) {
            switch (event) {
                case AD_LOADED:
                    interstitialHandler.setAd(((MoPubNetwork) network).interstitial);
                    break;
                case AD_FAILED_TO_LOAD:
                    break;
                case AD_CLICKED:
                    if (++impressionCount >= rules.clicksBeforeDisable) {
                        expireHandlers(AdManager.this);
                        saveTimestamp();
                    }
                    break;
                case AD_CLOSED:
                    Log.d(TAG, "interstitial ad closed");
                    // Lets the handler react when the user dismisses the interstitial.
                    interstitialHandler.onClosed();
                    break;
                default:
                    break;
            }
        }
    };

    public boolean isAdMobEnabled() {
        return rules.isAdMobEnabled();
    }

    public boolean isFANenabled() {
        return rules.isFANenabled();
    }

    public boolean isMoPubEnabled() {
        return rules.isMoPubEnabled();
    }

    public void saveTimestamp() {
        long secs = System.currentTimeMillis()/1000;
        impressionCount = 0; // the clicks are counted anew once the ads come back
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores epoch seconds under a key taken from string resources; apply writes
        // asynchronously.
        editor.putLong(appContext.getString(R.string.saved_timestamp_key), secs);
        editor.apply();
    }

    /**
     * Expires only handlers that were set and destroys the matching ad; network is assigned before
     * any handler is stored.
     */
    public static void expireHandlers(AdManager obj) {

        if ( obj.bannerHandler != null) {
            obj.bannerHandler.expire();
            ((MoPubNetwork) obj.network).destroyAd(AdType.BANNER);
        }
        if ( obj.interstitialHandler != null) {
            obj.interstitialHandler.expire();
            ((MoPubNetwork) obj.network).destroyAd(AdType.INTERSTITIAL);
        }
        if ( obj.nativeHandler != null) {
            obj.nativeHandler.expire();
            ((MoPubNetwork) obj.network).destroyAd(AdType.NATIVE);
        }
    }

    /**
     * Returns false when ads are disabled or MoPub is off. Otherwise it returns true, even for
     * NATIVE and APP_OPEN_SPLASH, where no ad is loaded.
     */
    public boolean requestAd(AdType adtype, AdHandler handler) {
        //we save last timestamp when we found any of the ads-clicks more than we set in Remote Config
        //Next time we wont load the ads until specified time duration is passed
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Defaults to 0 when nothing was saved, so the elapsed time is the full epoch-seconds
        // value and the cooldown check passes.
        Long savedTimestamp = Long.valueOf(sp.getLong(appContext.getString(R.string.saved_timestamp_key), 0));
        Long currentTimestamp = System.currentTimeMillis() / 1000;
        // For example, saved 1000 and now 4000 with a duration of 3600 give 3000, so ads stay off;
        // now 4600 gives 3600, so ads return.
        Long secondsToDisableAds = currentTimestamp - savedTimestamp;

        //isAdsDisabled()
        Long durationToDisableAds = rules.disableDurationSeconds;
        String disabledDeviceModels = rules.disabledDevices;
        boolean remoteConfigValuesFetched = rules.configFetched;
        boolean disable = false;
        // Single-pass loop; break skips the remaining checks once the outcome is decided.
        do {
            if ( !remoteConfigValuesFetched ) {
                disable = true;
                Log.d(TAG, "isAdsDisabled: Config not Fetched: returning true");
                break;
            }
            // Substring match, so a list such as "ModelA,ModelB" disables either model.
            if ( disabledDeviceModels.contains(Build.MODEL) ) {
                disable = true;
                Log.d(TAG, "isAdsDisabled: Disabled Device Model: returning true");
                break;
            }
            //now check other conditions
            if ( secondsToDisableAds >= durationToDisableAds) {
                break;
            } else {
                Log.d(TAG, "isAdsDisabled: durationToDisableAds: returning true");
                disable = true;
                break;
            }
        } while (false);
        if ( disable ) {
            return false;
        }

        // The network and ad ids are re-read on every request, which picks up values from a fetch
        // that finished after construction.
        if ( rules.isMoPubEnabled() ) {
            if ( MoPubNetwork.instance == null ) {
                MoPubNetwork.instance = new MoPubNetwork();
            }
            network = MoPubNetwork.instance;
            bannerAdId = rules.bannerAdId;
            interstitialAdId = rules.interstitialAdId;
            nativeAdId = rules.nativeAdId;
            switch (adtype) {
                case BANNER:
                    bannerHandler = handler;
                    ((MoPubNetwork) network).createBannerAd(bannerAdId, bannerListener);
                    break;
                case INTERSTITIAL:
                    interstitialHandler = handler;
                    ((MoPubNetwork) network).createInterstitialAd(interstitialAdId, interstitialListener);
                    break;
                // Only remembers the handler; no native ad is requested.
                case NATIVE:
                    nativeHandler = handler;
                    break;
            }
            return true;
        }
        return false;
    }
}
