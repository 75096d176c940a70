/*
 * Robolectric tests of the ad layer. Each test serves a Remote Config JSON through AppTestBase,
 * builds AdConfig, AdManager or the main screen, and idles the main looper so the fetch finishes.
 * It then checks the merged config, where the banner and interstitial end up, the click limit that
 * turns ads off for a period, and three cases where requestAd refuses.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.preference.PreferenceManager;

import com.zennemex.breath.counter.AppTestBase;
import com.zennemex.breath.counter.ForegroundActivity;
import com.zennemex.breath.counter.HistoryActivity;
import com.zennemex.breath.counter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote Config steering the ads, the banner and interstitial, and what disables them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    /**
     * Ignores whatever it is given, so the boolean from requestAd can be checked without touching
     * any view.
     */
    private final AdHandler ignoredAd = new AdHandler() {
        @Override
        public void setAd(Object ad) {
        }

        @Override
        public void expire() {
        }
    };

    /**
     * With a null json no config file is set, so the fetch gets no server values; idle(0) runs the
     * queued fetch callbacks before the manager is returned.
     */
    private AdManager adManagerServing(String json) throws Exception {
        if (json != null) {
            serveConfig(json);
        }
        AdManager adManager = new AdManager(app, null);
        idle(0);
        return adManager;
    }

    @Test
    public void configFillsFromTheDefaultsXmlWhatTheServerLeavesOut() throws Exception {
        serveConfig("{\"MoPub_Enabled\": true, \"disable_for_x_seconds\": 60}");
        AdConfig config = new AdConfig(null);
        idle(0);
        assertTrue(config.configFetched);
        assertTrue(config.isMoPubEnabled());
        assertFalse(config.isFANenabled());
        assertFalse(config.isAdMobEnabled());
        // Keys the JSON leaves out keep their values from the defaults resource, such as the two
        // ad unit ids and a click limit of 2.
        assertEquals("banner-ad-unit", config.bannerAdId);
        assertEquals("interstitial-ad-unit", config.interstitialAdId);
        assertEquals("NONE", config.disabledDevices);
        assertEquals(2, config.clicksBeforeDisable);
        assertEquals(60L, (long) config.disableDurationSeconds);
    }

    @Test
    public void bannerShowsOnTheMainScreenAndHistoryShowsTheInterstitialFirst() throws Exception {
        serveConfig("{\"MoPub_Enabled\": true}");
        ForegroundActivity main = mainScreen();
        assertNotNull(main.bannerView);
        assertEquals(R.id.constraintLayout, ((android.view.View) main.bannerView.getParent()).getId());
        assertNotNull(main.interstitialAd);

        main.historyButton.performClick();
        // Opening history uses up the interstitial, so the field is null by the time
        // HistoryActivity starts.
        assertNull(main.interstitialAd);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClickLimitExpiresAllAdsAndDisablesThemForTheSetTime() throws Exception {
        serveConfig("{\"MoPub_Enabled\": true}");
        ForegroundActivity main = mainScreen();
        android.view.View banner = main.bannerView;
        banner.performClick();
        assertNotNull(main.bannerView);
        // The second click reaches the limit of 2, so the banner is removed from the layout and
        // the interstitial is dropped as well.
        banner.performClick();
        assertNull(main.bannerView);
        assertNull(banner.getParent());
        assertNull(main.interstitialAd);

        String key = app.getString(R.string.saved_timestamp_key);
        long disabledAt = PreferenceManager.getDefaultSharedPreferences(app).getLong(key, 0);
        assertTrue(disabledAt > 0);
        assertFalse(AdManager.instance.requestAd(AdType.BANNER, ignoredAd));
        // Subtracting 3600 from the stored disable time is enough for requestAd to succeed again,
        // which shows the block is measured from that stored time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(key, disabledAt - 3600).commit();
        assertTrue(AdManager.instance.requestAd(AdType.BANNER, ignoredAd));
    }

    @Test
    public void noAdIsAskedOffline() throws Exception {
        assertFalse(adManagerServing(null).requestAd(AdType.BANNER, ignoredAd));
        assertNull(mainScreen().bannerView);
    }

    @Test
    public void noAdIsAskedWhenMoPubIsDisabled() throws Exception {
        assertFalse(adManagerServing("{\"MoPub_Enabled\": false}").requestAd(AdType.BANNER, ignoredAd));
    }

    @Test
    public void noAdIsAskedOnADisabledDeviceModel() throws Exception {
        // Disabled_Devices is a comma-separated list; having the device model as its second entry
        // is enough to refuse ads.
        assertFalse(adManagerServing("{\"Disabled_Devices\": \"other," + Build.MODEL + "\"}")
                .requestAd(AdType.BANNER, ignoredAd));
    }
}
