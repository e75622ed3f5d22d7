// Stand-in for datatransport's WorkScheduler.
package scheduling;

import runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext context, int attemptNumber);
}
