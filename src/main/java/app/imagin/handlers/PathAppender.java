package app.imagin.handlers;

import android.os.Environment;

/**
 * Builds a path under the external storage root: the root followed by the relative folder.
 */
public final class PathAppender {

    public static String append(StringBuilder builder, String relative) {
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(relative);
        return builder.toString();
    }
}
