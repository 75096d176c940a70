package ads;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    private static final String TAG = "AdMgrLib:MoPubNw";
    final MoPubNetwork network;
    public InterstitialListener(MoPubNetwork moPubNetwork) {network = moPubNetwork;}
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The interstitial has been loaded and is ready to be shown.
        network.interstitial = interstitial;
        network.analytics.logEvent("interstitial_ad_loaded", null);
        network.interstitialListener.onEvent(AdEvent.AD_LOADED, AdType.INTERSTITIAL);
        Log.i(TAG, "onAdLoaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The interstitial has failed to load; drop the reference to it.
        Log.i(TAG, "Interstitial failed to load:" + errorCode.toString());
        network.interstitial = null;
        network.analytics.logEvent("interstitial_ad_failed_to_load", null);
        network.interstitialListener.onEvent(AdEvent.AD_FAILED_TO_LOAD, AdType.INTERSTITIAL);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.i(TAG, "interstitial shown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // The user clicked on the interstitial.
        Log.d(TAG, "onInterstitialClicked:");
        network.analytics.logEvent("interstitial_ad_clicked", null);
        network.interstitialListener.onEvent(AdEvent.AD_CLICKED, AdType.INTERSTITIAL);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The interstitial has been dismissed; drop the reference to it.
        Log.d(TAG, "onInterstitialDismissed:");
        network.interstitialListener.onEvent(AdEvent.AD_CLOSED, AdType.INTERSTITIAL);
        network.interstitial = null;
    }
}
