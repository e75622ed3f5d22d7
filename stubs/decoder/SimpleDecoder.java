// Stand-in for ExoPlayer's SimpleDecoder: its lock and pool of available output buffers.
package decoder;

public class SimpleDecoder {
    public final Object lock = new Object();
    public final OutputBuffer[] availableOutputBuffers;
    public int availableOutputBufferCount;

    public SimpleDecoder(int outputBufferCount) {
        availableOutputBuffers = new OutputBuffer[outputBufferCount];
    }

    // Called under lock: wakes a decode loop waiting on it.
    public void maybeNotifyDecodeLoop() {
        lock.notify();
    }
}
