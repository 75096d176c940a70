// Stand-in: stores the settings' minimum fetch interval where the fetch handler reads it.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.concurrent.Callable;

public class StoreConfigSettings implements Callable<Void> {

    private final FirebaseRemoteConfig remoteConfig;
    private final FirebaseRemoteConfigSettings settings;

    public StoreConfigSettings(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Only the minimum fetch interval is stored; the library's settings also keep a fetch
        // timeout.
        remoteConfig.fetchHandler.metadata.preferences.edit()
                .putLong(ConfigFetchHandler.MINIMUM_FETCH_INTERVAL_KEY, settings.minimumFetchIntervalInSeconds)
                .commit();
        return null;
    }
}
