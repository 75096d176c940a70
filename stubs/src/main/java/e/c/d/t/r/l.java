// Stand-in for the Remote Config fetch handler (under the name the app calls). The values "on the
// server" are a JSON object in the file that the system property firebase.remoteconfig.file
// names; with none named, or one that can't be read, the fetch fails as it does offline.
package e.c.d.t.r;

import android.content.Context;

import e.c.b.a.g.h;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.Executor;

public class l {

    /** The default minimum fetch interval: 12 hours, in seconds. */
    public static final long a_4 = 12 * 60 * 60;
    public static final String MINIMUM_FETCH_INTERVAL_KEY = "minimum_fetch_interval_in_seconds";
    public static final String SERVER_FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final String LAST_FETCH_TIME_KEY = "last_fetch_time_in_millis";

    public final ConfigMetadata i;
    /** The fetched values. */
    public final ConfigCache g = new ConfigCache();
    public final Executor e_4 = Runnable::run;

    public l(Context context) {
        i = new ConfigMetadata(context);
    }

    /**
     * Gives the cached values while they are younger than the minimum interval, else fetches
     * the server's values and caches them.
     */
    public h<k> fetchIfCacheExpired(h<k> cached, long minimumFetchIntervalSeconds) {
        long now = System.currentTimeMillis();
        long lastFetch = i.c.getLong(LAST_FETCH_TIME_KEY, 0L);
        if (cached.h() != null && now < lastFetch + minimumFetchIntervalSeconds * 1000) {
            return cached;
        }
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null) {
            return new h<>(null, new IOException("No Remote Config server: " + SERVER_FILE_PROPERTY + " is not set"));
        }
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            k fetched = new k(values, new Date(now), new JSONArray(), new JSONObject());
            i.c.edit().putLong(LAST_FETCH_TIME_KEY, now).commit();
            return g.c(fetched);
        } catch (IOException | JSONException e) {
            return new h<>(null, e);
        }
    }
}
