// Stand-in for ExoPlayer's ExoPlayerImpl (shrunk name g4.c0): the playback-info fields the app's handler updates.
package g4;

import java.util.ArrayList;
import java.util.List;

public class c0_2 {
    public int u;
    public int v;
    public boolean w;
    public int x;
    public x0_2 B;
    public int C;
    public long D;
    public final List<a_2> l = new ArrayList<>();

    // A media source holder snapshot: its timeline.
    public static class a_2 {
        public p1_2 b;
    }

    // Plain stand-in: the period position in microseconds as milliseconds.
    public long Z(p1_2 timeline, x0_2.a_2 periodId, long positionUs) {
        return positionUs / 1000;
    }

    // Plain stand-in: the new playback info becomes the current one.
    public void c0(x0_2 playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean seekProcessed, boolean positionDiscontinuity, int positionDiscontinuityReason,
            long discontinuityWindowStartPositionUs, int ignored) {
        B = playbackInfo;
    }
}
