// Stand-in for the MoPub interstitial (an ad service, not rebuilt): nothing is fetched or shown;
// load reports loaded (or failed), show reports shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;

/**
 * Unlike the MoPub SDK, which fetches an ad over the network and calls back later, load and show
 * here call the listener at once, and show needs no prior load.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener = null;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        MoPubErrorCode error = MoPubErrorCode.checkCanLoad(adUnitId);
        if (error != null) {
            listener.onInterstitialFailed(this, error);
        } else {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean show() {
        if (listener == null) {
            return false;
        }
        InterstitialAdListener shownTo = listener;
        shownTo.onInterstitialShown(this);
        shownTo.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
