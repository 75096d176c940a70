// Stand-in for the Remote Config fetch handler. The values "on the server" are a JSON object in
// the file that the system property firebase.remoteconfig.file names; with none named, or one that
// can't be read, the fetch fails as it does offline.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {

    /** The default minimum fetch interval: 12 hours, in seconds. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
    public static final String MINIMUM_FETCH_INTERVAL_KEY = "minimum_fetch_interval_in_seconds";
    public static final String SERVER_FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final String LAST_FETCH_TIME_KEY = "last_fetch_time_in_millis";

    public final ConfigMetadata metadata;
    /** The fetched values. */
    public final ConfigCache fetchedConfigsCache = new ConfigCache();
    public final Executor executor = Runnable::run;

    public ConfigFetchHandler(Context context) {
        metadata = new ConfigMetadata(context);
    }

    /**
     * Gives the cached values while they are younger than the minimum interval, else fetches
     * the server's values and caches them.
     */
    public Task<ConfigValues> fetchIfCacheExpired(Task<ConfigValues> cached, long minimumFetchIntervalSeconds) {
        long now = System.currentTimeMillis();
        long lastFetch = metadata.preferences.getLong(LAST_FETCH_TIME_KEY, 0L);
        if (cached.getResult() != null && now < lastFetch + minimumFetchIntervalSeconds * 1000) {
            return cached;
        }
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("No Remote Config server: " + SERVER_FILE_PROPERTY + " is not set"));
        }
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            ConfigValues fetched = new ConfigValues(values, new Date(now), new JSONArray(), new JSONObject());
            metadata.preferences.edit().putLong(LAST_FETCH_TIME_KEY, now).commit();
            return fetchedConfigsCache.put(fetched);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
