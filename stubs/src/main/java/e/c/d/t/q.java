// Stand-in for the Remote Config component (under the name the app calls): holds the one
// Remote Config instance of the app.
package e.c.d.t;

import android.content.Context;

public class q {

    private final k remoteConfig;

    public q(Context context) {
        remoteConfig = new k(context);
    }

    /** The app's Remote Config. */
    public k c() {
        return remoteConfig;
    }
}
