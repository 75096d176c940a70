// Stand-in for the Firebase task's completion listener (under the name the app calls).
package e.c.b.a.g;

public interface c_2<T> {
    void a(h<T> task);
}
