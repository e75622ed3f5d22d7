/*
 * Typed File comparator that puts later lastModified times first and equal times level; it holds
 * no per-instance state, so the shared INSTANCE can serve every sort.
 */
package app.media.scan;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstFileComparator implements Comparator<File> {
	public static final NewestFirstFileComparator INSTANCE = new NewestFirstFileComparator();

	@Override
	public final int compare(File sentFiles1, File sentFiles2) {
		File[] sentFiles = SentImagesLoader.sentFiles;
		long delta = sentFiles2.lastModified() - sentFiles1.lastModified();
		return (delta < 0) ? -1 : (delta == 0 ? 0 : 1);
	}
}
