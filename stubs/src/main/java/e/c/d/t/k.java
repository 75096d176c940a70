// Stand-in for Firebase Remote Config (under the name the app calls): in-app defaults, values
// fetched by its fetch handler, and the active values that the getters read.
package e.c.d.t;

import android.content.Context;

import e.c.b.a.b.i.f_2;
import e.c.b.a.g.h;
import e.c.d.t.r.ConfigCache;
import e.c.d.t.r.l;

import java.util.concurrent.Executor;

public class k {

    public final Context a;
    public final Executor c = Runnable::run;
    /** The in-app defaults. */
    public final ConfigCache f = new ConfigCache();
    public final l g;

    private e.c.d.t.r.k activeConfigs = null;

    k(Context context) {
        a = context;
        g = new l(context);
    }

    /** Makes the fetched values active; the task tells whether they were new. */
    public h<Boolean> activate() {
        e.c.d.t.r.k fetched = g.g.b().h();
        if (fetched == null
                || (activeConfigs != null && !fetched.fetchTime.after(activeConfigs.fetchTime))) {
            return f_2.e(false);
        }
        activeConfigs = fetched;
        return f_2.e(true);
    }

    private String value(String key) {
        e.c.d.t.r.k defaults = f.b().h();
        if (activeConfigs != null && activeConfigs.configs.has(key)) {
            return activeConfigs.configs.optString(key);
        }
        if (defaults != null && defaults.configs.has(key)) {
            return defaults.configs.optString(key);
        }
        return null;
    }

    /** The boolean under the key: false when none is set. */
    public boolean a(String key) {
        return Boolean.parseBoolean(value(key));
    }

    /** The number under the key: 0 when none is set or it is no number. */
    public long b(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The text under the key: empty when none is set. */
    public String c(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }
}
