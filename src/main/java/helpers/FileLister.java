package helpers;

import java.io.File;

/**
 * Lists the entries of a folder given by its path; null when the folder does not exist.
 */
public final class FileLister {

    public static File[] listFiles(String path) {
        return new File(path).listFiles();
    }
}
