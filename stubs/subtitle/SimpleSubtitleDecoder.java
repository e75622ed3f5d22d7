// Stand-in for ExoPlayer's SimpleSubtitleDecoder: a SimpleDecoder of subtitle buffers.
package subtitle;

import decoder.SimpleDecoder;

public class SimpleSubtitleDecoder extends SimpleDecoder {
    public SimpleSubtitleDecoder(int outputBufferCount) {
        super(outputBufferCount);
    }
}
