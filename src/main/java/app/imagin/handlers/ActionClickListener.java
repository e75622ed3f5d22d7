/*
 * Routes a click to one of three actions, chosen by the constructor that built the listener:
 * starting compression of the images selected in a dialog, flipping a preview image top to bottom,
 * or reporting a chosen folder. Each constructor sets action to 0, 1 or 2 and keeps its two
 * arguments in the untyped target and view fields. onClick reads action and casts those fields
 * back to the matching types.
 */
package app.imagin.handlers;

import adapters.FolderAdapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.imageedit.FlipRotateFragment2;

import com.zaldanex.imagin.ImageItemShow;

import androidx.appcompat.app.AlertDialog;

import androidx.core.util.Pair;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 or 2 are ever set; onClick handles 2 in its default branch.
     */
    public final int action;
    public final Object target;
    public final Object view;

    public ActionClickListener(ImageItemShow target, AlertDialog view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public ActionClickListener(FlipRotateFragment2 target, ImageView view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    public ActionClickListener(FolderAdapter target, Pair<String, String> view) {
        this.action = 2;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ImageItemShow imageItemShow = (ImageItemShow) this.target;
                AlertDialog appDialog = (AlertDialog) this.view;
                ArrayList<String> selectedPaths = imageItemShow.imageAdapter.getSelectedPaths();
                // The task gets the number of selected paths and the current compressQuality. It
                // is stored in imageItemShow.compressTask before it starts, so the screen holds
                // the running task.
                ImageItemShow.CompressTask compressTask = imageItemShow.new CompressTask(selectedPaths.size(), imageItemShow.compressQuality);
                imageItemShow.compressTask = compressTask;
                // The whole selection list goes in as the single element of the varargs array.
                compressTask.execute(new ArrayList[]{selectedPaths});
                appDialog.dismiss();
                return;
            }
            case 1: {
                FlipRotateFragment2 flipRotateFragment2 = (FlipRotateFragment2) this.target;
                ImageView imageView = (ImageView) this.view;
                // Scaling by (1, -1) mirrors the y axis, so createBitmap below returns a copy of
                // the same width and height, upside down; filter true smooths the resampling.
                if (flipRotateFragment2.flipMatrix.postScale(1.0f, -1.0f)) {
                    flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    flipRotateFragment2.flipMatrix.preScale(1.0f, -1.0f);
                    Bitmap bitmap = flipRotateFragment2.previewBitmap;
                    flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.flipMatrix, true);
                    imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                }
                // The drawable is read again here, so when the branch above ran, this pass starts
                // from the bitmap that branch just set on the view.
                flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                flipRotateFragment2.flipMatrix.preScale(1.0f, -1.0f);
                Bitmap bitmap2 = flipRotateFragment2.previewBitmap;
                flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.flipMatrix, true);
                imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                return;
            }
            default: {
                FolderAdapter itemAdapter = (FolderAdapter) this.target;
                Pair<String, String> itemPair = (Pair<String, String>) this.view;
                // The pair's first and second strings go to the listener in that order.
                itemAdapter.listener.onFolderClick(itemPair.first, itemPair.second);
                return;
            }
        }
    }
}
