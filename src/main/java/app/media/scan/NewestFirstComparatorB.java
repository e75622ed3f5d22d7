/*
 * Sorts File objects newest first: compare puts o2's last-modified time in j1 and o1's in j2, so
 * the newer argument ranks lower.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparatorB implements Comparator<Object>
{
    @Override
    public int compare(Object o1, Object o2) {
        long j1 = ((File) o2).lastModified();
        long j2 = ((File) o1).lastModified();
        return (j1 < j2 ? -1 : (j1 == j2 ? 0 : 1));
    }
}
