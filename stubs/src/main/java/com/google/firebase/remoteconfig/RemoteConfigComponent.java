// Stand-in for the Remote Config component: holds the one Remote Config instance of the app.
package com.google.firebase.remoteconfig;

import android.content.Context;

public class RemoteConfigComponent {

    private final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigComponent(Context context) {
        remoteConfig = new FirebaseRemoteConfig(context);
    }

    /** The app's Remote Config. */
    public FirebaseRemoteConfig getDefault() {
        return remoteConfig;
    }
}
