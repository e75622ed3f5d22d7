// Stand-in for ExoPlayer's Cue (j5.b) and its builder type (b_3).
package j5;

public class b_2 {
    public static class b_3 {
    }
}
