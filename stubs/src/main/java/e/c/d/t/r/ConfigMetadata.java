// Stand-in for the Remote Config fetch metadata: the settings and the last fetch time, kept in
// SharedPreferences.
package e.c.d.t.r;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadata {

    public final SharedPreferences c;

    ConfigMetadata(Context context) {
        c = context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE);
    }
}
