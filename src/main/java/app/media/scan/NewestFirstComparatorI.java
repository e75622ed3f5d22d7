/*
 * Orders File objects newest first by comparing their last-modified times with o1 and o2 swapped;
 * ties give 0.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparatorI implements Comparator<Object>
{
    @Override
    public int compare(Object o1, Object o2) {
        long j1 = ((File) o2).lastModified();
        long j2 = ((File) o1).lastModified();
        return (j1 < j2 ? -1 : (j1 == j2 ? 0 : 1));
    }
}
