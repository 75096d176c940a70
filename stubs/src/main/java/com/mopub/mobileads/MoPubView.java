// Stand-in for the MoPub banner (an ad service, not rebuilt): a blank view of the banner's height
// that reports loaded, failed and clicked to its listener; no ad is fetched or drawn.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/**
 * Unlike MoPub's banner, loadAd makes no ad request and calls the listener at once with loaded or
 * failed, and the view draws nothing.
 */
public class MoPubView extends View {

    public enum MoPubAdSize {
        MATCH_VIEW(0),
        HEIGHT_50(50);

        public final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId = null;
    private MoPubAdSize adSize = MoPubAdSize.MATCH_VIEW;
    private BannerAdListener listener = null;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(this);
            }
        });
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        MoPubErrorCode error = MoPubErrorCode.checkCanLoad(adUnitId);
        if (error != null) {
            listener.onBannerFailed(this, error);
        } else {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                adSize == MoPubAdSize.MATCH_VIEW ? getDefaultSize(0, heightMeasureSpec) : height);
    }
}
