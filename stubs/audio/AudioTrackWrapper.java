// Stand-in for ExoPlayer's audio track position tracker: the handler only stores it.
package audio;

public class AudioTrackWrapper {
}
