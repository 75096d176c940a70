// Stand-in for the Remote Config fetch metadata: the settings and the last fetch time, kept in
// SharedPreferences.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadata {

    public final SharedPreferences preferences;

    ConfigMetadata(Context context) {
        preferences = context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE);
    }
}
