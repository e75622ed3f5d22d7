/*
 * Answers the confirm button of the delete dialog for one of three grid screens, picked by which
 * constructor was used. It asks the screen's adapter for the selected positions, calls deleteItem
 * on each from the highest position down, and refreshes the grid. If the screen's list is empty
 * afterwards, the screen finishes. In every case the action mode ends last.
 */
package helpers;

import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;

import com.zaldanex.imagin.whats.WhatAppPImagesActivity;
import com.zaldanex.imagin.whats.WhatAppSImagesActivity;
import com.zaldanex.imagin.whats.WhatAppSVideosActivity;

import java.util.List;

/**
 * The Delete button of the private-images, sent-images and sent-videos grids (the constructor used
 * sets the kind): deletes the selected files from the last selected position down, closes the grid
 * when nothing is left, and finishes the action mode, as DialogConfirmListener kind 2 does for the
 * private-videos grid.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 for the private images grid, 1 for the sent images grid, 2 for the sent videos grid; the
     * switch casts owner to match.
     */
    public final int kind;
    public final Object owner;
    public final ActionMode mode;

    public DeleteClickListener(WhatAppPImagesActivity.MultiSelectCallback owner, ActionMode mode) {
        this.kind = 0;
        this.owner = owner;
        this.mode = mode;
    }

    public DeleteClickListener(WhatAppSImagesActivity.ActionModeCallback owner, ActionMode mode) {
        this.kind = 1;
        this.owner = owner;
        this.mode = mode;
    }

    public DeleteClickListener(WhatAppSVideosActivity.ActionCallback owner, ActionMode mode) {
        this.kind = 2;
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                WhatAppPImagesActivity activity = ((WhatAppPImagesActivity.MultiSelectCallback) owner).outer;
                List<Integer> selectedPositions = activity.adapter.getSelectedPositions();
                // The positions come in ascending order, and they are walked from the end. If
                // deleteItem shifts later entries down, deleting higher positions first keeps the
                // lower ones valid: with [1, 3], 3 goes first and then 1, whereas deleting 1 first
                // would move the old 3 to 2.
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    activity.adapter.deleteItem(selectedPositions.get(i));
                }
                activity.adapter.notifyDataSetChanged();
                // Checked after the deletes, so the screen closes only when the last item was
                // removed.
                if (activity.items.isEmpty()) {
                    activity.adapter.notifyDataSetChanged();
                    activity.items.clear();
                    activity.finish();
                }
                break;
            }
            case 1: {
                // Same steps as kind 0, against the sent images screen's imagesAdapter and
                // imageList.
                WhatAppSImagesActivity activity = ((WhatAppSImagesActivity.ActionModeCallback) owner).outer;
                List<Integer> selectedPositions = activity.imagesAdapter.getSelectedPositions();
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    activity.imagesAdapter.deleteItem(selectedPositions.get(i));
                }
                activity.imagesAdapter.notifyDataSetChanged();
                if (activity.imageList.isEmpty()) {
                    activity.imagesAdapter.notifyDataSetChanged();
                    activity.imageList.clear();
                    activity.finish();
                }
                break;
            }
            default: {
                // Same steps again for the sent videos screen, using its adapter and mediaList.
                WhatAppSVideosActivity activity = ((WhatAppSVideosActivity.ActionCallback) owner).outer;
                List<Integer> selectedPositions = activity.adapter.getSelectedPositions();
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    activity.adapter.deleteItem(selectedPositions.get(i));
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.mediaList.isEmpty()) {
                    activity.adapter.notifyDataSetChanged();
                    activity.mediaList.clear();
                    activity.finish();
                }
            }
        }
        // Runs for every kind after the deletes, ending selection mode whether or not the screen
        // is closing.
        mode.finish();
    }
}
