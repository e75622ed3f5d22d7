// Stand-in for ExoPlayer's media loader: only the callback type the app's handler implements.
package source;

public interface MediaLoader {
    interface Callback {
    }
}
