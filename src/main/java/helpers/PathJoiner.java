package helpers;

import android.os.Environment;

/**
 * Builds a path under the external storage root: the root, then the two parts in order.
 */
public final class PathJoiner {

    public static String join(StringBuilder builder, String first, String second) {
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
