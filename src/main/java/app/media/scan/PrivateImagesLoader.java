/*
 * Gathers the files that FileLister.listFiles returns for eight Private image paths into one list
 * of ImageData for a WhatsAppActivities caller. loadPrivateImages first stores the activity in a
 * static field, because findSdCardRoot needs it to look up the external files directories.
 * Locations 1 to 4 are resolved through PathAppender or PathJoiner, and locations 5 to 8 append a
 * fixed string to the SD-card root. Each location is sorted newest first with its own comparator,
 * wrapped file by file as ImageData and collected in its own list. The lists are joined in a fixed
 * order at the end, so the ordering holds within a location but not across locations.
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

public class PrivateImagesLoader {
    /**
     * Set by loadPrivateImages on every call and read by findSdCardRoot. If findSdCardRoot is
     * called before any load, this is still null and the getApplicationContext call throws
     * NullPointerException.
     */
    public static WhatsAppActivities activity;
    /**
     * Evaluated once, when the class is loaded. A card that is mounted or unmounted later is not
     * seen by later calls to findSdCardRoot.
     */
    public static final Boolean externalMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    public static final Boolean externalRemovable = Environment.isExternalStorageRemovable();

    /**
     * Returns an empty list when no location yields files. A null listing skips that location. An
     * exception inside one location keeps the images already added from it, abandons the rest of
     * that location and moves on to the next one.
     */
    public static ArrayList<ImageData> loadPrivateImages(WhatsAppActivities activity) {
        // Must run before locations 5 to 8, whose findSdCardRoot calls read this field.
        PrivateImagesLoader.activity = activity;
        ArrayList<ImageData> list = new ArrayList<>();
        File[] Files;

        //location 1 of Private Images
        String location1 = "/WhatsApp/Media/WhatsApp Images/Private/";
        // Location 1 fills list directly, so its images stay at the front of the result; every
        // later location fills its own list for the merge at the end.
        Files = FileLister.listFiles(PathAppender.append(new StringBuilder(), location1));
        if (Files != null) {
            try {
                // Sorting happens inside the try, so an exception thrown here skips every file of
                // this location.
                Arrays.sort(Files, new PrivateImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    // Called for every listed file, including a .nomedia entry that the check
                    // below then drops.
                    image.loadDimensions(file.getAbsolutePath());
                    // Name of the directory that holds the file.
                    image.author = file.getParentFile().getName();
                    // Only a URI ending in .nomedia is excluded; a file of any other name or type
                    // is still added as an ImageData.
                    if (!image.uri.toString().endsWith(".nomedia"))
                        list.add(image);
                }
            } catch (Exception e) {
                // The stack trace is the only trace of the failure; the method carries on and
                // still returns everything gathered so far.
                e.printStackTrace();
            }
        }

        //location 2 of Private Images
        ArrayList<ImageData> listA = new ArrayList<>();
        String location2 = "/WhatsApp Business/Media/WhatsApp Business Images/Private/";
        // Same steps as location 1, but the images go into listA, which the merge appends after
        // the four SD-card lists.
        Files = FileLister.listFiles(PathAppender.append(new StringBuilder(), location2));
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateBusinessImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listA.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 3 of Private Images
        ArrayList<ImageData> listB = new ArrayList<>();
        String location3 = "/WhatsApp/Media/WhatsApp Images/Private/";
        // Locations 3 and 4 put an Android/media package directory in front of the relative path
        // by way of PathJoiner rather than PathAppender.
        Files = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp", location3));
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateAndroidImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listB.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 4 of Private Images
        ArrayList<ImageData> listC = new ArrayList<>();
        String location4 = "/WhatsApp Business/Media/WhatsApp Business Images/Private/";
        Files = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b", location4));
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateBusinessAndroidImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listC.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 5 of Private Images
        ArrayList<ImageData> listD = new ArrayList<>();
        String location5 = "/WhatsApp/Media/WhatsApp Images/Private/";
        // findSdCardRoot runs again for each of locations 5 to 8. Its result is not cached, so
        // every call reads the external directories anew.
        Files = FileLister.listFiles(findSdCardRoot() + location5);
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateSdImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listD.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 6 of Private Images
        ArrayList<ImageData> listE = new ArrayList<>();
        String location6 = "/WhatsApp Business/Media/WhatsApp Business Images/Private/";
        Files = FileLister.listFiles(findSdCardRoot() + location6);
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateBusinessSdImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listE.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 7 of Private Images
        ArrayList<ImageData> listF = new ArrayList<>();
        // Unlike locations 3 and 4, the Android/media prefix is written into the fixed string
        // here, because the whole string is appended to the card root.
        String location7 = "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Private/";
        Files = FileLister.listFiles(findSdCardRoot() + location7);
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateAndroidSdImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listF.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //location 8 of Private Images
        ArrayList<ImageData> listG = new ArrayList<>();
        String location8 = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images/Private/";
        Files = FileLister.listFiles(findSdCardRoot() + location8);
        if (Files != null) {
            try {
                Arrays.sort(Files, new PrivateBusinessAndroidSdImagesComparator());
                for (File file : Files) {
                    ImageData image = new ImageData();
                    image.displayName = file.getName();
                    image.folder = file.getName();
                    image.uri = Uri.fromFile(file);
                    image.loadDimensions(file.getAbsolutePath());
                    image.author = file.getParentFile().getName();
                    if (!image.uri.toString().endsWith(".nomedia"))
                        listG.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final order is location 1, then 5, 6, 7 and 8, then 2, 3 and 4. Each block is newest
        // first on its own, but a newer image in a later block still follows older images from
        // earlier blocks.
        list.addAll(listD);
        list.addAll(listE);
        list.addAll(listF);
        list.addAll(listG);
        list.addAll(listA);
        list.addAll(listB);
        list.addAll(listC);

        return list;
    }

    /**
     * Returns null unless external storage is mounted and the last directory
     * from getExternalFilesDirs passes the checks below.
     */
    public static String findSdCardRoot() {
        // Each non-null entry overwrites sdCardRoot, so the last one decides. An array of an
        // emulated directory followed by a card directory gives the card's trimmed path; a card
        // followed by an emulated directory ends as null.
        String sdCardRoot = null;
        if (externalMounted) {
            // ContextCompat returns one app-specific external files directory per storage volume.
            File[] externalDirs = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null);
            for (File file : externalDirs) {
                // An unavailable volume is listed as null.
                if (file == null) continue;
                String absolutePath = file.getAbsolutePath();
                String path = file.getPath();
                if (absolutePath != null) {
                    // Any path without the substring emulated is taken as removable storage.
                    if (!absolutePath.contains("emulated")) {
                        // strip the app-specific directory suffix to get the card's root
                        sdCardRoot = absolutePath.substring(0, absolutePath.length() - 39);
                        // The continue skips the reset below, so this value stands unless a later
                        // entry replaces it. A path of 60 characters keeps its first 21; a path
                        // shorter than 39 characters makes substring throw
                        // StringIndexOutOfBoundsException, which this branch does not catch.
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
                // Reached for an emulated directory, so an emulated entry listed after a card
                // clears the card root found earlier.
                sdCardRoot = null;
            }
        }
        // Null when storage is not mounted, when the array is empty or holds only nulls, or when
        // the last non-null entry is emulated.
        return sdCardRoot;
    }
}
