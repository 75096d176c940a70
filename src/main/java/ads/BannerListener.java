/*
 * Adapts MoPub banner callbacks for MoPubNetwork. Loads, failures and clicks each log a Firebase
 * Analytics event and are forwarded to the AdEventListener that createBannerAd stored in
 * network.bannerListener. AdManager uses that listener to hand over the banner or count clicks.
 * Expand and collapse are only logged. createBannerAd sets that field before starting the load, so
 * callbacks find it set.
 */
package ads;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class BannerListener implements MoPubView.BannerAdListener {
    private static final String TAG = "AdMgrLib:MoPubNw";
    final MoPubNetwork network;
    public BannerListener(MoPubNetwork moPubNetwork) {
        network = moPubNetwork;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        network.analytics.logEvent("banner_ad_loaded", null);
        network.bannerListener.onEvent(AdEvent.AD_LOADED, AdType.BANNER);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        network.analytics.logEvent("banner_ad_loading_err", null);
        Log.i(TAG, "Banner ad failed to load:" + errorCode);
        network.bannerListener.onEvent(AdEvent.AD_FAILED_TO_LOAD, AdType.BANNER);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        Log.d(TAG, "onBannerClicked: Banner");
        network.analytics.logEvent("banner_ad_opened", null);
        network.bannerListener.onEvent(AdEvent.AD_CLICKED, AdType.BANNER);
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        Log.d(TAG, "onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        Log.d(TAG, "onBannerCollapsed");
    }
}
