// Stand-in for ExoPlayer's AsynchronousMediaCodecCallback (y4.f): its lock, flush count and shutdown flag.
package y4;

public class f_2 {
    public final Object a = new Object();
    public boolean l;
    public int k;

    // Plain stand-in for the flush the callback does before running the pending work.
    public void a() {
    }

    // Plain stand-in for recording an internal error.
    public void c(IllegalStateException e) {
    }
}
