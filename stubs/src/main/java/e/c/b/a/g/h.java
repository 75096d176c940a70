// Stand-in for the Firebase task (under the name the app calls): a finished task holding its
// result or the exception that failed it. Every step runs at once on the calling thread.
package e.c.b.a.g;

import java.util.concurrent.Executor;

public class h<T> {

    private final T result;
    private final Exception exception;

    public h(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean k() {
        return exception == null;
    }

    /** The result; a failed task throws its exception. */
    public T h() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Continues with the next task, whether this one succeeded or not. */
    public <R> h<R> f(Executor executor, Continuation<T, h<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return new h<>(null, e);
        }
    }

    /** Continues with the next task when this one succeeded; a failure is passed on. */
    public <R> h<R> l(SuccessContinuation<T, R> continuation) {
        if (exception != null) {
            return new h<>(null, exception);
        }
        try {
            return continuation.then(result);
        } catch (Exception e) {
            return new h<>(null, e);
        }
    }

    /** As l, with the executor the caller names. */
    public <R> h<R> m(Executor executor, SuccessContinuation<T, R> continuation) {
        return l(continuation);
    }

    /** Tells the listener that the task is complete. */
    public h<T> b(c_2<T> listener) {
        listener.a(this);
        return this;
    }
}
