// Stand-in for datatransport's store cleaner (cleans up old events).
package persistence;

public class StoreCleaner {
    // Plain stand-in: nothing stored, nothing removed.
    public int cleanUp() {
        return 0;
    }
}
