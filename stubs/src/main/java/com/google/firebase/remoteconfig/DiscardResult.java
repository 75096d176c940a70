// Stand-in: after a stored or fetched set of values, goes on with no result.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigValues;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class DiscardResult implements SuccessContinuation<ConfigValues, Void> {

    public static final DiscardResult INSTANCE = new DiscardResult();

    @Override
    public Task<Void> then(ConfigValues configs) {
        return Tasks.forResult(null);
    }
}
