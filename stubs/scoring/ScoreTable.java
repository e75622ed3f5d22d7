// Stand-in for ExoPlayer's SlidingPercentile (its Sample entries and their comparator): only the members app.media.scan's comparators name.
package scoring;

import java.util.Comparator;

public class ScoreTable {
    public static class ScoreEntry {
        public int rank;
        public float score;
    }

    public static final Comparator<ScoreEntry> entryComparator = new Comparator<ScoreEntry>() {
        @Override
        public int compare(ScoreEntry a, ScoreEntry b) {
            return a.rank - b.rank;
        }
    };
}
