/*
 * Orders File objects newest first: a later lastModified time sorts earlier, equal times tie, and
 * non-File arguments throw ClassCastException.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparatorA implements Comparator<Object> {

	@Override
	public int compare(Object firstFile, Object secondFile) {

		long delta = ((File)secondFile).lastModified() - ((File)firstFile).lastModified();
		if (delta < 0)
			return -1;
		else if (delta == 0)
			return 0;
		else return 1;
	}

}
