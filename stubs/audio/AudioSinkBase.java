// Stand-in for ExoPlayer's audio sink (AudioSink): only the listener type the app's handler implements.
package audio;

public interface AudioSinkBase {
    interface Callback {
        long adjustTime(long j);
    }
}
