// Stand-in (under the name the app calls): fetches when the cached values are older than the
// minimum interval.
package e.c.d.t.r;

import e.c.b.a.g.Continuation;
import e.c.b.a.g.h;

public class d_2 implements Continuation<k, h<k>> {

    private final l fetchHandler;
    private final long minimumFetchIntervalSeconds;

    public d_2(l fetchHandler, long minimumFetchIntervalSeconds) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public h<k> then(h<k> cached) {
        return fetchHandler.fetchIfCacheExpired(cached, minimumFetchIntervalSeconds);
    }
}
