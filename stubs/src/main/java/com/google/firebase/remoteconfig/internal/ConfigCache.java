// Stand-in for a Remote Config value cache: holds one set of values in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCache {

    private ConfigValues configs = null;

    /** The stored values, or null when none are. */
    public Task<ConfigValues> get() {
        return Tasks.forResult(configs);
    }

    /** Stores the values. */
    public Task<ConfigValues> put(ConfigValues configs) {
        this.configs = configs;
        return Tasks.forResult(configs);
    }
}
