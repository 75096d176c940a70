// Stand-in for the Firebase app (under the name the app calls): MyApplication sets it up with the
// application's context, and it hands out the Remote Config component.
package e.c.d;

import android.content.Context;

import e.c.d.t.q;

public class g {

    private static g instance = null;

    public final Components g_2;

    private g(Context context) {
        g_2 = new Components(new q(context));
    }

    /** Sets up the app with the application's context; a later call starts it anew. */
    public static g initializeApp(Context context) {
        instance = new g(context.getApplicationContext());
        return instance;
    }

    /** The app that initializeApp set up. */
    public static g b() {
        if (instance == null) {
            throw new IllegalStateException("The Firebase app is not set up: call initializeApp(context) first");
        }
        return instance;
    }

    /** Checks that the app is still in use; this stand-in is never deleted. */
    public void a() {
    }

    /** The components the app hands out. */
    public static class Components {

        private final q remoteConfigComponent;

        Components(q remoteConfigComponent) {
            this.remoteConfigComponent = remoteConfigComponent;
        }

        public <T> T a(Class<T> type) {
            if (type != q.class) {
                throw new IllegalArgumentException("No component " + type.getName());
            }
            return type.cast(remoteConfigComponent);
        }
    }
}
