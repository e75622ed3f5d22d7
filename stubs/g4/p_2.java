// Stand-in for ExoPlayer's ExoPlaybackException (g4.p).
package g4;

public class p_2 extends Exception {
}
