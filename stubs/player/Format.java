// Stand-in for ExoPlayer's Format: the sample MIME type a codec is matched against.
package player;

public class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
