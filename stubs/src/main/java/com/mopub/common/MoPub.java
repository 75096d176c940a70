// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): records that it was initialised.
package com.mopub.common;

import android.content.Context;
import android.util.Log;

public class MoPub {

    private static boolean sdkInitialized = false;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        sdkInitialized = true;
        Log.i("MoPub", "SDK initialised for " + configuration.adUnitId);
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
