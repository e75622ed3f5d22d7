/*
 * Exercises ImageViewerActivity under Robolectric with real PNG files. start writes count
 * solid-colour 40x40 images into external Pictures, passes them as ImageData in the "array" extra
 * with a starting "position", and drives the activity to resumed. The tests check that the pager
 * opens on the chosen picture and that share sends a provider URI for the page on screen. They
 * also check that back finishes the viewer, that delete removes the file and updates the adapter,
 * that a failed delete keeps the picture and says so by toast, and that deleting the last picture
 * closes the viewer. files keeps every written file in index order so tests can check them
 * afterwards.
 */
package com.zaldanex.imagin.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.imagin.handlers.ImageData;
import viewer.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {

    /**
     * One colour per picture index, so start takes at most three images; a count above three
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final ArrayList<File> files = new ArrayList<>();

    private ImageViewerActivity start(int count, int position) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        ArrayList<ImageData> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "pic" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // A solid fill makes every pixel, including the centre read in showsChosenPicture,
            // identify which file is shown.
            bitmap.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData data = new ImageData();
            data.filePath = file.getAbsolutePath();
            images.add(data);
            files.add(file);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putParcelableArrayListExtra("array", images).putExtra("position", position);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        // Runs before each test so the MediaStore and FileProvider roots belong to this test's
        // storage.
        TestMedia.install();
    }

    @Test
    public void showsChosenPicture() throws Exception {
        ImageViewerActivity activity = start(3, 1);
        ViewPager2 pager = activity.findViewById(R.id.image_view_pager2Id);
        // Starting at 1 of 3 checks that the viewer honours the intent's position rather than
        // opening on the first page.
        assertEquals(1, pager.getCurrentItem());

        // ViewPager2's first child is its internal RecyclerView; the holder at adapter position 1
        // is the page on screen.
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        ImageAdapter.ImageHolder holder = (ImageAdapter.ImageHolder) rv.findViewHolderForAdapterPosition(1);
        Drawable drawable = null;
        // The loop idles the main looper and sleeps 50 ms between tries, giving up after 100 tries
        // (about 5 seconds); if no drawable appears, the cast below throws.
        for (int i = 0; i < 100 && drawable == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drawable = holder.photo.getDrawable();
            if (drawable == null) Thread.sleep(50);
        }
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // Picture 1 was filled with GREEN, so a green centre pixel shows the right file was
        // loaded, whatever scaling was applied.
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void sharesPictureOnScreen() throws Exception {
        ImageViewerActivity activity = start(3, 1);
        ViewPager2 pager = activity.findViewById(R.id.image_view_pager2Id);
        // With smoothScroll false the page changes at once; idle runs any work the change posted
        // before share is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.fullImageShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The path ends with pic2.png, the file for page 2, so the shared file follows the page on
        // screen, not the starting position.
        assertEquals("com.zaldanex.imagin.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/pic2.png"));
    }

    @Test
    public void backButtonClosesViewer() throws Exception {
        ImageViewerActivity activity = start(2, 0);
        activity.findViewById(R.id.fullImageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks delete, confirms with the positive button, then idles the main looper so work posted
     * by the confirmation runs before the caller asserts.
     */
    private void deleteShown(ImageViewerActivity activity) {
        activity.findViewById(R.id.fullImageDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesShownPictureFromStorage() throws Exception {
        ImageViewerActivity activity = start(2, 1);
        deleteShown(activity);

        assertFalse(files.get(1).exists());
        assertTrue(files.get(0).exists());
        // One of two pictures is gone, and the viewer stays open because one is left.
        assertEquals(1, activity.adapter.getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteThatFailsKeepsThePictureAndSaysSo() throws Exception {
        ImageViewerActivity activity = start(2, 1);
        // File.delete fails on a folder that holds a file, as on a file the app may not delete
        // (these tests run as root, which may delete any file).
        File shown = files.get(1);
        // Each step must succeed in turn: the picture is replaced by a folder of the same name
        // holding one file.
        assertTrue(shown.delete() && shown.mkdir() && new File(shown, "inside").createNewFile());
        deleteShown(activity);
        assertTrue(shown.exists());
        // After the failure both pictures stay in the adapter and the viewer stays open.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingLastPictureClosesViewer() throws Exception {
        ImageViewerActivity activity = start(1, 0);
        deleteShown(activity);

        assertFalse(files.get(0).exists());
        // With no pictures left the viewer finishes instead of showing an empty pager.
        assertTrue(activity.isFinishing());
    }
}
