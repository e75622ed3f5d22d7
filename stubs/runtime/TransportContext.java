// Stand-in for datatransport's TransportContext.
package runtime;

public class TransportContext {
}
