// Stand-in for ExoPlayer's DrmSessionEventListener (l4.j) and its EventDispatcher (a_2).
package l4;

public interface j_2 {
    void e(int windowIndex, Object mediaPeriodId);

    class a_2 {
        public int a;
        public Object b;
    }
}
