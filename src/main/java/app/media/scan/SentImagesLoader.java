/*
 * Gathers the files that FileLister.listFiles returns for eight Sent image paths into one list of
 * ImageData. loadSentImages records the activity for findSdCardRoot. For each path it then lists
 * the files into the shared static sentFiles array and sorts them with a comparator chosen for
 * that path. Each file is wrapped as ImageData and kept unless its URI ends in .nomedia. Four
 * paths are resolved through PathAppender or PathJoiner, and four by appending a fixed string to
 * the result of findSdCardRoot. The per-path lists are joined in a fixed order at the end, so any
 * sorting holds only inside each path's block.
 */
package app.media.scan;

import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import helpers.FileLister;
import app.imagin.handlers.ImageData;
import app.imagin.handlers.PathAppender;
import helpers.PathJoiner;
import com.zaldanex.imagin.whats.WhatsAppActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SentImagesLoader {
    /**
     * Reassigned by each path in turn. After loadSentImages returns, it holds the last listing
     * tried, the Android Business internal one, and not the whole set.
     */
    public static File[] sentFiles;
    /**
     * Set at the start of loadSentImages and read by findSdCardRoot. It is null until the first
     * load, and findSdCardRoot throws NullPointerException if called before then.
     */
    public static WhatsAppActivities activity;
    /**
     * Fixed when the class loads, so later mount or unmount changes never reach findSdCardRoot.
     */
    public static final Boolean externalMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    public static final Boolean externalRemovable = Environment.isExternalStorageRemovable();

    /**
     * Returns an empty list when nothing is found. A null listing skips its path. An exception
     * inside one path keeps what that path already added, abandons its remaining files and
     * continues with the next path.
     */
    public static ArrayList<ImageData> loadSentImages(WhatsAppActivities activity) {
        // Must come before the SD-card paths, which call findSdCardRoot and so depend on activity.
        SentImagesLoader.activity = activity;
        ArrayList<ImageData> list = new ArrayList<>();

        // load sent images in WhatsApp Internal Storage
        String internalStorageSentIms = "/WhatsApp/Media/WhatsApp Images/Sent/";
        // Internal WhatsApp images go straight into list and so lead the result; every other path
        // collects into its own list for the merge.
        sentFiles = FileLister.listFiles(PathAppender.append(new StringBuilder(), internalStorageSentIms));
        if (sentFiles != null) {
            try {
                // The sort is inside the try, so an exception from it skips every file of this
                // path.
                Arrays.sort(sentFiles, SortKeyComparator.byLastModified);
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    // Runs before the .nomedia test, so that entry is measured too before it is
                    // dropped.
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    // Name of the directory that holds the file.
                    sentImage.author = sentFile.getParentFile().getName();
                    // .nomedia is the only name filtered out; every other file is added, whether
                    // or not it is an image.
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        list.add(sentImage);
                }
            } catch (Exception e) {
                // Only a stack trace is printed; the method goes on to the next path with what it
                // has.
                e.printStackTrace();
            }
        }

        // load sent images in WhatsApp SD Card
        ArrayList<ImageData> listA = new ArrayList<>();
        String externalStorageSentIms = "/WhatsApp/Media/WhatsApp Images/Sent/";
        // Each SD-card path calls findSdCardRoot afresh; nothing is kept between the four calls.
        sentFiles = FileLister.listFiles(findSdCardRoot() + externalStorageSentIms);
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, new NewestFirstComparatorI2());
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listA.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in WhatsApp Business Internal Storage
        ArrayList<ImageData> listB = new ArrayList<>();
        // Same relative path as the SD-card Business block below; only the root it is resolved
        // against differs.
        String internalStorageSentImsWhatsBusiness = "/WhatsApp Business/Media/WhatsApp Business Images/Sent/";
        sentFiles = FileLister.listFiles(PathAppender.append(new StringBuilder(), internalStorageSentImsWhatsBusiness));
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, NewestFirstFileComparatorAlt.INSTANCE);
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listB.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in WhatsApp SD Card Business
        ArrayList<ImageData> listC = new ArrayList<>();
        String externalStorageSentImsWhatsBusiness = "/WhatsApp Business/Media/WhatsApp Business Images/Sent/";
        sentFiles = FileLister.listFiles(findSdCardRoot() + externalStorageSentImsWhatsBusiness);
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, new NewestFirstComparatorJ());
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listC.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in Android Internal Storage
        ArrayList<ImageData> listD = new ArrayList<>();
        String androidInternalSentIms = "/WhatsApp/Media/WhatsApp Images/Sent/";
        // PathJoiner puts the Android/media package directory ahead of the WhatsApp path; the
        // Android Business internal block does the same with its own package directory.
        sentFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp", androidInternalSentIms));
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, ScoreKeyComparator.byLastModified);
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listD.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in Android SD Card
        ArrayList<ImageData> listF = new ArrayList<>();
        // The card path spells out the Android/media prefix itself, because it is appended
        // directly to the card root.
        String androidExternalSentIms = "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent/";
        sentFiles = FileLister.listFiles(findSdCardRoot() + androidExternalSentIms);
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, new NewestFirstComparatorK());
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listF.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in Android Business SD Card
        ArrayList<ImageData> listG = new ArrayList<>();
        String androidExternalSentImsBusiness = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images/Sent/";
        sentFiles = FileLister.listFiles(findSdCardRoot() + androidExternalSentImsBusiness);
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, new NewestFirstComparatorL());
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listG.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load sent images in Android Business Internal Storage
        ArrayList<ImageData> listE = new ArrayList<>();
        // Loaded last, but its list is appended before listF in the merge, so the block order
        // differs from the load order.
        String androidInternalSentImsBusiness = "/WhatsApp Business/Media/WhatsApp Business Images/Sent/";
        sentFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b", androidInternalSentImsBusiness));
        if (sentFiles != null) {
            try {
                Arrays.sort(sentFiles, NewestFirstFileComparator.INSTANCE);
                for (File sentFile : sentFiles) {
                    ImageData sentImage = new ImageData();
                    sentImage.displayName = sentFile.getName();
                    sentImage.folder = sentFile.getName();
                    sentImage.uri = Uri.fromFile(sentFile);
                    sentImage.loadDimensions(sentFile.getAbsolutePath());
                    sentImage.author = sentFile.getParentFile().getName();
                    if (!sentImage.uri.toString().endsWith(".nomedia"))
                        listE.add(sentImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Result order: internal WhatsApp, SD WhatsApp, Business internal, SD Business, Android
        // internal, Android Business SD, Android Business internal, Android SD. Images are never
        // re-sorted across blocks.
        list.addAll(listA);
        list.addAll(listB);
        list.addAll(listC);
        list.addAll(listD);
        list.addAll(listG);
        list.addAll(listE);
        list.addAll(listF);

        return list;
    }

    /**
     * Returns null unless external storage is mounted and the last external
     * directory passes the checks below.
     */
    public static String findSdCardRoot() {
        // Every non-null entry rewrites this value, so only the last one counts. For example, a
        // card directory followed by an emulated one yields null.
        String sdCardRoot = null;
        if (externalMounted) {
            // One app-specific external files directory per storage volume; this needs activity to
            // be set.
            File[] externalDirs = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null);
            for (File file : externalDirs) {
                // An unavailable volume is listed as null.
                if (file == null) continue;
                String absolutePath = file.getAbsolutePath();
                String path = file.getPath();
                if (absolutePath != null) {
                    // Any absolute path lacking the substring emulated is treated as the card.
                    if (!absolutePath.contains("emulated")) {
                        // strip the app-specific directory suffix to get the card's root
                        sdCardRoot = absolutePath.substring(0, absolutePath.length() - 39);
                        // Skips the reset below. The trim removes the last 39 characters, so a
                        // 50-character path keeps its first 11; a shorter path makes substring
                        // throw outside any try.
                        continue;
                    }
                } else {
                    try {
                        if (!path.equals("emulated")) {
                            sdCardRoot = path.substring(0, path.length() - 39);
                            continue;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // An emulated entry clears whatever an earlier card entry stored.
                sdCardRoot = null;
            }
        }
        // Null if storage is not mounted, if the array is empty or all null, or if the final
        // non-null entry is emulated.
        return sdCardRoot;
    }
}
