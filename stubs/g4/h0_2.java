// Stand-in for ExoPlayer's Format (g4.h0) as the DRM session manager receives it.
package g4;

public class h0_2 {
}
