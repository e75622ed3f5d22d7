/*
 * Derives a removable-storage root prefix from the app's external files directories, using the
 * same steps as SentVideoScanner.getStorageRoot. The static activity must be assigned before
 * findStorageRoot runs, and storageMounted is read once at class load, so later mount changes go
 * unseen.
 */
package app.media.scan;

import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.zaldanex.imagin.whats.WhatsAppActivities;

import java.io.File;

public class StorageRootFinder {
	
	public static WhatsAppActivities activity;
	public static final Boolean storageRemovable = android.os.Environment.isExternalStorageRemovable();
	public static final Boolean storageMounted = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	public static String findStorageRoot() {
		String sdSubString;
		

		if (storageMounted) {
			File[] folders = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null);
			sdSubString = null;
			
			for (File loop : folders) {
				// An unavailable volume is listed as null.
				if (loop == null) continue;

				String path = loop.getAbsolutePath();
				String pathWithEmulated = loop.getPath();

				// cut the fixed-length app-specific suffix from the directory path
				if (path != null) {
					if (!path.contains("emulated")) {
						// Example: a 60-character path keeps its first 21 characters; a path
						// shorter than 39 characters throws here, uncaught.
						sdSubString = path.substring(0, path.length() - 39);
						continue;
					}
				} else {
					try {
						if (!pathWithEmulated.equals("emulated")) {
							sdSubString = pathWithEmulated.substring(0, pathWithEmulated.length() - 39);
							continue;
						}
					} catch (Exception e) {}
				}
				// Reached for emulated paths, clearing any prefix found earlier, so only the last
				// directory's outcome survives.
				sdSubString = null;
			}
		}
		else sdSubString = null;
		
		return sdSubString;
	}
}
