// Stand-in for Crashlytics' AnalyticsEventReceiver.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onSessionTracked(String name, Bundle params);
}
