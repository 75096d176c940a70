// Stand-in (under the name the app calls): after a fetch, activates the fetched values.
package e.c.d.t;

import e.c.b.a.g.SuccessContinuation;
import e.c.b.a.g.h;

public class d_2 implements SuccessContinuation<Void, Boolean> {

    private final k remoteConfig;

    public d_2(k remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public h<Boolean> then(Void unused) {
        return remoteConfig.activate();
    }
}
