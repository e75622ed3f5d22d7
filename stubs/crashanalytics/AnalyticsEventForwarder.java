// Stand-in for Crashlytics' analytics event forwarder: the receiver it forwards to.
package crashanalytics;

import analytics.AnalyticsEventReceiver;

public class AnalyticsEventForwarder {
    public final AnalyticsEventReceiver receiver;

    public AnalyticsEventForwarder(AnalyticsEventReceiver receiver) {
        this.receiver = receiver;
    }
}
