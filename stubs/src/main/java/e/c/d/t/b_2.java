// Stand-in (under the name the app calls): after a stored or fetched set of values, goes on with
// no result.
package e.c.d.t;

import e.c.b.a.b.i.f_2;
import e.c.b.a.g.SuccessContinuation;
import e.c.b.a.g.h;

public final class b_2 implements SuccessContinuation<e.c.d.t.r.k, Void> {

    public static final b_2 a = new b_2();

    @Override
    public h<Void> then(e.c.d.t.r.k configs) {
        return f_2.e(null);
    }
}
