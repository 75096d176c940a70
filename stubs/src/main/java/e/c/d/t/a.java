// Stand-in (under the name the app calls): stores the settings' minimum fetch interval where the
// fetch handler reads it.
package e.c.d.t;

import java.util.concurrent.Callable;

public class a implements Callable<Void> {

    private final k remoteConfig;
    private final p settings;

    public a(k remoteConfig, p settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.g.i.c.edit()
                .putLong(e.c.d.t.r.l.MINIMUM_FETCH_INTERVAL_KEY, settings.minimumFetchIntervalInSeconds)
                .commit();
        return null;
    }
}
