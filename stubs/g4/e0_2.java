// Stand-in for ExoPlayer's ExoPlayerImplInternal (g4.e0) and its PlaybackInfoUpdate (d_2).
package g4;

public class e0_2 {
    // Plain stand-in for delivering a player message to its target.
    public void c(f1_2 message) throws p_2 {
    }

    public static class d_2 {
        public x0_2 b;
        public int c;
        public boolean d;
        public int e;
        public boolean f;
        public int g;
    }
}
