// Stand-in for ExoPlayer's DefaultDrmSessionManager (l4.d) and its PreacquiredSessionReference (e_2).
package l4;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import g4.h0_2;

public class d_2 {
    public int p;
    public Looper t;
    public final Set<e_2> n = new HashSet<>();

    // Plain stand-in for acquiring a DRM session: a new session object.
    public Object f(Looper looper, Object eventDispatcher, h0_2 format, boolean shouldReleasePreacquired) {
        return new Object();
    }

    public static class e_2 {
        public final d_2 outer;
        public Object r;
        public Object s;
        public boolean t;

        public e_2(d_2 outer) {
            this.outer = outer;
        }
    }
}
