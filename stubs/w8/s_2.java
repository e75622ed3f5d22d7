// Stand-in for Firebase components' LazySet (w8.s): the providers and the resolved set.
package w8;

import java.util.HashSet;
import java.util.Set;

public class s_2 {
    public final Set<Object> a = new HashSet<>();
    public volatile Set<Object> b;
}
