// Stand-in for ExoPlayer's ExoPlayerImplInternal: only the listener type the app's handler implements.
package player;

public interface PlayerInternals {
    interface Callback {
    }
}
