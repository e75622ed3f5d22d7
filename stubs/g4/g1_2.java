// Stand-in for ExoPlayer's PlaylistTimeline (g4.g1): the timelines of its windows.
package g4;

public class g1_2 extends p1_2 {
    public final p1_2[] i;

    public g1_2(p1_2[] i) {
        this.i = i;
    }

    @Override
    public boolean q() {
        return i.length == 0;
    }
}
