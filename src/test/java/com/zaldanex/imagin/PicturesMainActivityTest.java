/*
 * Robolectric tests for PicturesMainActivity, covering paging, the details dialog, the quality,
 * resolution, digit and fixed-size editors, the flip and rotate fragment, and saves that cannot be
 * written. Each test writes real JPEGs with picture(), places them in ImageHolder with open() as
 * the folder screen does, and clicks the screen's own views. Saves finish off the main thread, so
 * waitFor idles the main looper until the saved dialog or the "Could not save" toast appears.
 * savedDialog then checks that dialog's size, saving and resolution lines against the written file
 * under Pictures/ImagIN. tearDown resets Glide after each test.
 */
package com.zaldanex.imagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.imageedit.FlipRotateFragment;
import model.ImageHolder;
import model.ImageItem;

/**
 * The picture screen and its editing sheets, run from the screen's own buttons on
 * pictures made here (one wider than tall, one taller, one with an EXIF rotation).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesMainActivityTest {

    /**
     * Pure colours so assertRed can tell the drawn red quarter from the blue rest after JPEG
     * encoding.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;

    @Before
    public void setUp() {
        TestMedia.install();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A JPEG w x h, blue with a red top-left quarter; EXIF orientation set when exif != 0. */
    private static ImageItem picture(String name, int w, int h, int exif) throws Exception {
        // A 400x300 call gives a red block over x 0 to 199 and y 0 to 149, with everything else
        // blue.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        for (int x = 0; x < w / 2; x++) for (int y = 0; y < h / 2; y++) b.setPixel(x, y, RED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 keeps the colours close to the drawn values, so corner checks stay
            // clear.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is written after encoding, so the stored pixels stay as drawn and
        // only the tag says how to turn them.
        if (exif != 0) {
            ExifInterface e = new ExifInterface(f.getAbsolutePath());
            e.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exif));
            e.saveAttributes();
        }
        ImageItem item = new ImageItem();
        item.displayName = name;
        item.path = f.getAbsolutePath();
        // The size is kept as text; tests parse it back as the original size that the dialogs
        // report.
        item.size = String.valueOf(f.length());
        item.mimeType = "image/jpeg";
        item.file = f;
        return item;
    }

    /** What the folder screen's tap does: list, position and folder into ImageHolder, then start. */
    private static PicturesMainActivity open(int position, ImageItem... items) {
        // A new list is stored, so the activity's list is separate from the varargs array.
        ImageHolder.getInstance().images = new ArrayList<>(java.util.Arrays.asList(items));
        ImageHolder.getInstance().position = position;
        ImageHolder.getInstance().folderName = "Camera";
        return Robolectric.buildActivity(PicturesMainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. Unlike the other test class's helper, a
        // timeout fails here with "timed out".
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static File saved(String name) {
        // For example, saved("wide") is Pictures/ImagIN/wide.jpg, the source name with its
        // extension dropped.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN/" + name + ".jpg");
    }

    /**
     * Reads only the header's bounds, so width and height come back without decoding the pixels.
     */
    private static int[] size(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    private static void click(View root, int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(root.findViewById(id).performClick());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a new "saved" dialog, checks its size figures against the file, returns it. */
    private static Dialog savedDialog(Dialog before, File file, long originalSize) throws Exception {
        // The dialog must differ from the one passed in, be showing and contain the new-size line.
        // This way an earlier saved dialog, or the digit dialog that started the save, cannot
        // satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.newImageSize) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        long len = file.length();
        assertTrue(len > 0);
        // A broadcast whose data path is the saved file shows it was sent for scanning.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getData() != null && file.equals(new File(i.getData().getPath())))); // scanned
        View v = d.findViewById(R.id.newImageSize).getRootView();
        assertEquals("New Image Size: " + (len <= 1023 ? len + "B" : len / 1024 + "KB"), text(v, R.id.newImageSize));
        // The original size may be printed as a decimal, so "Original Size: 900.0B" becomes
        // "Original Size: 900B" before the comparison.
        assertEquals("Original Size: " + (originalSize <= 1023 ? originalSize + "B" : originalSize / 1024 + "KB"),
                text(v, R.id.newImageZoom).replace(".0B", "B"));
        // Worked case: an original of 5000 bytes and a new file of 3000 give a difference of 2000,
        // so the line reads "Saved : 1KB"; a larger new file reads "Increased : " instead.
        long diff = Math.abs(originalSize - len);
        String unit = diff <= 1023 ? diff + "B" : diff / 1024 + "KB";
        assertEquals((originalSize > len ? "Saved : " : "Increased : ") + unit, text(v, R.id.youHaveSaved));
        int[] wh = size(file);
        // The resolution line must match the written file's real bounds, not the requested size.
        assertEquals("Resolution : " + wh[0] + "W x " + wh[1] + "H", text(v, R.id.textName));
        return d;
    }

    private static void assertShared(android.app.Activity activity, Dialog d, File file) {
        click(d.findViewById(R.id.shareImageFromDialog).getRootView(), R.id.shareImageFromDialog);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, the latest toast is put in the failure message to show why.
        assertNotNull("nothing shared: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(file.getName()));
    }

    @Test
    public void pagesFromTappedPictureAndGoesBack() throws Exception {
        // Three pictures of different sizes, opened at position 1, so the pager must start on b.
        ImageItem a = picture("a.jpg", 40, 30, 0), b = picture("b.jpg", 30, 40, 0), c = picture("c.jpg", 50, 30, 0);
        PicturesMainActivity activity = open(1, a, b, c);
        ViewPager2 pager = activity.findViewById(R.id.mainImagePager2);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(b.path, activity.currentImage.path);
        assertEquals(Long.parseLong(b.size), activity.originalSize);

        // Jumping without animation and then idling lets the page-change callback update
        // currentImage and originalSize.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c.path, activity.currentImage.path);
        assertEquals(Long.parseLong(c.size), activity.originalSize);

        click(activity.getWindow().getDecorView(), R.id.linearBackButtonFromView);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsDialogShowsNameResolutionSizeTypeFolderPath() throws Exception {
        ImageItem a = picture("wide.jpg", 400, 300, 0);
        PicturesMainActivity activity = open(0, a);
        click(activity.getWindow().getDecorView(), R.id.imageDetails);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = d.findViewById(R.id.detailsImageName).getRootView();
        assertEquals("Name : wide.jpg", text(v, R.id.detailsImageName));
        // The details dialog spells out Width and Height, unlike the "W x H" form of the saved
        // dialog.
        assertEquals("Resolution : 400Width x 300Height", text(v, R.id.detailsImageResolution));
        long len = Long.parseLong(a.size);
        assertEquals("Size : " + (len <= 1023 ? len + "B" : len / 1024 + "KB"), text(v, R.id.detailsImageSize));
        assertEquals("Mime Type : JPEG", text(v, R.id.detailsImageMime));
        assertEquals("Folder : Camera", text(v, R.id.detailsImageFolder));
        assertEquals("Path : " + a.path, text(v, R.id.detailsImagePath));
        click(v, R.id.dismissFromDetailsDialogId);
        assertFalse(d.isShowing());
    }

    @Test
    public void qualitySheetWritesJpegAtChosenQuality() throws Exception {
        ImageItem a = picture("wide.jpg", 400, 300, 0);
        PicturesMainActivity activity = open(0, a);
        click(activity.getWindow().getDecorView(), R.id.resizeId);
        shadowOf(Looper.getMainLooper()).idle();
        // Both bottom sheets are added under the tag "tag", which is how the tests find them.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ((SeekBar) sheet.requireView().findViewById(R.id.seekBarResizeId)).setProgress(30);
        // The label follows the bar at once; no wait is needed.
        assertEquals("Resize : 30%", text(sheet.requireView(), R.id.textResizeId));
        click(sheet.requireView(), R.id.buttonResizeId);

        File out = saved("wide");
        Dialog d = savedDialog(null, out, Long.parseLong(a.size));
        // Quality changes only the encoding; the dimensions stay 400x300.
        assertEquals(400, size(out)[0]);
        assertEquals(300, size(out)[1]);
        // The same pixels at quality 30 give the same bytes.
        ByteArrayOutputStream ref = new ByteArrayOutputStream();
        // The original is decoded and re-encoded at quality 30 to give the expected byte count.
        BitmapFactory.decodeFile(a.path).compress(Bitmap.CompressFormat.JPEG, 30, ref);
        assertEquals(ref.size(), out.length());
        assertShared(activity, d, out);
    }

    /** Opens the resolution sheet and waits for its labels. */
    private static Fragment resolutionSheet(PicturesMainActivity activity) throws Exception {
        click(activity.getWindow().getDecorView(), R.id.resolutionId);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("tag");
        // The test waits until the labels read "Width : " before using the sheet.
        waitFor(() -> text(sheet.requireView(), R.id.textResolutionWidthId).startsWith("Width : "));
        return sheet;
    }

    @Test
    public void resolutionSeekBarKeepsRatioAndSavesShorterSide() throws Exception {
        ImageItem a = picture("wide.jpg", 400, 300, 0);
        PicturesMainActivity activity = open(0, a);
        Fragment sheet = resolutionSheet(activity);
        View v = sheet.requireView();
        // The first load sets the bar to the shorter side, and the bar's listener relabels both.
        assertEquals("Width : 400px", text(v, R.id.textResolutionWidthId));
        assertEquals("Height : 300px", text(v, R.id.textResolutionHeightId));
        SeekBar bar = v.findViewById(R.id.seekBarResolutionId);
        // The bar starts at 300, the shorter side of the 400x300 picture.
        assertEquals(300, bar.getProgress());

        // At 150 the longer side keeps the ratio: 400 * 150 / 300 = 200, so the labels become 200
        // by 150.
        bar.setProgress(150);
        waitFor(() -> text(v, R.id.textResolutionWidthId).equals("Width : 200px"));
        assertEquals("Height : 150px", text(v, R.id.textResolutionHeightId));
        click(v, R.id.buttonResolutionSaveId);

        File out = saved("wide");
        Dialog d = savedDialog(null, out, Long.parseLong(a.size));
        assertEquals(200, size(out)[0]);
        assertEquals(150, size(out)[1]);
        assertShared(activity, d, out);
    }

    /** Opens the digit dialog of the resolution sheet for the picture. */
    private static AlertDialog digitDialog(ImageItem item) throws Exception {
        // Each call builds a fresh activity and sheet for the given picture.
        PicturesMainActivity activity = open(0, item);
        Fragment sheet = resolutionSheet(activity);
        click(sheet.requireView(), R.id.buttonResolutionDigitId);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void digitDialogShowsOtherSideForWideTallAndSquare() throws Exception {
        AlertDialog wide = digitDialog(picture("wide.jpg", 400, 300, 0));
        // For a wide picture the typed number is the height, so typing 150 makes the width 150 *
        // 400 / 300 = 200.
        assertEquals("Height", text(wide.getWindow().getDecorView(), R.id.setResolutionOne));
        ((TextView) wide.findViewById(R.id.editTextWidthHeight)).setText("150");
        assertEquals("200", text(wide.getWindow().getDecorView(), R.id.textViewHW));

        AlertDialog tall = digitDialog(picture("tall.jpg", 300, 400, 0));
        // For a tall picture the typed number is the width, so 150 makes the height 150 * 400 /
        // 300 = 200.
        assertEquals("Width", text(tall.getWindow().getDecorView(), R.id.setResolutionOne));
        ((TextView) tall.findViewById(R.id.editTextWidthHeight)).setText("150");
        assertEquals("200", text(tall.getWindow().getDecorView(), R.id.textViewHW));

        AlertDialog square = digitDialog(picture("square.jpg", 300, 300, 0));
        ((TextView) square.findViewById(R.id.editTextWidthHeight)).setText("150");
        // For a square picture the other side is shown as a decimal, "150.0".
        assertEquals("150.0", text(square.getWindow().getDecorView(), R.id.textViewHW));
        // At most 4 characters.
        ((TextView) square.findViewById(R.id.editTextWidthHeight)).setText("123456");
        assertEquals(4, ((TextView) square.findViewById(R.id.editTextWidthHeight)).getText().length());
    }

    @Test
    public void digitDialogSavesTypedShorterSideAndTakesEmptyEntry() throws Exception {
        ImageItem tall = picture("tall.jpg", 300, 400, 0);
        AlertDialog d = digitDialog(tall);
        ((TextView) d.findViewById(R.id.editTextWidthHeight)).setText("150");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File out = saved("tall");
        // The digit dialog is passed as the dialog to skip, so only the saved dialog ends the
        // wait.
        savedDialog(d, out, Long.parseLong(tall.size));
        assertEquals(150, size(out)[0]);
        assertEquals(200, size(out)[1]);

        // Deleting the file makes the second check prove that a new file was written.
        out.delete();
        AlertDialog empty = digitDialog(tall);
        // Pressing OK with nothing typed keeps the original 300x400.
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        savedDialog(empty, out, Long.parseLong(tall.size));
        assertEquals(300, size(out)[0]);
        assertEquals(400, size(out)[1]);
    }

    @Test
    public void fixedPresetsWriteEachSize() throws Exception {
        // A 720x504 picture; each preset divides both sides, so wh9 gives 720/9 = 80 by 504/9 =
        // 56.
        ImageItem a = picture("wide.jpg", 720, 504, 0);
        PicturesMainActivity activity = open(0, a);
        Fragment sheet = resolutionSheet(activity);
        click(sheet.requireView(), R.id.buttonResolutionFixedId);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fixed = activity.getSupportFragmentManager().findFragmentByTag("fixed");
        View v = fixed.requireView();
        int[] ids = {R.id.wh9, R.id.wh8, R.id.wh7, R.id.wh6, R.id.wh5, R.id.wh4, R.id.wh3, R.id.wh2,
                R.id.wh122, R.id.wh144, R.id.wh166, R.id.wh188, R.id.whOriginal};
        // Divisors line up with ids by index, and 1 stands for the original. A fractional case:
        // 1.4 gives 514 by 360 after truncation.
        double[] div = {9, 8, 7, 6, 5, 4, 3, 2, 1.2, 1.4, 1.6, 1.8, 1};
        assertEquals("80  x  56", text(v, R.id.wh9));
        assertEquals("Original : 720 Width   x   504 Height", text(v, R.id.whOriginal));
        File out = saved("wide");
        Dialog last = null;
        for (int i = 0; i < ids.length; i++) {
            int w = (int) (720 / div[i]), h = (int) (504 / div[i]);
            // The original button's label has a different format and is checked above, so the loop
            // skips it.
            if (i < ids.length - 1) assertEquals(w + "  x  " + h, text(v, ids[i]));
            out.delete();
            click(v, ids[i]);
            // Passing the previous saved dialog forces each preset to wait for its own new dialog.
            last = savedDialog(last, out, Long.parseLong(a.size));
            int[] got = size(out);
            // One pixel of slack allows rounding in how the presets scale.
            assertTrue("preset " + div[i] + ": " + got[0] + "x" + got[1], Math.abs(got[0] - w) <= 1 && Math.abs(got[1] - h) <= 1);
        }
        assertShared(activity, last, out);
    }

    /**
     * Like Runnable but allowed to throw, so the lambdas can call helpers that declare Exception.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs a save that cannot be written: "Could not save" shows and no saved dialog opens. */
    private static void failedSave(Step save) throws Exception {
        // Clearing the toasts ensures the message awaited next comes from this save.
        ShadowToast.reset();
        save.run();
        waitFor(() -> "Could not save".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog with the new-size line may have been shown at any point, not just the latest
        // one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.newImageSize) != null));
    }

    @Test
    public void savesThatCannotBeWrittenSaySoOnEverySheet() throws Exception {
        ImageItem a = picture("wide.jpg", 400, 300, 0);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // First the save folder cannot be made, then the file in it cannot be opened.
        for (File blocker : new File[]{pictures, new File(pictures, "ImagIN")}) {
            blocker.getParentFile().mkdirs();
            assertTrue(blocker.createNewFile());
            // The quality and resolution routes share this activity; the digit, fixed-size and
            // flip routes each build their own.
            PicturesMainActivity activity = open(0, a);
            View screen = activity.getWindow().getDecorView();
            failedSave(() -> {
                click(screen, R.id.resizeId);
                shadowOf(Looper.getMainLooper()).idle();
                click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag")).requireView(), R.id.buttonResizeId);
            });
            // The progress bar must be hidden after each failure.
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            failedSave(() -> click(resolutionSheet(activity).requireView(), R.id.buttonResolutionSaveId));
            assertEquals(View.GONE, activity.progressBar.getVisibility());

            AlertDialog digits = digitDialog(a);
            failedSave(() -> digits.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

            PicturesMainActivity fixedScreen = open(0, a);
            click(resolutionSheet(fixedScreen).requireView(), R.id.buttonResolutionFixedId);
            shadowOf(Looper.getMainLooper()).idle();
            failedSave(() -> click(fixedScreen.getSupportFragmentManager().findFragmentByTag("fixed").requireView(), R.id.wh9));

            PicturesMainActivity flipScreen = open(0, a);
            click(flipScreen.getWindow().getDecorView(), R.id.flipID);
            shadowOf(Looper.getMainLooper()).idle();
            failedSave(() -> click(flipScreen.getSupportFragmentManager().findFragmentById(R.id.Fg).requireView(), R.id.rotateSave));
            assertTrue(blocker.delete());
        }
    }

    private static int corner(Bitmap b, boolean right, boolean bottom) {
        // Samples the pixel two in from the chosen edges of the bitmap.
        return b.getPixel(right ? b.getWidth() - 3 : 2, bottom ? b.getHeight() - 3 : 2);
    }

    private static void assertRed(int color) {
        // Loose thresholds, since the pixels have been through JPEG; the hex value is the failure
        // message.
        assertTrue(Integer.toHexString(color), Color.red(color) > 200 && Color.blue(color) < 60);
    }

    @Test
    public void flipRotateTurnsUprightTurns90PerClickFlipsAndSaves() throws Exception {
        // Stored 400x300 with the red quarter top-left, EXIF 6: upright it is 300x400, red top-right.
        ImageItem a = picture("turned.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
        PicturesMainActivity activity = open(0, a);
        // The flip screen is a fragment in the Fg container, added to the back stack (count 1).
        click(activity.getWindow().getDecorView(), R.id.flipID);
        shadowOf(Looper.getMainLooper()).idle();
        FlipRotateFragment f = (FlipRotateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.Fg);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View v = f.requireView();
        ImageView image = v.findViewById(R.id.imageViewFlipRotate);
        java.util.function.Supplier<Bitmap> shown = () -> ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The EXIF turn is applied on load: the stored 400x300 shows as 300x400, with the red
        // quarter top-right.
        assertEquals(300, shown.get().getWidth());
        assertEquals(400, shown.get().getHeight());
        assertRed(corner(shown.get(), true, false));

        // Each right turn is 90 degrees clockwise: red moves top-right, then bottom-right, then
        // bottom-left, and the width alternates between 400 and 300.
        click(v, R.id.rotateRightId);
        assertEquals(400, shown.get().getWidth());
        assertRed(corner(shown.get(), true, true));
        click(v, R.id.rotateRightId);
        assertEquals(300, shown.get().getWidth());
        assertRed(corner(shown.get(), false, true));
        // A left turn undoes the last right turn, putting red back at the bottom-right.
        click(v, R.id.rotateLetId);
        assertEquals(400, shown.get().getWidth());
        assertRed(corner(shown.get(), true, true));
        // The horizontal flip moves red bottom-right to bottom-left, and the vertical flip then
        // moves it to top-left.
        click(v, R.id.flipHorizontally);
        assertRed(corner(shown.get(), false, true));
        click(v, R.id.flipVertically);
        assertRed(corner(shown.get(), false, false));

        click(v, R.id.rotateSave);
        File out = saved("turned");
        Dialog d = savedDialog(null, out, Long.parseLong(a.size));
        Bitmap written = BitmapFactory.decodeFile(out.getAbsolutePath());
        // The file matches what was shown: 400x300 with red top-left.
        assertEquals(400, written.getWidth());
        assertEquals(300, written.getHeight());
        assertRed(corner(written, false, false));
        assertShared(activity, d, out);
        // Dismissing leaves the fragment's views free to receive the back click.
        d.dismiss();

        // Back pops the fragment off the stack but leaves the activity running.
        click(v, R.id.linearFgBackButtonFromFlip);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.Fg));
        assertFalse(activity.isFinishing());
    }
}
