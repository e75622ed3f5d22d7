/*
 * Drives the folder screen end to end under Robolectric with native graphics. setUp writes three
 * random-noise pictures into a download folder, registers them in MediaStore with rising add
 * times, points the shared ImageHolder at the folder and starts the activity. The tests act
 * through grid cells, the action mode menu and the dialogs it opens. They check the grid, the
 * started intents, the files written to Pictures/ImagIN, the totals kept on the two background
 * tasks and the texts of the result dialogs. Helpers lay out the window before looking up cells
 * and poll the main looper while tasks run on other threads.
 */
package com.zaldanex.imagin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.AsyncTask;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import model.ImageHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The folder screen's jobs, run from the screen on a folder of three pictures (one EXIF-rotated). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageItemShowTest {


    private Application app;
    private File dir;
    /** In grid order, newest first: newest.png, rotated.jpg (EXIF 90 degrees), older.jpg. */
    private final File[] pics = new File[3];
    private ImageItemShow show;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), "Download/ShowTest");
        dir.mkdirs();
        // The pictures are created oldest first with DATE_ADDED 100, 200 and 300. The grid is
        // expected newest first, so pics is filled from index 2 down to 0.
        pics[2] = picture("older.jpg", 100, 0);
        pics[1] = picture("rotated.jpg", 200, ExifInterface.ORIENTATION_ROTATE_90);
        pics[0] = picture("newest.png", 300, 0);
        // This is set before the activity is built, because the tests expect the screen to list
        // this folder under this title.
        ImageHolder.getInstance().folderPath = dir.getAbsolutePath() + "/";
        ImageHolder.getInstance().folderName = "ShowTest";
        show = Robolectric.buildActivity(ImageItemShow.class).setup().get();
    }

    @After
    public void tearDown() {
        // The cancel test replaces ShadowLog.stream with a stream that blocks; resetting it here
        // keeps that stream away from later tests.
        ShadowLog.stream = null;
    }

    /** A 400x300 noise picture in the folder and in MediaStore. */
    private File picture(String name, long dateAdded, int orientation) throws Exception {
        File f = new File(dir, name);
        int[] px = new int[400 * 300];
        // Seeding with dateAdded gives each picture different pixels while the same pixels come
        // back on every run.
        Random r = new Random(dateAdded);
        // The alpha byte is forced to 0xFF so every pixel is opaque, and nextInt fills in the
        // colour bits.
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt(0xFFFFFF);
        Bitmap bmp = Bitmap.createBitmap(px, 400, 300, Bitmap.Config.ARGB_8888);
        boolean png = name.endsWith(".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // The PNG encoder ignores the quality value, so 95 only affects the JPEGs.
            bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, os);
        }
        if (orientation != 0) {
            // The orientation tag is written into the file that already exists, so the rotation is
            // stored without changing the pixels.
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        v.put(MediaStore.Images.Media.SIZE, f.length());
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // The MediaStore row carries the path and the DATE_ADDED value that the grid order is
        // checked against.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    private RecyclerView grid() {
        return show.findViewById(R.id.recyclerViewShow);
    }

    private View cell(int position) {
        View decor = show.getWindow().getDecorView();
        // RecyclerView only creates view holders for laid-out, visible positions. Without
        // measuring and laying out at 480x800, findViewHolderForAdapterPosition would return null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private void select(int... positions) {
        // Each long click must be reported as handled. Naming a position twice toggles it back,
        // which select(1, 1) relies on later.
        for (int p : positions) assertTrue(cell(p).performLongClick());
    }

    private void menu(int id) {
        // performIdentifierAction runs the item as a tap would, and idling the main looper then
        // runs the work it posted.
        assertTrue(show.actionMode.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, so about ten seconds. Each pass idles the main
        // looper so that results posted from background threads are delivered, and the final
        // assert fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first walk that collects the text of every TextView, including buttons, since Button
     * extends TextView.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static boolean latestHas(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog changes as a task moves on, so a wait checks for a view id that only
        // the wanted dialog has.
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    private File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN").listFiles();
        // listFiles gives no fixed order, so the names are sorted before tests index into the
        // output.
        Arrays.sort(files);
        return files;
    }

    private static long total(File... files) {
        long sum = 0;
        for (File f : files) sum += f.length();
        return sum;
    }

    private static int[] size(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without decoding any pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Opens the reduce or resolution dialog for all three pictures, moves its bar and presses OK. */
    private void startTask(int menuId, int barId, int progress, int okId) {
        select(0, 1, 2);
        menu(menuId);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SeekBar) d.findViewById(barId)).setProgress(progress);
        d.findViewById(okId).performClick();
    }

    @Test
    public void showsTheFolderNewestFirstInFourColumns() {
        assertEquals("ShowTest", show.getSupportActionBar().getTitle().toString());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(3, grid().getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(pics[i].getAbsolutePath(), show.imageList.get(i).path);
            assertNotNull(cell(i));
        }
        assertEquals("image/png", show.imageList.get(0).getMimeType());
        assertEquals(View.VISIBLE, show.findViewById(R.id.adViewMainFolder).getVisibility());
    }

    @Test
    public void tapOpensThePictureScreenOnThatPicture() {
        // A tap with nothing selected opens the picture screen; that screen is then built from the
        // captured intent to check it starts on the tapped picture.
        cell(1).performClick();
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(PicturesMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(show.imageList, ImageHolder.getInstance().images);
        assertEquals(1, ImageHolder.getInstance().position);
        assertEquals("ShowTest", ImageHolder.getInstance().folderName);
        PicturesMainActivity pictures = Robolectric.buildActivity(PicturesMainActivity.class, next).setup().get();
        assertEquals(pics[1].getAbsolutePath(), pictures.currentImage.path);
    }

    @Test
    public void longPressAndTapsSelectAndTheActionModeFollows() {
        select(0);
        assertEquals("1", show.actionMode.getTitle().toString());
        assertNotNull(show.actionMode.getMenu().findItem(R.id.delete));
        cell(2).performClick(); // a tap while a selection exists toggles, it opens nothing
        assertNull(shadowOf(show).getNextStartedActivity());
        assertEquals("2", show.actionMode.getTitle().toString());
        select(0);
        // Long-pressing 0 again toggled it off, so only position 2 is left.
        assertEquals(Arrays.asList(2), show.imageAdapter.getSelectedPositions());
        android.view.MenuItem multiple = show.actionMode.getMenu().findItem(R.id.multiple);
        menu(R.id.multiple); // selects all
        assertEquals(3, show.imageAdapter.getSelectedCount());
        assertEquals("3 selected", show.actionMode.getTitle().toString());
        assertFalse(show.imageAdapter.selectAll);
        assertEquals(0xFF1E88E5, ((android.graphics.drawable.BitmapDrawable) multiple.getIcon()).getBitmap().getPixel(0, 0)); // checked box
        menu(R.id.multiple); // clears all: the mode ends
        assertEquals(0xFFBDBDBD, ((android.graphics.drawable.BitmapDrawable) multiple.getIcon()).getBitmap().getPixel(0, 0)); // empty box
        assertEquals(0, show.imageAdapter.getSelectedCount());
        assertNull(show.actionMode);
        select(1, 1); // unselecting the last one ends the mode too
        assertNull(show.actionMode);
    }

    @Test
    public void reduceQualityWritesTurnedJpegsAndReportsTheirSizes() throws Exception {
        startTask(R.id.reduceMultipleImages, R.id.reduceSeekBar, 40, R.id.reduceOKButton);
        // The bar value 40 is passed on unchanged as the task's quality.
        assertEquals(40, show.compressTask.quality);
        waitFor(() -> latestHas(R.id.totalSavedSize));
        File[] out = saved();
        // Every output is a JPEG, so newest.png comes out as newest.jpg, and sorting by name puts
        // rotated.jpg at index 2.
        assertEquals("[newest.jpg, older.jpg, rotated.jpg]", Arrays.toString(Arrays.stream(out).map(File::getName).toArray()));
        // The rotated output counts as scanned when any broadcast carries data whose path equals
        // out[2].
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getData() != null && out[2].equals(new File(i.getData().getPath())))); // scanned
        assertEquals(300, size(out[2])[0]); // the EXIF-rotated picture is turned upright
        assertEquals(400, size(out[2])[1]);
        assertEquals(400, size(out[0])[0]);
        // compressedSize is expected to equal the summed lengths of the written files, and
        // originalSize the summed lengths of the three inputs.
        assertEquals(total(out), show.compressTask.compressedSize);
        assertEquals(total(pics), show.compressTask.originalSize);
        List<String> t = dialogTexts();
        // Each label has two spaces after the colon, and the text has to match exactly for
        // contains to succeed.
        assertTrue(t.toString(), t.contains("Total Original Size:  " + ImageItemShow.formatFileSize(show, total(pics))));
        assertTrue(t.toString(), t.contains("Total Resized Size:  " + ImageItemShow.formatFileSize(show, total(out))));
        assertTrue(t.toString(), t.contains(ImageItemShow.formatSavedSize(show, total(pics), total(out))));
    }

    @Test
    public void changeResolutionScalesDownAndReportsTheSizes() throws Exception {
        startTask(R.id.reResolutionMultipleImages, R.id.resolutionSeekBar, 50, R.id.resolutionOKButton);
        assertEquals(4.5f, show.resolutionTask.scale, 0.001f); // bar 50 -> 50% -> factor 4.5
        waitFor(() -> latestHas(R.id.totalSavedSize));
        File[] out = saved();
        assertEquals(3, out.length);
        // At factor 4.5, 400 / 4.5 = 88.9 and 300 / 4.5 = 66.7 become 89 x 67. out[2] is the
        // rotated picture, turned upright first, so it comes out as 67 x 89.
        assertEquals(Arrays.toString(new int[]{89, 67}), Arrays.toString(size(out[0])));
        assertEquals(Arrays.toString(new int[]{67, 89}), Arrays.toString(size(out[2])));
        assertEquals(total(out), show.resolutionTask.compressedSize);
        List<String> t = dialogTexts();
        assertTrue(t.toString(), t.contains("Total Original Size:  " + ImageItemShow.formatFileSize(show, total(pics))));
        assertTrue(t.toString(), t.contains("Total Resized Size:  " + ImageItemShow.formatFileSize(show, total(out))));
    }

    @Test
    public void cancelStopsTheRunningTaskAndShowsTheTotalsSoFar() throws Exception {
        // Counted down once the task reaches its second picture, which tells the test when to
        // press Cancel.
        CountDownLatch second = new CountDownLatch(1);
        // The task logs "A <file>" before writing each picture: hold it at the second one until
        // Cancel has been pressed.
        ShadowLog.stream = new PrintStream(System.out) {
            int seen;
            @Override public void println(String line) {
                // The task's log lines pass through this stream. On the second "Done: A " line it
                // releases the latch and then sleeps 5 s on the task's own thread, which holds the
                // task mid-run while Cancel is pressed.
                if (line.contains("Done: A ") && ++seen == 2) {
                    second.countDown();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // cancel(true) interrupts the task's thread: go on with the second picture
                    }
                }
            }
        };
        startTask(R.id.reduceMultipleImages, R.id.reduceSeekBar, 40, R.id.reduceOKButton);
        waitFor(() -> second.getCount() == 0);
        // Pressed while the task is held at its second picture.
        show.compressTask.progressDialog.findViewById(R.id.reduceCancelButton).performClick();
        waitFor(() -> ShadowToast.showedToast("Process Cancelled !"));
        assertTrue(show.compressTask.isCancelled());
        File[] out = saved();
        assertEquals(2, out.length); // the picture being written is finished, the third is not started
        assertEquals(total(out), show.compressTask.compressedSize);
        // Only the two pictures that were handled, newest and rotated, count toward originalSize.
        assertEquals(total(pics[0], pics[1]), show.compressTask.originalSize);
        assertTrue(latestHas(R.id.totalSavedSize));
        assertTrue(dialogTexts().contains("Total Resized Size:  " + ImageItemShow.formatFileSize(show, total(out))));
    }

    @Test
    public void anEmptyFolderShowsNoPicturesAndClosesItsQuery() {
        // This folder has no MediaStore rows and is never created, so the query returns nothing.
        ImageHolder.getInstance().folderPath = new File(dir, "Empty").getAbsolutePath() + "/";
        ImageItemShow empty = Robolectric.buildActivity(ImageItemShow.class).setup().get();
        assertEquals(0, empty.imageList.size());
        // Confirms the query's cursor is closed even when it returned no rows.
        assertTrue(TestMedia.cursorsClosed());
    }

    /** Runs the reduce or resolution task on the first picture (still selected after a task). */
    private void runOnFirst(int menuId, int barId, int progress, int okId) {
        // The selection survives a task, so position 0 is selected only when the action mode has
        // ended. Selecting it again while it is selected would toggle it off.
        if (show.actionMode == null) select(0);
        menu(menuId);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SeekBar) d.findViewById(barId)).setProgress(progress);
        d.findViewById(okId).performClick();
    }

    @Test
    public void picturesAlreadyInTheOutputFolderAreMeasuredBeforeTheyAreReplaced() throws Exception {
        // The input folder is the output folder itself, so each result replaces the input file
        // with the same name.
        dir = new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN");
        dir.mkdirs();
        File own = picture("own.jpg", 400, 0);
        ImageHolder.getInstance().folderPath = dir.getAbsolutePath() + "/";
        show = Robolectric.buildActivity(ImageItemShow.class).setup().get();
        assertEquals(1, grid().getAdapter().getItemCount());

        long original = own.length();
        runOnFirst(R.id.reduceMultipleImages, R.id.reduceSeekBar, 40, R.id.reduceOKButton);
        waitFor(() -> show.compressTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(own.length() < original); // the reduced copy replaced it
        // originalSize must hold the length from before the replacement; if it were measured
        // afterwards, it would equal the reduced size.
        assertEquals(original, show.compressTask.originalSize);

        long reduced = own.length();
        runOnFirst(R.id.reResolutionMultipleImages, R.id.resolutionSeekBar, 50, R.id.resolutionOKButton);
        waitFor(() -> show.resolutionTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(own.length() < reduced);
        // The second pass takes the already reduced file as its input, so its original size is the
        // reduced length.
        assertEquals(reduced, show.resolutionTask.originalSize);
    }

    @Test
    public void detailsShowsSizeCountFolderAndPath() throws Exception {
        select(1, 2);
        menu(R.id.details);
        waitFor(() -> latestHas(R.id.totalImages));
        List<String> t = dialogTexts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList(
                "Total Size  : " + ImageItemShow.formatFileSize(show, total(pics[1], pics[2])),
                "Selected Images  : 2", "Folder  : ShowTest", "Path  : " + dir.getAbsolutePath())));
    }

    @Test
    public void shareSendsOneOrSeveralPicturesThroughTheFileProvider() throws Exception {
        select(1);
        menu(R.id.shareImage);
        // The started intent is a chooser, and the actual send intent is stored in its
        // EXTRA_INTENT.
        Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zaldanex.imagin.provider", uri.getAuthority());
        // Reading the URI back through the content resolver and comparing bytes shows that the
        // provider serves the picture's file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(pics[1].toPath()), in.readAllBytes());
        }
        // Position 1 is still selected, so adding 0 sends two pictures with ACTION_SEND_MULTIPLE,
        // listed in grid order.
        select(0);
        menu(R.id.shareImage);
        Intent multiple = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        ArrayList<Uri> uris = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/newest.png"));
        assertTrue(uris.get(1).getPath().endsWith("/rotated.jpg"));
    }

    private void confirmDelete() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the confirmation's positive button, then idles the main looper so the posted
        // deletion work runs.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheFilesAndEmptyFolderSaysSo() {
        select(0, 2);
        menu(R.id.delete);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains("Are you sure to delete (2 Items) ?"));
        confirmDelete();
        assertFalse(pics[0].exists());
        assertFalse(pics[2].exists());
        assertTrue(pics[1].exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals(pics[1].getAbsolutePath(), show.imageList.get(0).path);
        assertNull(show.actionMode);
        // The deleted picture's path has been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pics[0].getAbsolutePath()));
        // "Empty !" must not appear while one picture remains; it is expected only after the last
        // delete below.
        assertFalse(ShadowToast.showedToast("Empty !"));

        select(0);
        menu(R.id.delete);
        confirmDelete();
        assertFalse(pics[1].exists());
        assertEquals(0, grid().getAdapter().getItemCount());
        assertTrue(ShadowToast.showedToast("Empty !"));
        assertEquals(View.VISIBLE, show.findViewById(R.id.adViewMainFolderReactAngle).getVisibility());
    }
}
