// Stand-in for ExoPlayer's ListenerSet: its per-listener event type.
package playerutil;

public interface ListenerSet {
    interface Event {
        void deliverError(Object listener);
    }
}
