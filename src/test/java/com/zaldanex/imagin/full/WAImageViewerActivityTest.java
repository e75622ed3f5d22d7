/*
 * Tests WAImageViewerActivity as opened from the WhatsApp pictures grid, on the folder that
 * WhatsFixture.make(false) builds. The first test taps the second cell and checks the viewer opens
 * on that page. It then shares the picture, saves a copy into Pictures/WhatsAppHidden with a
 * media-scanner broadcast, and deletes pictures until the viewer finishes. The second test blocks
 * the save folder and the delete, to check that each failure shows a toast and leaves the picture
 * in place. deleteShown is shared by both tests and checks that the confirmation names the file
 * being deleted.
 */
package com.zaldanex.imagin.full;

import static com.zaldanex.imagin.whats.WhatsFixture.cell;
import static com.zaldanex.imagin.whats.WhatsFixture.settle;
import static com.zaldanex.imagin.whats.WhatsFixture.shared;
import static com.zaldanex.imagin.whats.WhatsFixture.stream;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.whats.WhatAppPImagesActivity;
import com.zaldanex.imagin.whats.WhatsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WAImageViewerActivityTest {

    /**
     * The dialog's message must equal the given absolute path, so a confirmation for a different
     * file fails the test; settle runs after the positive click and before the caller asserts.
     */
    private static void deleteShown(WAImageViewerActivity viewer, String path) {
        viewer.findViewById(R.id.waFullImageDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(path, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void viewerPagesFromTappedFileSharesSavesAndDeletes() throws Exception {
        WhatsFixture.make(false);
        WhatAppPImagesActivity grid = Robolectric.buildActivity(WhatAppPImagesActivity.class).setup().get();
        // Robolectric only records the started intent, so the test builds the viewer itself from
        // that intent.
        cell(grid.findViewById(R.id.recycler_view_whats_app), 1, R.id.folderPicWhatApp).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(WAImageViewerActivity.class.getName(), open.getComponent().getClassName());

        WAImageViewerActivity viewer = Robolectric.buildActivity(WAImageViewerActivity.class, open).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.wa_image_view_pager2Id);
        assertEquals(1, pager.getCurrentItem());
        File tapped = new File(viewer.images.get(1).filePath);
        // Index 1 in both the grid and the viewer holds p_old.jpg, so the viewer keeps the grid's
        // order.
        assertEquals("p_old.jpg", tapped.getName());

        viewer.findViewById(R.id.waFullImageShare).performClick();
        Intent send = shared(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(stream(send).getPath().endsWith("/p_old.jpg"));

        viewer.findViewById(R.id.waFullImageSave).performClick();
        File saved = new File(WhatsFixture.root(), "Pictures/WhatsAppHidden/p_old.jpg");
        // The saved copy must match the tapped file byte for byte.
        assertArrayEquals(Files.readAllBytes(tapped.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // get(0) takes the first broadcast of this test, which must be the scan request; action
        // and data are joined so one assertEquals reports both.
        Intent scan = shadowOf(viewer.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + " " + Uri.fromFile(saved), scan.getAction() + " " + scan.getData());

        deleteShown(viewer, tapped.getAbsolutePath());
        assertFalse(tapped.exists());
        // Three pictures remain after deleting one, and the viewer stays open.
        assertEquals(3, viewer.adapter.getItemCount());
        assertFalse(viewer.isFinishing());

        pager.setCurrentItem(0, false);
        settle();
        // The bound of 5 exceeds the three pictures left, so the loop ends by the empty check;
        // each pass deletes the picture at index 0, which deleteShown confirms is the one named in
        // the dialog.
        for (int i = 0; i < 5 && !viewer.images.isEmpty(); i++) {
            File shown = new File(viewer.images.get(0).filePath);
            deleteShown(viewer, shown.getAbsolutePath());
            assertFalse(shown.exists());
        }
        // Deleting the last picture finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void failedSaveAndDeleteSaySoAndKeepThePicture() throws Exception {
        WhatsFixture.make(false);
        WhatAppPImagesActivity grid = Robolectric.buildActivity(WhatAppPImagesActivity.class).setup().get();
        cell(grid.findViewById(R.id.recycler_view_whats_app), 0, R.id.folderPicWhatApp).performClick();
        WAImageViewerActivity viewer = Robolectric.buildActivity(WAImageViewerActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();

        // The save folder cannot be made where a file named Pictures stands.
        assertTrue(new File(WhatsFixture.root(), "Pictures").createNewFile());
        viewer.findViewById(R.id.waFullImageSave).performClick();
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());

        // File.delete fails on a folder that holds a file, as on a file the app may not delete.
        File shown = new File(viewer.images.get(0).filePath);
        assertTrue(shown.delete() && shown.mkdir() && new File(shown, "inside").createNewFile());
        deleteShown(viewer, shown.getAbsolutePath());
        assertTrue(shown.exists());
        // All four pictures remain after the failed delete.
        assertEquals(4, viewer.adapter.getItemCount());
        // The latest toast is now the delete failure, replacing the save failure read earlier.
        assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
    }
}
