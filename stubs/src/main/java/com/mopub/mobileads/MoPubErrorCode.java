// Stand-in for the MoPub SDK's load errors (an ad service, not rebuilt).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    SDK_NOT_INITIALIZED,
    MISSING_AD_UNIT_ID;

    /** The error for an ad unit that can't load now, or null when it can. */
    static MoPubErrorCode checkCanLoad(String adUnitId) {
        if (!com.mopub.common.MoPub.isSdkInitialized()) {
            return SDK_NOT_INITIALIZED;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return MISSING_AD_UNIT_ID;
        }
        return null;
    }
}
