// Stand-in for ExoPlayer's Assertions (a6.a).
package a6;

public final class a_2 {
    public static void d(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
