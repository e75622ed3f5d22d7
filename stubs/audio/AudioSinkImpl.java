// Stand-in for ExoPlayer's DefaultAudioSink: only the member the app's handler calls.
package audio;

public class AudioSinkImpl {
    // Plain stand-in: media time equals playout time (speed 1).
    public long convertTime(long j) {
        return j;
    }
}
