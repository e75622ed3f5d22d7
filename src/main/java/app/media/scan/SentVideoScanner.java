/*
 * Gathers sent WhatsApp and WhatsApp Business videos from eight candidate Sent folders into one
 * list of ImageData. Four folder paths come from the PathAppender and PathJoiner helpers and four
 * from the prefix returned by getStorageRoot; each non-null listing is sorted with its own
 * comparator, every file becomes an ImageData carrying its name, file URI, dimensions and parent
 * folder name, and .nomedia entries are dropped. listSentVideos stores the activity in a static
 * field before anything else because getStorageRoot reads it, so getStorageRoot must not run
 * before the first listSentVideos call.
 */
package app.media.scan;

import android.net.Uri;
import android.os.Environment;

import app.imagin.handlers.ImageData;
import app.imagin.handlers.PathAppender;
import com.zaldanex.imagin.whats.WhatsAppActivities;
import androidx.core.content.ContextCompat;
import helpers.FileLister;
import helpers.PathJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SentVideoScanner {

	/**
	 * Shared static context, overwritten on each listSentVideos call and read by getStorageRoot,
	 * so the most recent caller's activity is the one used.
	 */
	public static WhatsAppActivities activity;
	public static final Boolean storageRemovable = android.os.Environment.isExternalStorageRemovable();
	/**
	 * Evaluated once when the class loads; mounting or unmounting storage afterwards does not
	 * change what getStorageRoot sees.
	 */
	public static final Boolean storageMounted = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	/**
	 * Returns a new list each call; folders with no listing contribute nothing, and the per-folder
	 * lists are concatenated rather than merged, so any sort order holds only within each folder's
	 * block.
	 */
	public static ArrayList<ImageData> listSentVideos(WhatsAppActivities activity) {

		// Must come first: the getStorageRoot calls below read this static field.
		SentVideoScanner.activity = activity;
		ArrayList<ImageData> picList = new ArrayList<ImageData>();
		File[] files = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Video/Sent/"));
		// A null listing skips the folder entirely, leaving its list empty.
		if (files != null) {
			try {
				Arrays.sort(files, new NewestFirstComparatorB());
				for (File file : files) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					// folder receives the file name too, not the directory name; the directory
					// name goes into author.
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					// Checked on the URI string, so a file named .nomedia is still sorted and has
					// its dimensions loaded before being skipped.
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						picList.add(sentImage);
					}
				}
			} catch (Exception e) {
				// Any exception ends this folder's loop but keeps entries already added; for
				// example a failure on the third file leaves the first two (minus any .nomedia) in
				// picList.
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> sdPicList = new ArrayList<ImageData>();
		// getStorageRoot returns null when no removable prefix is found; string concatenation then
		// yields a path starting with the text "null".
		File[] sdFiles = FileLister.listFiles(getStorageRoot() + "/WhatsApp/Media/WhatsApp Video/Sent/");
		if (sdFiles != null) {
			try {
				Arrays.sort(sdFiles, new NewestFirstComparatorC());
				for (File file : sdFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						sdPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> businessPicList = new ArrayList<ImageData>();
		File[] businessFiles = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp Business/Media/WhatsApp Business Video/Sent/"));
		if (businessFiles != null) {
			try {
				Arrays.sort(businessFiles, new NewestFirstComparatorD());
				for (File file : businessFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						businessPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> sdBusinessPicList = new ArrayList<ImageData>();
		File[] sdBusinessFiles = FileLister.listFiles(getStorageRoot() + "/WhatsApp Business/Media/WhatsApp Business Video/Sent/");
		if (sdBusinessFiles != null) {
			try {
				Arrays.sort(sdBusinessFiles, new NewestFirstComparatorE());
				for (File file : sdBusinessFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						sdBusinessPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> mediaPicList = new ArrayList<ImageData>();
		// Unlike the direct-path blocks, this path is joined by PathJoiner from the
		// "/Android/media/com.whatsapp" prefix and the Sent subpath.
		File[] mediaFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp",
				"/WhatsApp/Media/WhatsApp Video/Sent/"));
		if (mediaFiles != null) {
			try {
				Arrays.sort(mediaFiles, new NewestFirstComparatorF());
				for (File file : mediaFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						mediaPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> sdMediaPicList = new ArrayList<ImageData>();
		// Same folder as the media block, but prefixed with the storage root instead of going
		// through PathJoiner.
		File[] sdMediaFiles = FileLister.listFiles(getStorageRoot() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/Sent/");
		if (sdMediaFiles != null) {
			try {
				Arrays.sort(sdMediaFiles, new NewestFirstComparatorG());
				for (File file : sdMediaFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						sdMediaPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> mediaBusinessPicList = new ArrayList<ImageData>();
		File[] mediaBusinessFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b",
				"/WhatsApp Business/Media/WhatsApp Business Video/Sent/"));
		if (mediaBusinessFiles != null) {
			try {
				Arrays.sort(mediaBusinessFiles, new NewestFirstComparatorH());
				for (File file : mediaBusinessFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						mediaBusinessPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<ImageData> sdMediaBusinessPicList = new ArrayList<ImageData>();
		File[] sdMediaBusinessFiles = FileLister.listFiles(getStorageRoot()
				+ "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video/Sent/");
		if (sdMediaBusinessFiles != null) {
			try {
				Arrays.sort(sdMediaBusinessFiles, new NewestFirstComparatorI());
				for (File file : sdMediaBusinessFiles) {
					ImageData sentImage = new ImageData();
					sentImage.displayName = file.getName();
					sentImage.folder = file.getName();
					sentImage.uri = Uri.fromFile(file);
					sentImage.loadDimensions(file.getAbsolutePath());
					sentImage.author = file.getParentFile().getName();
					if (!sentImage.uri.toString().endsWith(".nomedia")) {
						sdMediaBusinessPicList.add(sentImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Append order differs from scan order: mediaBusinessPicList comes before sdMediaPicList,
		// so the result runs primary, sd, business, sd business, media, media business, sd media,
		// sd media business.
		picList.addAll(sdPicList);
		picList.addAll(businessPicList);
		picList.addAll(sdBusinessPicList);
		picList.addAll(mediaPicList);
		picList.addAll(mediaBusinessPicList);
		picList.addAll(sdMediaPicList);
		picList.addAll(sdMediaBusinessPicList);
		
		return picList;
	}

	/**
	 * Returns null unless storage was mounted at class load. Each directory
	 * overwrites the result, so only the last directory returned by getExternalFilesDirs decides it.
	 */
	public static String getStorageRoot()
	{
		String sdSubString;


		if (storageMounted) {
			// Reads the static activity, so calling this before listSentVideos has set it throws
			// NullPointerException.
			File[] folders = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null);
			sdSubString = null;
			
			for (File loop : folders) {
				// An unavailable volume is listed as null.
				if (loop == null) continue;

				String path = loop.getAbsolutePath();
				String pathWithEmulated = loop.getPath();

				// cut the fixed-length app-specific suffix from the directory path
				if (path != null) {
					// Only a path without "emulated" counts as removable; emulated paths fall
					// through to the reset below.
					if (!path.contains("emulated")) {
						// Example: a 60-character path keeps its first 21 characters; a path
						// shorter than 39 characters throws an uncaught
						// StringIndexOutOfBoundsException.
						sdSubString = path.substring(0, path.length() - 39);
						continue;
					}
				} else {
					try {
						// This branch tests for a path exactly equal to "emulated", and a
						// too-short path's exception is swallowed here, falling through to the
						// reset.
						if (!pathWithEmulated.equals("emulated")) {
							sdSubString = pathWithEmulated.substring(0, pathWithEmulated.length() - 39);
							continue;
						}
					} catch (Exception e) {}
				}
				// An emulated entry listed after a removable one clears the prefix already found.
				sdSubString = null;
			}
		}
		else sdSubString = null;
		
		return sdSubString;
	}

}
