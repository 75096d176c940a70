package ads;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.zennemex.breath.counter.R;

import e.c.d.t.k;
import e.c.d.t.p;
import e.c.d.t.q;
import e.c.d.t.r.l;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class AdConfig {

    private static final String TAG = "AdMgrLib:Rules";

    private final String keyPrefix;
    public static AdConfig instance = null;
    private k remoteConfig;

    boolean configFetched = false;

    private boolean facebookEnabled = true;
    private boolean admobEnabled = false;
    private boolean mopubEnabled = false;

    String disabledDevices = "NONE";
    //ad clicks after which ads are disabled for specified time duration
    int clicksBeforeDisable = 2;

    String bannerAdId = "";
    String interstitialAdId = "";
    String nativeAdId = "";
    Long disableDurationSeconds = 3600L;


    public AdConfig(String keyPrefix) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Log.d(TAG, "Rules: Constructor");
        this.keyPrefix = keyPrefix;

        if ( remoteConfig == null) {
            e.c.d.g firebaseApp = e.c.d.g.b();
            firebaseApp.a();
            remoteConfig = firebaseApp.g_2.a(q.class).c();

            p.b_2 settingsBuilder = new p.b_2();
            settingsBuilder.a = 3600L;
            final p configSettings = new p(settingsBuilder, null);
            e.c.b.a.b.i.f_2.b(
                    remoteConfig.c, new e.c.d.t.a(remoteConfig, configSettings));

            // read the in-app defaults from R.xml.remote_config_defaults
            Context context = remoteConfig.a;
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
                    // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG, 4 = TEXT
                    for (; eventType != 1; eventType = xml.next()) {
                        if (eventType == 2) {
                            tagName = xml.getName();
                        } else if (eventType == 3) {
                            if (xml.getName().equals("entry")) {
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag.");
                                }
                                key = null;
                                value = null;
                            }
                            tagName = null;
                        } else if (eventType == 4 && tagName != null) {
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
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
            } finally {
                if (xml != null) {
                    xml.close();
                }
            }

            e.c.d.t.r.k defaultConfigs = null;
            try {
                JSONArray emptyArray = new JSONArray();
                JSONObject emptyObject = new JSONObject();
                JSONObject defaultsJson = new JSONObject(defaults);
                defaultConfigs = new e.c.d.t.r.k(defaultsJson, e.c.d.t.r.k.a, emptyArray, emptyObject);
            } catch (JSONException ex) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex);
                e.c.b.a.b.i.f_2.e(null);
            }
            if (defaultConfigs != null) {
                remoteConfig.f.c(defaultConfigs).l(e.c.d.t.c_2.a);
            }

            Log.d(TAG, "Rules: FetchAndActivate");
            l fetchHandler = remoteConfig.g;
            long minimumFetchInterval = fetchHandler.i.c.getLong("minimum_fetch_interval_in_seconds", l.a_4);
            fetchHandler.g.b().f(fetchHandler.e_4, new e.c.d.t.r.d_2(fetchHandler, minimumFetchInterval))
                    .l(e.c.d.t.b_2.a)
                    .m(remoteConfig.c, new e.c.d.t.d_2(remoteConfig))
                    .b(new e.c.b.a.g.c_2<Boolean>() {
                @Override
                public void a(e.c.b.a.g.h<Boolean> task) {
                    if ( task.k()) {
                        boolean updated = task.h();
                        facebookEnabled = remoteConfig.a("FAN_Enabled");
                        Log.d(TAG, "readParams: mFacebookEnabled:"+facebookEnabled);
                        admobEnabled = remoteConfig.a("Admob_Enabled");
                        Log.d(TAG, "readParams: mAdMobEnabled:"+admobEnabled);
                        mopubEnabled = remoteConfig.a("MoPub_Enabled");
                        Log.d(TAG, "readParams: mMoPubEnabled:"+mopubEnabled);
                        disabledDevices = remoteConfig.c("Disabled_Devices");
                        remoteConfig.a("preload_ads");//not used
                        if ( keyPrefix != null ) {
                            bannerAdId = remoteConfig.c(keyPrefix + "mopub_banner_ad_id");
                            interstitialAdId = remoteConfig.c(keyPrefix + "mopub_interstitial_ad_id");
                            remoteConfig.c(keyPrefix + "mopub_appopen_ad_id");//not used
                            nativeAdId = remoteConfig.c(keyPrefix + "mopub_native_ad_id");
                        } else {
                            bannerAdId = remoteConfig.c("mopub_banner_ad_id");
                            interstitialAdId = remoteConfig.c("mopub_interstitial_ad_id");
                            remoteConfig.c( "mopub_appopen_ad_id");//not used
                            nativeAdId = remoteConfig.c("mopub_native_ad_id");
                        }
                        clicksBeforeDisable = (int)remoteConfig.b("disable_ads_on_x_num_of_clicks");
                        disableDurationSeconds = remoteConfig.b("disable_for_x_seconds");
                        configFetched = true;
                        Log.d(TAG, "Config params updated: " + updated);
                    } else {
                        Log.e(TAG, "Remote Config: ERROR: Could not fetch remote values ");
                        configFetched = false;
                    }
                }
            });
        }
    }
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
