/*
 * Robolectric tests that drive MainActivity through its launch, the folder grid, the permission
 * callback, the toolbar menu, the drawer and incoming share or view intents. Each test starts from
 * setUp, then sets up its own state: it grants permissions, writes pictures with picture() so the
 * MediaStore has folders, and calls layout() so the grid and drawer have rows that findText can
 * search. Menu and drawer actions are taken through the real views. Results of started activities
 * are fed back with ShadowActivity.receiveResult, and cropThroughMenu chains the picker result, a
 * real UCropActivity and its result. Saves that finish off the main thread are awaited with
 * waitFor.
 */
package com.zaldanex.imagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;
import com.zaldanex.imagin.intent.IntentActivity;
import com.zaldanex.imagin.whats.WhatsAppActivities;

import java.io.File;
import java.io.FileOutputStream;

import model.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {


    /**
     * Set again before every test and shared by the helpers for permissions, the content resolver,
     * the package manager shadow and the recorded broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, and the permission test later checks TestMedia.cursorsClosed, so
        // the two are used as a pair.
        TestMedia.install();
    }

    /**
     * Grants all three permissions; the permission test shows that any one of them is enough for
     * MainActivity to skip its request.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Writes a real 40x30 JPEG filled with one colour and inserts a MediaStore row for it. The
     * bucket name is the last folder segment, so picture("Pictures/Old", "a.jpg", RED, 100) lands
     * in bucket "Old" with date 100.
     */
    private File picture(String folder, String name, int color, long dateAdded) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        // The 40x30 size is what the crop test later reads back as "Resolution : 40W x 30H".
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        // The bucket id is the folder path's hash, so every picture written to the same folder
        // shares one bucket; this is how a.jpg and c.jpg collapse into the single "Old" cell.
        v.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().hashCode());
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /**
     * Measures and lays out the whole window at exactly 480x800. Without this the RecyclerViews
     * have no child views, so getChildAt(0) and findText would find nothing.
     */
    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null.
     * contentEquals compares against any CharSequence, so styled text still matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (Glide and AsyncTask work on real threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds. On timeout it returns
        // quietly, so the caller's own assertion is what fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted just as the condition turned true, such as the
        // dialog's views being filled in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the toolbar's menu item (the menu that onCreateOptionsMenu inflated). */
    private static void clickMenu(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when an item with that id exists and was
        // handled, so a missing or ignored menu item fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /**
     * Adds a fake resolving activity for the intent. The camera, picker and store tests call this
     * before the action so that the intent resolves.
     */
    private void registerHandler(Intent intent) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.handler";
        ri.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    // The launcher intent from the manifest starts MainActivity with its toolbar as action bar
    @Test
    public void launcherIntentStartsMainActivityWithToolbarAsActionBar() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must name MainActivity, not some other start screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A title set through the support action bar shows on the toolbar only if the toolbar was
        // installed as the action bar.
        activity.getSupportActionBar().setTitle("Folders");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Folders", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon()); // the drawer toggle's icon
    }

    @Test
    public void gridListsOneCellPerFolderNewestFirstAndOpensTheTappedFolder() throws Exception {
        grantAll();
        // Two folders with dates 100, 300 and 200: "New" holds the newest picture (300), so
        // newest-first ordering puts it in the first cell, while "Old" (100 and 200) comes second.
        picture("Pictures/Old", "a.jpg", Color.RED, 100);
        picture("DCIM/New", "b.jpg", Color.GREEN, 300);
        picture("Pictures/Old", "c.jpg", Color.BLUE, 200);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.folderRecycler);
        // Three pictures but two cells, because grouping is by bucket.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        layout(activity);
        assertNotNull(findText(grid, "Old"));
        // Searching only the first child proves the ordering, not just that "New" is present
        // somewhere.
        View newest = findText(grid.getChildAt(0), "New");
        assertNotNull(newest);

        // Tapping the first cell must start ImageItemShow and leave the folder in the ImageHolder
        // singleton for that screen to read.
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageItemShow.class.getName(), next.getComponent().getClassName());
        // The stored folder path carries a trailing slash.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/New").getAbsolutePath() + "/",
                ImageHolder.getInstance().folderPath);
        assertEquals("New", ImageHolder.getInstance().folderName);
    }

    @Test
    public void permissionsAreAskedAndTheResultRebuildsGridOrOpensSettings() {
        // No permissions are granted here, so setup makes a request, and the grid has no adapter
        // until the result arrives.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(6969, request.requestCode);
        assertNull(((RecyclerView) activity.findViewById(R.id.folderRecycler)).getAdapter());

        // denied without rationale: toast and the app's settings page
        activity.onRequestPermissionsResult(6969, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // The result value -1 is PackageManager.PERMISSION_DENIED; the denial path shows a toast
        // and opens the app's settings page through a package: URI.
        assertEquals("Allow Storage & Camera Permission", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zaldanex.imagin", settings.getDataString());

        // granted: the grid is built, and the empty MediaStore's cursor is closed
        grantAll();
        // The value 0 is PERMISSION_GRANTED; the same callback then builds the grid.
        activity.onRequestPermissionsResult(6969, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertNotNull(((RecyclerView) activity.findViewById(R.id.folderRecycler)).getAdapter());
        assertTrue(TestMedia.cursorsClosed());

        // one of the three granted is enough: no request, the grid is built at once
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertNotNull(((RecyclerView) second.findViewById(R.id.folderRecycler)).getAdapter());
    }

    private Intent cropThroughMenu(MainActivity activity, File input) {
        clickMenu(activity, R.id.action_setting_crop);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(33333, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is only created, never tapped, so the result passed back is whatever it
        // recorded while starting; for the unreadable file that is the error the last crop test
        // checks.
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        return crop.intent;
    }

    @Test
    public void cropWritesJpegAndShowsSavedDialog() throws Exception {
        grantAll();
        File input = picture("DCIM/Camera", "in.jpg", Color.MAGENTA, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cropThroughMenu(activity, input);
        // The save finishes off the main thread, so the test waits until a dialog exists before
        // checking the file.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // Exactly one file in Pictures/ImagIN proves a single write.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN").listFiles();
        assertEquals(1, saved.length);
        // The name must be a dashed date, an ampersand, a dashed time whose last field has one or
        // two digits, a space, any text and ".jpg".
        assertTrue(saved[0].getName().matches("\\d{4}-\\d{2}-\\d{2}&\\d{2}-\\d{2}-\\d{1,2} .+\\.jpg"));
        assertEquals(saved[0].getAbsolutePath(), activity.savedImagePath);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Resolution : 40W x 30H", ((TextView) dialog.findViewById(R.id.textName)).getText().toString());
        // Size text rule: up to 1023 bytes prints in bytes, above that in whole kilobytes by
        // integer division, so 900 gives "900B" and 1500 gives "1KB".
        long size = saved[0].length();
        assertEquals("New Image Size: " + (size <= 1023 ? size + "B" : size / 1024 + "KB"),
                ((TextView) dialog.findViewById(R.id.newImageSize)).getText().toString());
        // The saved file must be announced with a media scanner broadcast carrying its file URI.
        boolean scanned = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            scanned |= "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(b.getAction())
                    && Uri.fromFile(saved[0]).equals(b.getData());
        }
        assertTrue(scanned);

        // Share sends the saved file through the FileProvider; Done closes the dialog
        dialog.findViewById(R.id.shareImageFromDialog).performClick();
        // Share starts a chooser whose inner intent carries a content URI; its path segment
        // "/pictures/ImagIN/" is the provider's mapping of the save folder.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("/pictures/ImagIN/" + saved[0].getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        dialog.findViewById(R.id.dismissFromDialogId).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void cropThatCannotBeSavedSaysSoAndShowsNoSavedDialog() throws Exception {
        grantAll();
        File input = picture("DCIM/Camera", "in.jpg", Color.MAGENTA, 1);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // First the save folder cannot be made, then the file in it cannot be opened.
        for (File blocker : new File[]{pictures, new File(pictures, "ImagIN")}) {
            blocker.getParentFile().mkdirs();
            assertTrue(blocker.createNewFile());
            // Clearing the toasts keeps the previous round's message from satisfying this round's
            // wait.
            ShadowToast.reset();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            cropThroughMenu(activity, input);
            waitFor(() -> "Could not save".equals(ShadowToast.getTextOfLatestToast()));
            // The blocker's name is the assertion message, so a failure shows which round broke.
            assertEquals(blocker.getName(), "Could not save", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            // The progress bar must be hidden again after a failed save.
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            // Removing the blocker lets the next round and later tests save normally.
            assertTrue(blocker.delete());
        }
    }

    @Test
    public void cropOfUnreadablePictureShowsTheCropError() throws Exception {
        grantAll();
        // A file of plain text in the cache folder that no image decoder can read.
        File bad = new File(app.getCacheDir(), "bad.jpg");
        try (FileOutputStream os = new FileOutputStream(bad)) {
            os.write("not a picture".getBytes());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cropThroughMenu(activity, bad);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cannot decode"));
        // listFiles returns null because the save folder was never created, so nothing was
        // written.
        assertNull(new File(Environment.getExternalStorageDirectory(), "Pictures/ImagIN").listFiles());
    }

    @Test
    public void cameraPhotoOpensIntentActivityWithItsContentUri() throws Exception {
        grantAll();
        // Without a registered handler the capture intent would not resolve in the test.
        registerHandler(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(activity, R.id.action_setting_camera);
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The activity records where the camera should write; that path must be in DCIM/Camera.
        File photo = new File(activity.cameraImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), photo.getParentFile());
        // No camera runs, so the test writes three bytes itself to stand for the taken photo.
        try (FileOutputStream os = new FileOutputStream(photo)) {
            os.write(new byte[]{1, 2, 3});
        }
        // Camera results come back with null data; the activity must rely on its recorded path.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentActivity.class.getName(), next.getComponent().getClassName());
        // The photo is handed on as a content URI under the provider's camera path, not as the raw
        // file path.
        assertEquals("content://com.zaldanex.imagin.provider/camera/" + photo.getName(), next.getStringExtra("path"));
        assertEquals(Uri.fromFile(photo), shadowOf(app).getBroadcastIntents().get(0).getData());
    }

    @Test
    public void pickedPictureOpensIntentActivity() {
        grantAll();
        // The picker intent is registered with its type and category so that it resolves.
        registerHandler(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(activity, R.id.action_setting_pick);
        Intent get = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picked.toString(), next.getStringExtra("path"));
    }

    /**
     * Clicks the parent of the matching label, which is the drawer row; tests call layout() first
     * so the rows exist to be searched.
     */
    private void clickDrawerItem(MainActivity activity, String title) {
        View text = findText(activity.findViewById(R.id.nav_view), title);
        assertNotNull(title, text);
        ((View) text.getParent()).performClick();
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        grantAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(activity);
        ShadowActivity shadow = shadowOf(activity);

        // Build values are fixed so the device line of the feedback body is predictable.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google Pixel 7");
        clickDrawerItem(activity, "Feedback");
        // Feedback starts a chooser whose inner intent is an rfc822 email with one address and a
        // body including the display size.
        Intent email = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("developer@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\n Display Width  :"));
        // a model that already names its maker is the device name on its own
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\n Device :Google Pixel 7\n"));

        // no store app: rating falls back to the web page
        shadowOf(app).checkActivities(true);
        registerHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zaldanex.imagin")));
        clickDrawerItem(activity, "Rate Us");
        assertEquals("https://play.google.com/store/apps/details?id=com.zaldanex.imagin", shadow.getNextStartedActivity().getDataString());
        registerHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zaldanex.imagin")));
        clickDrawerItem(activity, "Check Update");
        assertEquals("market://details?id=com.zaldanex.imagin", shadow.getNextStartedActivity().getDataString());
        // Turned off again so the remaining drawer intents are recorded without handlers.
        shadowOf(app).checkActivities(false);

        clickDrawerItem(activity, "Share App");
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zaldanex.imagin"));

        // This item shows a wait toast before starting its activity.
        clickDrawerItem(activity, "WhatsApp Files");
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(WhatsAppActivities.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        clickDrawerItem(activity, "Exit");
        // Exit finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsDialogLinksToStoreAndCloses() {
        // No permissions are granted; the dialog does not depend on them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(activity);
        clickDrawerItem(activity, "More Apps");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each of the three rows opens one store page, and the close button dismisses the dialog.
        dialog.findViewById(R.id.linearFFF).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fastfacebookfiledownloader",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.linerFlash).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flashlight",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.linerStatus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.statusdownloaderfree",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.moreAppsClose).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void sharedOrViewedPictureOpensIntentActivity() {
        Uri stream = Uri.parse("content://media/external/images/media/3");
        // A SEND with an image stream and a VIEW with image data must both be passed on at launch
        // to IntentActivity, with the URI string as its "path" extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, stream);
        MainActivity sent = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent next = shadowOf(sent).getNextStartedActivity();
        assertEquals(IntentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stream.toString(), next.getStringExtra("path"));

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(stream, "image/png");
        MainActivity viewed = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals(stream.toString(), shadowOf(viewed).getNextStartedActivity().getStringExtra("path"));
    }
}
