// Stand-in for the Firebase task's continuation: the next step, given the finished task.
package e.c.b.a.g;

public interface Continuation<T, R> {
    R then(h<T> task) throws Exception;
}
