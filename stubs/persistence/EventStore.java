// Stand-in for datatransport's EventStore (SQLiteEventStore): its function type, encoding, metadata and active contexts.
package persistence;

import runtime.TransportContext;
import transportapi.Encoding;

public interface EventStore {
    Encoding DEFAULT_ENCODING = new Encoding("proto");

    Iterable<TransportContext> loadActiveContexts();

    interface Function {
        Object apply(Object obj);
    }

    final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
