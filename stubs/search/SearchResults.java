// Stand-in for an ExoPlayer result holder (an entry whose item carries an index): only the members app.media.scan.SortKeyComparator names.
package search;

public class SearchResults {
    public static class Item {
        public int index;
    }

    public static class SearchResult {
        public Item item;
    }
}
