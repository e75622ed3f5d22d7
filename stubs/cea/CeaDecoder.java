// Stand-in for ExoPlayer's CeaDecoder: the pool of output buffers the app's handler returns buffers to.
package cea;

import java.util.ArrayDeque;

import subtitle.SubtitleOutputBuffer;

public class CeaDecoder {
    public final ArrayDeque<CeaOutputBuffer> availableOutputBuffers = new ArrayDeque<>();

    public static class CeaOutputBuffer extends SubtitleOutputBuffer {
    }
}
