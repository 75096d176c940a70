/*
 * Takes a loaded banner from the ad layer, stores it in the main activity's bannerView field and
 * pins it to the bottom of the constraint layout. expire undoes both steps, so a non-null
 * bannerView means the banner is in the layout.
 */
package support;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mopub.mobileads.MoPubView;
import com.zennemex.breath.counter.ForegroundActivity;
import com.zennemex.breath.counter.R;

import ads.AdHandler;

/**
 * Places a loaded banner at the bottom of the main screen and takes it off when ads expire.
 */
public class BannerAdListener extends AdHandler {

    public final ForegroundActivity activity;

    public BannerAdListener(ForegroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setAd(Object ad) {
        // The cast expects the ad handed over to be a MoPubView; any other type throws
        // ClassCastException.
        activity.bannerView = (MoPubView) ad;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        ViewGroup layout = activity.findViewById(R.id.constraintLayout);
        layout.addView(activity.bannerView, params);
    }

    @Override
    public void expire() {
        // Because of the null check, a second expire, or an expire before any banner arrived, does
        // nothing.
        if (activity.bannerView != null) {
            ((ViewGroup) activity.findViewById(R.id.constraintLayout)).removeView(activity.bannerView);
            activity.bannerView = null;
        }
    }
}
