// Stand-in for Firebase Remote Config: in-app defaults, values fetched by its fetch handler, and
// the active values that the getters read.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCache;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigValues;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {

    public final Context context;
    public final Executor executor = Runnable::run;
    public final ConfigCache defaultConfigsCache = new ConfigCache();
    public final ConfigFetchHandler fetchHandler;

    private ConfigValues activeConfigs = null;

    FirebaseRemoteConfig(Context context) {
        this.context = context;
        fetchHandler = new ConfigFetchHandler(context);
    }

    /** Makes the fetched values active; the task tells whether they were new. */
    public Task<Boolean> activate() {
        ConfigValues fetched = fetchHandler.fetchedConfigsCache.get().getResult();
        if (fetched == null
                || (activeConfigs != null && !fetched.fetchTime.after(activeConfigs.fetchTime))) {
            return Tasks.forResult(false);
        }
        activeConfigs = fetched;
        return Tasks.forResult(true);
    }

    private String value(String key) {
        ConfigValues defaults = defaultConfigsCache.get().getResult();
        if (activeConfigs != null && activeConfigs.configs.has(key)) {
            return activeConfigs.configs.optString(key);
        }
        if (defaults != null && defaults.configs.has(key)) {
            return defaults.configs.optString(key);
        }
        return null;
    }

    /** The boolean under the key: false when none is set. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    /** The number under the key: 0 when none is set or it is no number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The text under the key: empty when none is set. */
    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }
}
