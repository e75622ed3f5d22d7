/*
 * Descending last-modified order for File objects: o1 at 500 and o2 at 900 gives 1, so o2 comes
 * first.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparatorG implements Comparator<Object>
{
    @Override
    public int compare(Object o1, Object o2) {
        long j1 = ((File) o2).lastModified();
        long j2 = ((File) o1).lastModified();
        return (j1 < j2 ? -1 : (j1 == j2 ? 0 : 1));
    }
}
