package helpers;

import app.imagin.handlers.PathAppender;

/**
 * Builds a path under the external storage root: the root, then the two parts in order.
 */
public final class PathJoiner {

    public static String join(StringBuilder builder, String first, String second) {
        return PathAppender.append(builder, first + second);
    }
}
