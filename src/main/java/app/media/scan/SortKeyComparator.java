/*
 * Comparator whose behaviour is picked by kind: byLastModified (0) orders Files newest first,
 * byIndex (1) orders SearchResults.SearchResult objects by ascending item.index, and every other
 * kind orders ScoreTable.ScoreEntry objects by rank; arguments of another type make the casts
 * throw.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

import search.SearchResults;
import scoring.ScoreTable;

public final class SortKeyComparator implements Comparator<Object> {
	public final int kind;
	public SortKeyComparator(int i) { kind = i; }

	public static final SortKeyComparator byLastModified = new SortKeyComparator(0);

	public static final SortKeyComparator byIndex = new SortKeyComparator(1);
	public static final SortKeyComparator byRank	= new SortKeyComparator(2);
	
	@Override
	public int compare(Object obj0, Object obj1) {
		switch (kind) {
		default:
			Comparator<ScoreTable.ScoreEntry> h = ScoreTable.entryComparator;
			// Any kind other than 0 or 1, including byRank's 2, lands here and sorts by ascending
			// rank; for example ranks 3 and 5 give -2.
			return ((ScoreTable.ScoreEntry)obj0).rank - ((ScoreTable.ScoreEntry)obj1).rank;
		case 1:
			int index = ((SearchResults.SearchResult)obj0).item.index;
			int index1 = ((SearchResults.SearchResult)obj1).item.index;
			return index == index1 ? 0 : (index < index1 ? -1 : 1);
		case 0:
			File[] sentFiles = SentImagesLoader.sentFiles;
			long delta = ((File)obj1).lastModified() - ((File)obj0).lastModified();
			return (delta < 0) ? -1 : (delta == 0 ? 0 : 1);
		}
	}

}
