// Stand-in for ExoPlayer's decoder OutputBuffer: flags and the owner that takes buffers back.
package decoder;

public class OutputBuffer {
    public int flags;

    public void clear() {
        flags = 0;
    }

    public interface Owner {
        void returnToPool(OutputBuffer outputBuffer);
    }
}
