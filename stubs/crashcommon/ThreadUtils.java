// Stand-in for Crashlytics' Utils: its shared executor.
package crashcommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
