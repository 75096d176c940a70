package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * Creates and holds at most one MoPub banner and one interstitial reference, each with a listener
 * adapter that forwards SDK callbacks to the AdEventListener supplied by AdManager. The static
 * context must be set before ads are created, and the interstitial needs it to be an Activity.
 * Creating an ad replaces the previous reference, and destroyAd releases and clears it.
 */
public class MoPubNetwork implements AdNetwork {

    private static final String TAG = "AdMgrLib:MoPubNw";
    public static Context context = null;
    public static MoPubNetwork instance = null;
    /**
     * Read by AdManager when the load event arrives.
     */
    MoPubView banner = null;
    MoPubInterstitial interstitial = null;

    AdEventListener bannerListener = null;
    AdEventListener interstitialListener = null;

    /**
     * Taken from the static context when an instance is built.
     */
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

    void createBannerAd(String adId, AdEventListener listener) {
        // A null id or listener logs an error and loads nothing.
        if (adId != null && listener != null) {
            bannerListener = listener;
            Log.d(TAG, "createBannerAd");
            banner = new MoPubView(context);
            // Requests a banner 50 dp high.
            banner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
            banner.setAdUnitId(adId);
            banner.setBannerAdListener(new BannerListener(this));
            banner.loadAd();
        } else {
            Log.e(TAG, "ad_id/callback is null");
        }
    }

    void createInterstitialAd(String adId, AdEventListener listener) {
        if (adId != null && listener != null) {
            interstitialListener = listener;
            // Throws ClassCastException unless context is an Activity.
            interstitial = new MoPubInterstitial((Activity) context, adId);
            interstitial.setInterstitialAdListener(new InterstitialListener(this));
            interstitial.load();
        } else {
            Log.e(TAG, "ad_id/callback is null");
        }
    }

    /**
     * Null checks make repeated calls no-ops; NATIVE holds nothing, and APP_OPEN_SPLASH matches no
     * case.
     */
    public void destroyAd(AdType adType) {
        switch (adType) {
            case BANNER:
                if (banner != null) {
                    banner.destroy();
                    banner = null;
                }
                break;
            case INTERSTITIAL:
                if (interstitial != null) {
                    interstitial.destroy();
                    interstitial = null;
                }
                break;
            case NATIVE:
                break;
        }
    }

}
