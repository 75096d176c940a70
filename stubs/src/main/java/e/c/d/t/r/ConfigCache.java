// Stand-in for a Remote Config value cache: holds one set of values in memory.
package e.c.d.t.r;

import e.c.b.a.b.i.f_2;
import e.c.b.a.g.h;

public class ConfigCache {

    private k configs = null;

    /** The stored values, or null when none are. */
    public h<k> b() {
        return f_2.e(configs);
    }

    /** Stores the values. */
    public h<k> c(k configs) {
        this.configs = configs;
        return f_2.e(configs);
    }
}
