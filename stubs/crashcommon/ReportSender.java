// Stand-in for Crashlytics' report sender: the file store its sent reports are deleted from.
package crashcommon;

import crashfiles.FileStore;

public class ReportSender {
    public final FileStore fileStore;

    public ReportSender(FileStore fileStore) {
        this.fileStore = fileStore;
    }
}
