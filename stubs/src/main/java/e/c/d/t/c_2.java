// Stand-in (under the name the app calls): after the defaults are stored, goes on with no result,
// as b_2 does after a fetch.
package e.c.d.t;

public final class c_2 {

    public static final b_2 a = b_2.a;

    private c_2() {
    }
}
