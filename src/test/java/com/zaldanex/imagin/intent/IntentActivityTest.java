/*
 * Drives the activity that opens one picture handed over by URI, using Robolectric with native
 * graphics so that real JPEG files are written, decoded and compared. Each test writes a known
 * half-red, half-blue picture, launches the activity with its URI in the "path" extra, and pumps
 * the main looper until background loading or saving finishes. Saves are checked by reading the
 * written file back: its dimensions, pixels and JPEG quantisation table. The dialog and share
 * chooser that follow are checked as well. Further tests cover failing writes, unreadable inputs,
 * and the FileUtils path that copies content without a file path into the app's files folder.
 */
package com.zaldanex.imagin.intent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.TestMedia;

import app.imageedit.FlipRotateFragment2;
import app.imagin.handlers.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowDialog;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IntentActivityTest.RealGetBitmap.class)
public class IntentActivityTest {

    /** Robolectric's MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap: run Android's own code. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) {
            return reflector(MediaReflector.class).getBitmap(cr, uri);
        }
    }

    /**
     * Reflector view of the static getBitmap, used by RealGetBitmap to reach the unshadowed code.
     */
    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri uri);
    }


    /**
     * The test application, fetched again before each test. It supplies the content resolver, the
     * shadows and the files folders.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.install();
        // Grants both storage permissions up front, so the activity reads and writes external
        // storage without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A 300x200 JPEG, left half red and right half blue, in Pictures/Shared. */
    private File picture(File dir) throws Exception {
        // Creates the target folder first, since FileOutputStream does not create missing folders.
        dir.mkdirs();
        File f = new File(dir, "pic.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        // Columns 150 to 299 turn blue, so the split falls exactly at half of the 300-pixel width.
        // The rotation test relies on which side is red.
        for (int x = 150; x < 300; x++) for (int y = 0; y < 200; y++) bmp.setPixel(x, y, Color.BLUE);
        try (FileOutputStream os = new FileOutputStream(f)) {
            // Quality 100 keeps the colours close to pure red and blue despite JPEG loss.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }
        return f;
    }

    private File sharedPicture() throws Exception {
        return picture(new File(Environment.getExternalStorageDirectory(), "Pictures/Shared"));
    }

    private String mediaUri(File f) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v).toString();
    }

    private IntentActivity launch(String uri) {
        // setup() takes the activity through create, start and resume with the URI string in the
        // "path" extra. idle() then runs whatever those steps posted to the main looper.
        IntentActivity a = Robolectric.buildActivity(IntentActivity.class,
                new Intent(app, IntentActivity.class).putExtra("path", uri)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide and the AsyncTasks run on real threads: run the main looper until cond holds. */
    private static void waitFor(BooleanSupplier cond) throws Exception {
        // Runs at most 400 rounds of 25 ms, about 10 seconds. Each round drains the main looper,
        // so callbacks posted from background threads are delivered.
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checks once more after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", cond.getAsBoolean());
    }

    /**
     * Formats a byte count into the text the screens are expected to show. Counts up to 1023 stay
     * in bytes, then whole kilobytes (truncated), then megabytes to two places. For example, 5000
     * bytes gives kb=4, shown as "4KB". 2,560,000 bytes gives kb=2500, and 2500/1024f=2.44140625,
     * shown as "2.44MB".
     */
    private static String sizeText(long bytes) {
        long kb = bytes / 1024;
        if (bytes <= 1023) return bytes + "B";
        if (kb <= 1023) return kb + "KB";
        // Building the BigDecimal from Float.toString rounds the float's shortest decimal form,
        // not its exact binary value, using HALF_UP at two places.
        return new java.math.BigDecimal(Float.toString(kb / 1024f)).setScale(2, java.math.RoundingMode.HALF_UP) + "MB";
    }

    private static String text(Dialog d, int id) {
        // Casts without checking, so an id that is missing from the dialog fails the test with an
        // exception.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The first quantisation table of a JPEG: it is fixed by the quality the encoder was given. */
    private static byte[] dqt(byte[] jpeg) {
        for (int i = 0; i < jpeg.length - 1; i++) {
            // Scans for the 0xFF 0xDB marker. After it come two length bytes and one
            // precision/table-id byte, so i+5 up to i+69 holds the 64 entries of an 8-bit table.
            if ((jpeg[i] & 0xff) == 0xff && (jpeg[i + 1] & 0xff) == 0xdb) return Arrays.copyOfRange(jpeg, i + 5, i + 69);
        }
        // Fails the calling test when no table marker is found anywhere in the bytes.
        throw new AssertionError("no DQT");
    }

    private static byte[] dqtOfQuality(int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 16x16 bitmap at the given quality. Comparing its table with a saved
        // file's table shows the quality that file was written at, whatever its pixels.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return dqt(out.toByteArray());
    }

    private static boolean red(int c) {
        // Loose thresholds leave room for JPEG colour drift and for the blend along the red/blue
        // edge.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean blue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    private File savedFile() {
        // Where every save in these tests is expected to land: Pictures/ImagIN under external
        // storage, keeping the source's name.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN/pic.jpg");
    }

    @Test
    public void showsPictureAndDetailsLineFromMediaStoreAndFileUri() throws Exception {
        File f = sharedPicture();
        // Built with the default locale, joining the formatted size and the pixel dimensions of
        // the 300x200 picture.
        String expected = String.format(Locale.getDefault(), "%s, (300W x 200H)", sizeText(f.length()));
        for (String uri : new String[]{mediaUri(f), Uri.fromFile(f).toString()}) {
            IntentActivity a = launch(uri);
            assertEquals(uri, expected, a.detailsText.getText().toString());
            // The folder label is the name of the picture's parent directory.
            assertEquals("Shared", a.folderText.getText().toString());
            // The image loads asynchronously, so the test polls instead of asserting at once.
            waitFor(() -> a.imageView.hasImage());
        }
    }

    @Test
    public void backFinishes() throws Exception {
        IntentActivity a = launch(mediaUri(sharedPicture()));
        a.findViewById(R.id.imageIntentBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsDialogShowsThePicture() throws Exception {
        File f = sharedPicture();
        IntentActivity a = launch(mediaUri(f));
        // The details button opens a dialog, and ShadowDialog keeps the most recently shown one.
        a.findViewById(R.id.intentDetailsId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Name : pic.jpg", text(d, R.id.detailsImageName));
        assertEquals("Resolution : 300Width x 200Height", text(d, R.id.detailsImageResolution));
        assertEquals("Size : " + sizeText(f.length()), text(d, R.id.detailsImageSize));
        assertEquals("Mime Type : JPEG", text(d, R.id.detailsImageMime));
        assertEquals("Folder : Shared", text(d, R.id.detailsImageFolder));
        // The path line shows the real file path even though the activity was given a content URI.
        assertEquals("Path : " + f.getPath(), text(d, R.id.detailsImagePath));
    }

    @Test
    public void qualitySheetWritesJpegAtChosenQualityAndShares() throws Exception {
        File f = sharedPicture();
        IntentActivity a = launch(Uri.fromFile(f).toString());
        // The resize button shows a sheet fragment under the tag "tag". idle() lets the fragment
        // transaction run before the sheet is looked up.
        a.findViewById(R.id.intentResizeId).performClick();
        idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("tag");
        ((SeekBar) sheet.getView().findViewById(R.id.seekBarResizeId)).setProgress(30);
        // Saving with progress 30 is expected to write a JPEG at quality 30.
        sheet.getView().findViewById(R.id.buttonResizeId).performClick();
        // The progress bar returning to GONE marks the end of the background save.
        waitFor(() -> a.progressBar.getVisibility() == android.view.View.GONE);

        File out = savedFile();
        // After saving, originalPath points at the new file, not the source.
        assertEquals(out.getAbsolutePath(), a.originalPath);
        // A broadcast carrying the output file's path shows that a media scan was requested for
        // it.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getData() != null && out.equals(new File(i.getData().getPath())))); // scanned
        byte[] bytes = Files.readAllBytes(out.toPath());
        // Matching tables prove the encoder ran at quality 30, since the picture's pixels do not
        // affect the table.
        assertArrayEquals(dqtOfQuality(30), dqt(bytes));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        // The quality sheet leaves the resolution unchanged.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        Dialog d = ShadowDialog.getLatestDialog();
        // The result dialog reports the new and the original size, using the same format as
        // sizeText.
        assertEquals("New Image Size: " + sizeText(out.length()), text(d, R.id.newImageSize));
        assertEquals("Original Size: " + sizeText(f.length()), text(d, R.id.newImageZoom));
        assertEquals("Resolution : 300W x 200H", text(d, R.id.textName));

        d.findViewById(R.id.shareImageFromDialog).performClick();
        idle();
        // Share starts a chooser wrapping a send intent. Its stream is the FileProvider URI of the
        // saved file, under the app's provider authority.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(a, "com.zaldanex.imagin.provider", out), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void resolutionSheetWritesScaledJpegAtQuality80() throws Exception {
        File f = sharedPicture();
        IntentActivity a = launch(mediaUri(f));
        // The resolution sheet fills its seek bar from the loaded picture, which happens off the
        // main thread.
        a.findViewById(R.id.intentResolutionId).performClick();
        idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("tag");
        SeekBar bar = sheet.getView().findViewById(R.id.seekBarResolutionId);
        // The bar settles at 200, the height of the 300x200 picture. Setting it to 100 halves the
        // height, and the aspect is kept, so the width halves too: 150x100.
        waitFor(() -> bar.getProgress() == 200);
        bar.setProgress(100);
        sheet.getView().findViewById(R.id.buttonResolutionSaveId).performClick();
        // Waits for both a compressed path and a hidden progress bar before reading the file.
        waitFor(() -> a.compressedPath != null && a.progressBar.getVisibility() == android.view.View.GONE);

        byte[] bytes = Files.readAllBytes(savedFile().toPath());
        // Resolution saves are expected at quality 80 whatever size is chosen.
        assertArrayEquals(dqtOfQuality(80), dqt(bytes));
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        assertEquals(150, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals("Resolution : 150W x 100H", text(ShadowDialog.getLatestDialog(), R.id.textName));
    }

    @Test
    public void flipRotateTurnsNinetyDegreesPerClickAndSaves() throws Exception {
        IntentActivity a = launch(mediaUri(sharedPicture()));
        a.findViewById(R.id.intentFlipRotateId).performClick();
        idle();
        // The flip screen is a FlipRotateFragment2 placed in intentFlipContainer rather than a
        // tagged sheet.
        FlipRotateFragment2 frag = (FlipRotateFragment2) a.getSupportFragmentManager().findFragmentById(R.id.intentFlipContainer);
        ImageView view = frag.getView().findViewById(R.id.imageViewFlipRotate);

        frag.getView().findViewById(R.id.rotateRightId).performClick();
        // Each rotate click is applied to the shown bitmap at once, so its drawable can be read
        // without waiting.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Clockwise: the red left side is now on top.
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());
        // Pixel (100,20) lies near the top centre of the turned 200x300 image, where the former
        // left half now sits.
        assertTrue(red(shown.getPixel(100, 20)));
        frag.getView().findViewById(R.id.rotateRightId).performClick();
        frag.getView().findViewById(R.id.flipHorizontally).performClick();
        frag.getView().findViewById(R.id.flipVertically).performClick();
        frag.getView().findViewById(R.id.rotateLetId).performClick();
        // 180 + mirror both ways = unturned; then left: the blue right side on top.
        frag.getView().findViewById(R.id.rotateSave).performClick();
        waitFor(() -> frag.progressBar.getVisibility() == android.view.View.GONE);

        // The flip screen's save is expected to encode at quality 79.
        assertArrayEquals(dqtOfQuality(79), dqt(Files.readAllBytes(savedFile().toPath())));
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        // The net result is one left turn of the original: 200x300, with the blue half at the top
        // (y=20) and the red half at the bottom (y=280).
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertTrue(blue(saved.getPixel(100, 20)));
        assertTrue(red(saved.getPixel(100, 280)));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Resolution : 200W x 300H", text(d, R.id.textName));
        d.findViewById(R.id.shareImageFromDialog).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // Back pops the flip fragment, which leaves its container empty.
        a.onBackPressed();
        idle();
        assertEquals(null, a.getSupportFragmentManager().findFragmentById(R.id.intentFlipContainer));
    }

    /** Runs a save that cannot be written: "Could not save" shows and no saved dialog opens. */
    private void failedSave(android.widget.ProgressBar spinner, Runnable save) throws Exception {
        // Clears earlier toasts, so only a toast from this save can satisfy the wait.
        ShadowToast.reset();
        save.run();
        waitFor(() -> "Could not save".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, spinner.getVisibility());
        // No shown dialog holds the newImageSize view, so the result dialog never appeared.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.newImageSize) != null));
    }

    @Test
    public void savesThatCannotBeWrittenSaySo() throws Exception {
        // The source sits under Download/Shared because Pictures itself is turned into a file in
        // the first round.
        File f = picture(new File(Environment.getExternalStorageDirectory(), "Download/Shared"));
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // First the save folder cannot be made, then the file in it cannot be opened.
        for (File blocker : new File[]{pictures, new File(pictures, "ImagIN")}) {
            // Makes the blocker's parent: external storage in the first round, the Pictures folder
            // in the second.
            blocker.getParentFile().mkdirs();
            // createNewFile must succeed, proving the path was free; a plain file there blocks the
            // folder the save needs.
            assertTrue(blocker.createNewFile());
            // A fresh activity per round runs all three save routes against the same blocker.
            IntentActivity a = launch(Uri.fromFile(f).toString());
            failedSave(a.progressBar, () -> {
                a.findViewById(R.id.intentResizeId).performClick();
                idle();
                a.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.buttonResizeId).performClick();
            });
            a.findViewById(R.id.intentResolutionId).performClick();
            idle();
            Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("tag");
            // Waits for the bar to be filled from the picture before saving, as in the resolution
            // test.
            waitFor(() -> ((SeekBar) sheet.getView().findViewById(R.id.seekBarResolutionId)).getProgress() == 200);
            failedSave(a.progressBar, () -> sheet.getView().findViewById(R.id.buttonResolutionSaveId).performClick());
            a.findViewById(R.id.intentFlipRotateId).performClick();
            idle();
            FlipRotateFragment2 frag = (FlipRotateFragment2) a.getSupportFragmentManager().findFragmentById(R.id.intentFlipContainer);
            failedSave(frag.progressBar, () -> frag.getView().findViewById(R.id.rotateSave).performClick());
            // Removing the blocker lets the second round create Pictures as a folder again.
            assertTrue(blocker.delete());
        }
    }

    @Test
    public void pictureThatCannotBeOpenedSaysSoAndFlipShowsNoImage() throws Exception {
        File f = sharedPicture();
        IntentActivity missing = launch(Uri.fromFile(new File(f.getParentFile(), "missing.jpg")).toString());
        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
        // With nothing loaded, the details line falls back to zero size and zero dimensions.
        assertEquals("0B, (0W x 0H)", missing.detailsText.getText().toString());

        // Opened, then deleted before the flip screen reads it.
        IntentActivity a = launch(Uri.fromFile(f).toString());
        // The file is deleted after launch, so the activity holds a path with no file behind it.
        assertTrue(f.delete());
        a.findViewById(R.id.intentFlipRotateId).performClick();
        idle();
        FlipRotateFragment2 frag = (FlipRotateFragment2) a.getSupportFragmentManager().findFragmentById(R.id.intentFlipContainer);
        assertEquals("Null Image", ShadowToast.getTextOfLatestToast());
        // Without an image, the save button gets no listener.
        assertFalse(frag.getView().findViewById(R.id.rotateSave).hasOnClickListeners());
    }

    /** Serves one picture by its URI; its rows have a name and size but no file path. */
    public static class PlainProvider extends ContentProvider {
        /**
         * Static so the test can set it before queries. The provider registered under both
         * authorities serves this same file.
         */
        static File served;
        /**
         * Records every cursor handed out, so the test can check afterwards that the caller closed
         * each one.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String order) {
            // Without a projection, only name and size are returned. Any other requested column,
            // such as _data, is left null in the row.
            String[] columns = p != null ? p : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(OpenableColumns.DISPLAY_NAME)) row[i] = "plain.jpg";
                // Size is read at each query, so it follows the current file.
                if (columns[i].equals(OpenableColumns.SIZE)) row[i] = served.length();
            }
            cursor.addRow(row);
            cursors.add(cursor);
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the served file read-only. Once the file is deleted, this throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(served, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The remaining operations do nothing, since only reading is needed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contentWithoutAFilePathIsCopiedAndAFailedCopyGivesNoFile() throws Exception {
        PlainProvider.served = picture(app.getCacheDir());
        PlainProvider.cursors.clear();
        String downloads = "com.android.providers.downloads.documents";
        // The same provider class is registered under two authorities: a plain one and the
        // downloads documents one.
        Robolectric.setupContentProvider(PlainProvider.class, "com.zaldanex.imagin.test");
        Robolectric.setupContentProvider(PlainProvider.class, downloads);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = downloads;
        documents.providerInfo.packageName = "com.android.providers.downloads";
        documents.providerInfo.name = "DownloadStorageProvider";
        // Registering a documents provider for the downloads authority makes
        // DocumentsContract.isDocumentUri accept URIs built for it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // Copies are expected in the files folder under the provider's display name.
        File copy = new File(app.getFilesDir(), "plain.jpg");
        byte[] bytes = Files.readAllBytes(PlainProvider.served.toPath());

        // A row whose _data is empty, and a download whose document id is not a number.
        for (Uri uri : new Uri[]{Uri.parse("content://com.zaldanex.imagin.test/pictures/1"),
                DocumentsContract.buildDocumentUri(downloads, "msf:12")}) {
            // Only the downloads URI counts as a document URI; the other is a plain content URI.
            assertEquals(downloads.equals(uri.getAuthority()), DocumentsContract.isDocumentUri(app, uri));
            // Both URIs end up as a byte-identical copy in the files folder. The copy is then
            // deleted, so the next round must make it again.
            assertEquals(uri.toString(), copy, FileUtils.getFilePathFromUri(app, uri));
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
            assertTrue(copy.delete());
        }
        // Every cursor the provider returned must have been closed by the lookup.
        assertTrue(PlainProvider.cursors.stream().allMatch(Cursor::isClosed));

        assertTrue(PlainProvider.served.delete());
        // With the served file gone, the copy cannot be made, and getFilePathFromUri gives null.
        assertEquals(null, FileUtils.getFilePathFromUri(app, Uri.parse("content://com.zaldanex.imagin.test/pictures/1")));
    }

    @Test
    public void otherContentUriIsCopiedToTheAppFiles() throws Exception {
        File f = picture(app.getCacheDir());
        // A FileProvider URI for a file in the cache folder.
        Uri uri = FileProvider.getUriForFile(app, "com.zaldanex.imagin.provider", f);
        File copy = FileUtils.getFilePathFromUri(app, uri);
        // The copy keeps the source's name.
        assertEquals(new File(app.getFilesDir(), "pic.jpg"), copy);
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(copy.toPath()));

        IntentActivity a = launch(uri.toString());
        assertEquals(String.format(Locale.getDefault(), "%s, (300W x 200H)", sizeText(f.length())), a.detailsText.getText().toString());
        // The activity shows the files folder as the picture's folder, so it works from the copy
        // rather than the content URI.
        assertEquals(app.getFilesDir().getName(), a.folderText.getText().toString());
    }
}
