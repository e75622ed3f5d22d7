// Stand-in for ExoPlayer's SphericalGLSurfaceView (c6.j): its surface texture, surface and listeners.
package c6;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class j_2 {
    public SurfaceTexture x;
    public Surface y;
    public final CopyOnWriteArrayList<b_2> r = new CopyOnWriteArrayList<>();

    public interface b_2 {
        void e(Surface surface);
    }
}
