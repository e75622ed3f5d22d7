// Stand-in for Crashlytics' FileStore: the three report directories and listing helpers.
package crashfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only names the three report folders and creates none of them, unlike Crashlytics' FileStore,
 * which makes its folders when built.
 */
public class FileStore {
    public final File reportsDir;
    public final File priorityReportsDir;
    public final File nativeReportsDir;

    public FileStore(File root) {
        reportsDir = new File(root, "reports");
        priorityReportsDir = new File(root, "priority-reports");
        nativeReportsDir = new File(root, "native-reports");
    }

    public static List<File> listFilesIn(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    @SafeVarargs
    public static <T> List<T> combineLists(List<T>... lists) {
        ArrayList<T> all = new ArrayList<>();
        for (List<T> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
