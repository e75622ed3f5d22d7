// Stand-in for ExoPlayer's AudioRendererEventListener (i4.o) and its EventDispatcher (a_2).
package i4;

public interface o_2 {
    void e0(j4.d_2 counters);

    class a_2 {
        public o_2 b;
    }
}
