// Stand-in for the Remote Config value container (under the name the app calls): a set of
// values and when they were fetched.
package e.c.d.t.r;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class k {

    /** The fetch time of the in-app defaults. */
    public static final Date a = new Date(0L);

    public final JSONObject configs;
    public final Date fetchTime;

    /** The experiments and the personalization data are not used here. */
    public k(JSONObject configs, Date fetchTime, JSONArray experiments, JSONObject personalization)
            throws JSONException {
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
    }
}
