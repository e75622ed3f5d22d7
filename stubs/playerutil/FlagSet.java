// Stand-in for ExoPlayer's FlagSet (the set of events a listener is told about).
package playerutil;

public class FlagSet {
}
