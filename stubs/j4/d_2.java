// Stand-in for ExoPlayer's DecoderCounters (j4.d).
package j4;

public class d_2 {
}
