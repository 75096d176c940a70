// Stand-in: after a fetch, activates the fetched values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class ActivateFetched implements SuccessContinuation<Void, Boolean> {

    private final FirebaseRemoteConfig remoteConfig;

    public ActivateFetched(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return remoteConfig.activate();
    }
}
