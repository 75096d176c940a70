// Stand-in for the Firebase app: MyApplication sets it up with the application's context, and it
// hands out the Remote Config component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {

    private static FirebaseApp instance = null;

    public final Components components;

    private FirebaseApp(Context context) {
        components = new Components(new RemoteConfigComponent(context));
    }

    /** Sets up the app with the application's context; a later call starts it anew. */
    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** The app that initializeApp set up. */
    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The Firebase app is not set up: call initializeApp(context) first");
        }
        return instance;
    }

    /** Checks that the app is still in use; this stand-in is never deleted. */
    public void checkNotDeleted() {
    }

    /** The components the app hands out. */
    public static class Components {

        private final RemoteConfigComponent remoteConfigComponent;

        Components(RemoteConfigComponent remoteConfigComponent) {
            this.remoteConfigComponent = remoteConfigComponent;
        }

        public <T> T get(Class<T> type) {
            if (type != RemoteConfigComponent.class) {
                throw new IllegalArgumentException("No component " + type.getName());
            }
            return type.cast(remoteConfigComponent);
        }
    }
}
