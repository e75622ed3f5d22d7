// Stand-in for ExoPlayer's PlaybackInfo (g4.x0) and its media period id (a_2).
package g4;

public class x0_2 {
    public p1_2 a;
    public a_2 b;
    public long d;
    public long s;

    public static class a_2 {
        // Plain stand-in: a content period, never an ad.
        public boolean a() {
            return false;
        }
    }
}
