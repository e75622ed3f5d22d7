// Stand-in for ExoPlayer's Log (a6.o).
package a6;

import android.util.Log;

public final class o_2 {
    public static void b(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
