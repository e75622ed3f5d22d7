/*
 * Robolectric tests for the four WhatsApp grid activities. They check the order in which each grid
 * lists its files and how many columns it uses. They also drive the action mode through
 * long-press, tap, share, select-all and delete. The helpers `menu` and `delete` call the
 * action-mode callback directly and then `settle`, so the assertions that follow see the finished
 * result. Each check reads the activity's own list field and its `actionMode` field, so the fields
 * under test are shared between the activity and the test.
 */
package com.zaldanex.imagin.whats;

import static com.zaldanex.imagin.whats.WhatsFixture.cell;
import static com.zaldanex.imagin.whats.WhatsFixture.names;
import static com.zaldanex.imagin.whats.WhatsFixture.settle;
import static com.zaldanex.imagin.whats.WhatsFixture.shared;
import static com.zaldanex.imagin.whats.WhatsFixture.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.imagin.handlers.ImageData;

@RunWith(RobolectricTestRunner.class)
public class WhatsGridsTest {

    /**
     * Runs before every test, so each test starts from the folders that `WhatsFixture.make(true)`
     * has just prepared.
     */
    @Before
    public void makeFolders() throws Exception {
        WhatsFixture.make(true);
    }

    /**
     * The span count is the number of columns. The cast assumes the grid was given a
     * `GridLayoutManager`; any other layout manager throws `ClassCastException` here.
     */
    private static int columns(Activity activity, int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    /**
     * Picks the item from the mode's own menu by id and hands it to `onActionItemClicked`, the
     * same entry point a toolbar tap reaches. `settle` follows so that posted work is done before
     * the caller asserts.
     */
    private static void menu(ActionMode.Callback callback, ActionMode mode, int id) {
        callback.onActionItemClicked(mode, mode.getMenu().findItem(id));
        settle();
    }

    /** Presses Delete in the action mode, checks the question, confirms. */
    private static void delete(ActionMode.Callback callback, ActionMode mode, String question) {
        menu(callback, mode, R.id.delete);
        // The latest dialog is the confirmation that Delete has just opened. Its message must
        // match the question exactly, including the item count.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms the deletion; `settle` then lets the grid update before the
        // caller checks files and lists.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Each list is compared in exact order, so any change to how an activity sorts its files fails
     * here. The two image grids expect 4 columns and the two video grids expect 3. Each activity
     * keeps its list in a differently named field.
     */
    @Test
    public void gridsListEachFolderNewestFirstInTheCodesOrder() {
        WhatAppPImagesActivity pImages = Robolectric.buildActivity(WhatAppPImagesActivity.class).setup().get();
        assertEquals(Arrays.asList("p_new.jpg", "p_old.jpg", "bp.jpg", "ap.png"), names(pImages.items));
        assertEquals(4, columns(pImages, R.id.recycler_view_whats_app));

        WhatAppPVideosActivity pVideos = Robolectric.buildActivity(WhatAppPVideosActivity.class).setup().get();
        assertEquals(Arrays.asList("v_new.mp4", "v_old.mp4", "bv.mp4"), names(pVideos.videoItems));
        assertEquals(3, columns(pVideos, R.id.recycler_view_whats_app_pv));

        WhatAppSImagesActivity sImages = Robolectric.buildActivity(WhatAppSImagesActivity.class).setup().get();
        assertEquals(Arrays.asList("s2.jpg", "s1.jpg", "bs.jpg"), names(sImages.imageList));
        assertEquals(4, columns(sImages, R.id.recycler_view_whats_app));

        WhatAppSVideosActivity sVideos = Robolectric.buildActivity(WhatAppSVideosActivity.class).setup().get();
        assertEquals(Arrays.asList("sv_new.mp4", "sv_old.mp4", "msv.mp4"), names(sVideos.mediaList));
        assertEquals(3, columns(sVideos, R.id.recycler_view_whats_app_sv));
    }

    @Test
    public void imageGridSelectsSharesSelectsAllAndDeletes() {
        WhatAppPImagesActivity activity = Robolectric.buildActivity(WhatAppPImagesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_whats_app);
        // A copy is taken because deleting shrinks `activity.items` itself, and the original
        // positions are still needed to find the deleted files.
        List<ImageData> shown = new ArrayList<>(activity.items);

        // A long-press opens the action mode with that one cell selected.
        cell(grid, 0, R.id.folderPicWhatApp).performLongClick();
        assertEquals("1 selected", activity.actionMode.getTitle().toString());
        cell(grid, 3, R.id.folderPicWhatApp).performClick();
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        // While the action mode is open, a tap only adds to the selection and starts no viewer
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu(activity.actionModeCallback, activity.actionMode, R.id.shareImage);
        Intent send = shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The URIs keep grid order: position 0 is p_new.jpg and position 3 is ap.png.
        assertTrue(uris.get(0).getPath().endsWith("/p_new.jpg"));
        assertTrue(uris.get(1).getPath().endsWith("/ap.png"));

        // Tapping cell 3 again deselects it. With one item left, share switches to `ACTION_SEND`
        // with a single stream from the app's provider authority.
        cell(grid, 3, R.id.folderPicWhatApp).performClick();
        menu(activity.actionModeCallback, activity.actionMode, R.id.shareImage);
        send = shared(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.zaldanex.imagin.provider", stream(send).getAuthority());
        assertTrue(stream(send).getPath().endsWith("/p_new.jpg"));

        // `multiple` toggles. The first press selects all four items. The second clears the
        // selection and ends the action mode, which leaves `actionMode` null.
        menu(activity.actionModeCallback, activity.actionMode, R.id.multiple);
        assertEquals(4, activity.adapter.getSelectedCount());
        assertEquals("4 selected", activity.actionMode.getTitle().toString());
        menu(activity.actionModeCallback, activity.actionMode, R.id.multiple);
        assertEquals(0, activity.adapter.getSelectedCount());
        assertNull(activity.actionMode);

        // The earlier mode has ended, so a fresh long-press is needed to start a new one.
        // Positions 1 and 2 (p_old.jpg, bp.jpg) are selected.
        cell(grid, 1, R.id.folderPicWhatApp).performLongClick();
        cell(grid, 2, R.id.folderPicWhatApp).performClick();
        delete(activity.actionModeCallback, activity.actionMode, "Are you sure to delete (2 Items) ?");
        assertFalse(new File(shown.get(1).filePath).exists());
        assertFalse(new File(shown.get(2).filePath).exists());
        assertTrue(new File(shown.get(0).filePath).exists());
        assertEquals(Arrays.asList("p_new.jpg", "ap.png"), names(activity.items));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNull(activity.actionMode);
        // Two items remain, so the grid stays open; compare the delete-all case, where the
        // activity finishes.
        assertFalse(activity.isFinishing());
    }

    /** Long-presses the first cell, selects all, shares them, deletes them: the grid closes. */
    private static void shareAndDeleteAll(Activity activity, int gridId, int cellId, List<ImageData> items,
                                          Supplier<ActionMode> mode, ActionMode.Callback callback, String type) {
        // A copy is taken because the activity's list is emptied by the delete, as asserted
        // further down.
        List<ImageData> shown = new ArrayList<>(items);
        cell(activity.findViewById(gridId), 0, cellId).performLongClick();
        // The action mode is read through the `Supplier` on every step because the activity sets
        // the field on long-press and can replace or clear it later.
        menu(callback, mode.get(), R.id.multiple);
        menu(callback, mode.get(), R.id.shareImage);
        Intent send = shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(type, send.getType());
        // Every item is selected, so every file travels in one `EXTRA_STREAM` list.
        assertEquals(shown.size(), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        delete(callback, mode.get(), "Are you sure to delete (" + shown.size() + " Items) ?");
        for (ImageData data : shown) assertFalse(data.filePath, new File(data.filePath).exists());
        assertTrue(items.isEmpty());
        // An emptied grid finishes its activity, unlike the partial delete in the image test.
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs the delete-all flow on the other three grids, each with its own grid id, cell view id
     * and field names. The status-video grid names its callback `actionCallback`, and its cell is
     * `openVideo`.
     */
    @Test
    public void deletingEveryFileEmptiesAndClosesTheGrid() {
        WhatAppPVideosActivity pVideos = Robolectric.buildActivity(WhatAppPVideosActivity.class).setup().get();
        shareAndDeleteAll(pVideos, R.id.recycler_view_whats_app_pv, R.id.folderVideoWhatApp, pVideos.videoItems,
                () -> pVideos.actionMode, pVideos.actionModeCallback, "video/*");

        WhatAppSImagesActivity sImages = Robolectric.buildActivity(WhatAppSImagesActivity.class).setup().get();
        shareAndDeleteAll(sImages, R.id.recycler_view_whats_app, R.id.folderPicWhatApp, sImages.imageList,
                () -> sImages.actionMode, sImages.actionModeCallback, "image/*");

        WhatAppSVideosActivity sVideos = Robolectric.buildActivity(WhatAppSVideosActivity.class).setup().get();
        shareAndDeleteAll(sVideos, R.id.recycler_view_whats_app_sv, R.id.openVideo, sVideos.mediaList,
                () -> sVideos.actionMode, sVideos.actionCallback, "video/*");
    }
}
