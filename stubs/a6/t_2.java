// Stand-in for ExoPlayer's NetworkTypeObserver (a6.t): its lock, network type and listener type.
package a6;

public class t_2 {
    public final Object c = new Object();
    public int d;

    public interface b_2 {
        void a(int networkType);
    }
}
