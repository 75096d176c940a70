// Stand-in: fetches when the cached values are older than the minimum interval.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class FetchIfCacheExpired implements Continuation<ConfigValues, Task<ConfigValues>> {

    private final ConfigFetchHandler fetchHandler;
    private final long minimumFetchIntervalSeconds;

    public FetchIfCacheExpired(ConfigFetchHandler fetchHandler, long minimumFetchIntervalSeconds) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<ConfigValues> then(Task<ConfigValues> cached) {
        return fetchHandler.fetchIfCacheExpired(cached, minimumFetchIntervalSeconds);
    }
}
