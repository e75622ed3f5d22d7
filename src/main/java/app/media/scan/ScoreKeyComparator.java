/*
 * Compares Files or score entries depending on kind: kind 0 (byLastModified) orders Files newest
 * first, and any other kind (byScore is 1) orders ScoreTable.ScoreEntry objects by ascending score
 * through Float.compare, which places NaN after all numbers.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

import scoring.ScoreTable;

public final class ScoreKeyComparator implements Comparator<Object> {
	public final int kind;

	public ScoreKeyComparator(int i) { kind = i; }

	
	public static final ScoreKeyComparator byLastModified = new ScoreKeyComparator(0);
	public static final ScoreKeyComparator byScore	= new ScoreKeyComparator(1);
	
	@Override
	public int compare(Object obj0, Object obj1) {
		switch (kind) {
		default:
			Comparator<ScoreTable.ScoreEntry> h = ScoreTable.entryComparator;
			return Float.compare(((ScoreTable.ScoreEntry)obj0).score, ((ScoreTable.ScoreEntry)obj1).score);
		case 0:
			File[] sentFiles = SentImagesLoader.sentFiles;
			long delta = ((File)obj1).lastModified() - ((File)obj0).lastModified();
			return (delta < 0) ? -1 : (delta == 0 ? 0 : 1);
		}
	}

}
