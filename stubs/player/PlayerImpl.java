// Stand-in for ExoPlayer's player (com.google.android.exoplayer2.ExoPlayerImpl): only the members the app's code calls.
package player;

public class PlayerImpl {
    private int repeatMode;

    public int G() {
        return repeatMode;
    }

    public void y(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    // The file viewer.VideoFragment plays, and whether it is playing.
    public String mediaPath;
    public boolean playing;

    public void setMediaPath(String path) {
        mediaPath = path;
    }

    public void play() {
        playing = true;
    }

    public void release() {
        playing = false;
    }
}
