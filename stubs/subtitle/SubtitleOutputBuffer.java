// Stand-in for ExoPlayer's SubtitleOutputBuffer: a decoder output buffer holding a subtitle.
package subtitle;

import decoder.OutputBuffer;

public class SubtitleOutputBuffer extends OutputBuffer {
    public Object subtitle;

    @Override
    public void clear() {
        super.clear();
        subtitle = null;
    }
}
