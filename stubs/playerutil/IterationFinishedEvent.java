// Stand-in for ExoPlayer's ListenerSet.IterationFinishedEvent.
package playerutil;

public interface IterationFinishedEvent {
    void send(Object listener, FlagSet flagSet);
}
