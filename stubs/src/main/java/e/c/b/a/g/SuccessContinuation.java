// Stand-in for the Firebase task's success continuation: the next task, given the result.
package e.c.b.a.g;

public interface SuccessContinuation<T, R> {
    h<R> then(T result) throws Exception;
}
