// Stand-in for datatransport's SynchronizationGuard: its critical-section type.
package synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
