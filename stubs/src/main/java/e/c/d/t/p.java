// Stand-in for the Remote Config settings (under the names the app calls).
package e.c.d.t;

public class p {

    public final long minimumFetchIntervalInSeconds;

    /** The second argument is not used. */
    public p(b_2 builder, Object unused) {
        minimumFetchIntervalInSeconds = builder.a;
    }

    public static class b_2 {
        /** The minimum fetch interval in seconds. */
        public long a = e.c.d.t.r.l.a_4;
    }
}
