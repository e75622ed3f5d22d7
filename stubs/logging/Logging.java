// Stand-in for datatransport's Logging: writes to android.util.Log under "TRuntime." tags.
package logging;

import android.util.Log;

public final class Logging {
    public static void debug(String tag, String message, Object arg) {
        Log.d("TRuntime." + tag, String.format(message, arg));
    }

    public static void info(String tag, String message) {
        Log.i("TRuntime." + tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}
