// Stand-in for ExoPlayer's PlayerMessage (g4.f1).
package g4;

public class f1_2 {
}
