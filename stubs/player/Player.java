// Stand-in for ExoPlayer's Player interface: its listener and the events it is given.
package player;

import playerutil.FlagSet;

public interface Player {
    interface Listener {
        void onEvents(Player player, Events events);
    }

    final class Events {
        public final FlagSet flags;

        public Events(FlagSet flags) {
            this.flags = flags;
        }
    }
}
