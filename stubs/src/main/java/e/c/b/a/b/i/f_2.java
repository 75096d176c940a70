// Stand-in for the Firebase tasks helper (under the name the app calls): makes finished tasks.
package e.c.b.a.b.i;

import e.c.b.a.g.h;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class f_2 {

    private f_2() {
    }

    /** Runs the callable now and gives its result, or its exception, as a task. */
    public static <T> h<T> b(Executor executor, Callable<T> callable) {
        try {
            return new h<>(callable.call(), null);
        } catch (Exception e) {
            return new h<>(null, e);
        }
    }

    /** A task that succeeded with this result. */
    public static <T> h<T> e(T result) {
        return new h<>(result, null);
    }
}
