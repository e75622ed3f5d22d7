// Stand-in for ExoPlayer's VideoRendererEventListener (b6.t) and its EventDispatcher (a_2).
package b6;

public interface t_2 {
    void i(String decoderName);

    class a_2 {
        public t_2 b;
    }
}
