// Stand-in for ExoPlayer's Timeline (g4.p1); this base one is empty.
package g4;

public class p1_2 {
    public boolean q() {
        return true;
    }
}
