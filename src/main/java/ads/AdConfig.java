/*
 * Loads ad settings from Firebase Remote Config when an AdConfig is constructed. It sets a
 * one-hour minimum fetch interval and parses the bundled defaults XML into a key/value map, which
 * it stores as the default config. It then fetches if the cached copy has expired and activates
 * the result. The completion callback copies the enable flags, disabled device models, ad unit ids
 * and click-limit values into fields that AdManager reads directly. Fetching is asynchronous, so
 * until the callback succeeds the fields keep their initial values and configFetched stays false,
 * which makes AdManager refuse ads.
 */
package ads;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.zennemex.breath.counter.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.ActivateFetched;
import com.google.firebase.remoteconfig.DiscardResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.StoreConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigValues;
import com.google.firebase.remoteconfig.internal.FetchIfCacheExpired;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdConfig {

    private static final String TAG = "AdMgrLib:Rules";

    /**
     * Prepended to the ad unit id keys when not null; for example, prefix "x_" reads
     * "x_mopub_banner_ad_id".
     */
    private final String keyPrefix;
    /**
     * Shared instance; AdManager creates it only when it is still null and reuses it afterwards.
     */
    public static AdConfig instance = null;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Set true only in the successful fetch callback; AdManager treats false as ads disabled.
     */
    boolean configFetched = false;

    /**
     * These three flags keep these values until a successful fetch overwrites them.
     */
    private boolean facebookEnabled = true;
    private boolean admobEnabled = false;
    private boolean mopubEnabled = false;

    /**
     * AdManager disables ads when this string contains the device model as a substring.
     */
    String disabledDevices = "NONE";
    //ad clicks after which ads are disabled for specified time duration
    int clicksBeforeDisable = 2;

    String bannerAdId = "";
    String interstitialAdId = "";
    String nativeAdId = "";
    /**
     * Cooldown length, compared with the seconds elapsed since the last saved click-limit
     * timestamp.
     */
    Long disableDurationSeconds = 3600L;


    /**
     * All setup starts here, but the fetch completes later on a callback, so the values are not
     * ready when the constructor returns.
     */
    public AdConfig(String keyPrefix) {
        Log.d(TAG, "Rules: Constructor");
        this.keyPrefix = keyPrefix;

        if ( remoteConfig == null) {
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            firebaseApp.checkNotDeleted();
            remoteConfig = firebaseApp.components.get(RemoteConfigComponent.class).getDefault();

            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Fetches within 3600 seconds of the last successful one are served from cache instead
            // of the network.
            settingsBuilder.minimumFetchIntervalInSeconds = 3600L;
            final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(settingsBuilder);
            // Saved on the config executor without waiting for completion.
            Tasks.call(
                    remoteConfig.executor, new StoreConfigSettings(remoteConfig, configSettings));

            // read the in-app defaults from R.xml.remote_config_defaults
            Context context = remoteConfig.context;
            // Defaults map; a repeated key keeps the last entry's value.
            HashMap<String, String> defaults = new HashMap<>();
            XmlResourceParser xml = null;
            try {
                Resources resources = context.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML.");
                } else {
                    xml = resources.getXml(R.xml.remote_config_defaults);
                    int eventType = xml.getEventType();
                    String tagName = null;
                    String key = null;
                    String value = null;
                    // Expected shape is entry elements holding key and value children; an entry
                    // with key k and value v yields k -> v.
                    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Remembers the open tag so the next TEXT event knows whether it holds
                            // a key or a value.
                            tagName = xml.getName();
                        } else if (eventType == XmlPullParser.END_TAG) {
                            // Only closing an entry commits a pair; an entry lacking key or value
                            // text is skipped with a warning.
                            if (xml.getName().equals("entry")) {
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag.");
                                }
                                // Cleared per entry so a missing tag does not reuse the previous
                                // entry's text.
                                key = null;
                                value = null;
                            }
                            // Cleared after any closing tag so text between elements is not taken
                            // as a key or value.
                            tagName = null;
                        } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                            if (tagName.equals("key")) {
                                key = xml.getText();
                            } else if (tagName.equals("value")) {
                                value = xml.getText();
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                            }
                        }
                    }
                }
            } catch (XmlPullParserException | IOException ex) {
                // Parse errors are logged, and the pairs read up to that point are still used as
                // defaults.
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
            } finally {
                // xml stays null when resources were missing, so only an opened parser is closed.
                if (xml != null) {
                    xml.close();
                }
            }

            ConfigValues defaultConfigs = null;
            try {
                JSONArray emptyArray = new JSONArray();
                JSONObject emptyObject = new JSONObject();
                JSONObject defaultsJson = new JSONObject(defaults);
                // Wraps the map as the default config, using the library's defaults fetch-time
                // marker and an empty array and object for the remaining arguments.
                defaultConfigs = new ConfigValues(defaultsJson, ConfigValues.DEFAULTS_FETCH_TIME, emptyArray, emptyObject);
            } catch (JSONException ex) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex);
                Tasks.forResult(null);
            }
            // If the JSON wrapping failed, no defaults are stored.
            if (defaultConfigs != null) {
                remoteConfig.defaultConfigsCache.put(defaultConfigs).onSuccessTask(DiscardResult.INSTANCE);
            }

            Log.d(TAG, "Rules: FetchAndActivate");
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            // Reads the interval from the fetch handler's saved metadata, falling back to the
            // library default if none is saved.
            long minimumFetchInterval = fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            // Reads the cached fetched config, fetches from the backend only if that cache is
            // older than the interval, then activates the fetched values; the listener receives
            // the activation result.
            fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, new FetchIfCacheExpired(fetchHandler, minimumFetchInterval))
                    .onSuccessTask(DiscardResult.INSTANCE)
                    .onSuccessTask(remoteConfig.executor, new ActivateFetched(remoteConfig))
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // On failure the other fields keep their previous values; only configFetched
                    // is reset.
                    if ( task.isSuccessful()) {
                        boolean updated = task.getResult();
                        facebookEnabled = remoteConfig.getBoolean("FAN_Enabled");
                        Log.d(TAG, "readParams: mFacebookEnabled:"+facebookEnabled);
                        admobEnabled = remoteConfig.getBoolean("Admob_Enabled");
                        Log.d(TAG, "readParams: mAdMobEnabled:"+admobEnabled);
                        mopubEnabled = remoteConfig.getBoolean("MoPub_Enabled");
                        Log.d(TAG, "readParams: mMoPubEnabled:"+mopubEnabled);
                        disabledDevices = remoteConfig.getString("Disabled_Devices");
                        remoteConfig.getBoolean("preload_ads");//not used
                        // A null prefix reads the unprefixed keys.
                        if ( keyPrefix != null ) {
                            bannerAdId = remoteConfig.getString(keyPrefix + "mopub_banner_ad_id");
                            interstitialAdId = remoteConfig.getString(keyPrefix + "mopub_interstitial_ad_id");
                            remoteConfig.getString(keyPrefix + "mopub_appopen_ad_id");//not used
                            nativeAdId = remoteConfig.getString(keyPrefix + "mopub_native_ad_id");
                        } else {
                            bannerAdId = remoteConfig.getString("mopub_banner_ad_id");
                            interstitialAdId = remoteConfig.getString("mopub_interstitial_ad_id");
                            remoteConfig.getString( "mopub_appopen_ad_id");//not used
                            nativeAdId = remoteConfig.getString("mopub_native_ad_id");
                        }
                        // Narrowed from long to int.
                        clicksBeforeDisable = (int)remoteConfig.getLong("disable_ads_on_x_num_of_clicks");
                        disableDurationSeconds = remoteConfig.getLong("disable_for_x_seconds");
                        // Set last, after every field above has been assigned.
                        configFetched = true;
                        Log.d(TAG, "Config params updated: " + updated);
                    } else {
                        Log.e(TAG, "Remote Config: ERROR: Could not fetch remote values ");
                        // AdManager keeps refusing ads, since this class attempts the fetch only
                        // once per construction.
                        configFetched = false;
                    }
                }
            });
        }
    }
    /**
     * Returns whatever the last successful fetch set, or the initial default before one.
     */
    public boolean isAdMobEnabled() {
        Log.d(TAG, "isAdMobEnabled:"+admobEnabled);
        return admobEnabled;
    }
    public boolean isFANenabled() {
        Log.d(TAG, "isFANenabled:"+facebookEnabled);
        return facebookEnabled;
    }
    public boolean isMoPubEnabled() {
        Log.d(TAG, "isMoPubEnabled:"+mopubEnabled);
        return mopubEnabled;
    }
}
