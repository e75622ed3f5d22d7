// Stand-in for Crashlytics' CrashlyticsReportWithSessionId: a report and its session id.
package crashcommon;

public class CrashReport {
    private final String sessionId;

    public CrashReport(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
