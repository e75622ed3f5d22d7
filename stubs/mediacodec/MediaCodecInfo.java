// Stand-in for ExoPlayer's MediaCodecInfo: one codec's MIME type and whether it decodes a format.
package mediacodec;

import player.Format;

public class MediaCodecInfo {
    public final String mimeType;

    public MediaCodecInfo(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isFormatSupported(Format format) throws MediaCodecUtil.DecoderQueryException {
        return mimeType.equals(format.sampleMimeType);
    }
}
