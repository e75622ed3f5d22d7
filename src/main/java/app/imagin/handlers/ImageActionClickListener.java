/*
 * Routes a click to one of four image actions, chosen by the constructor that built the listener.
 * They are: starting a resolution change for images selected in a dialog, flipping a zoomable
 * image top to bottom, rotating a preview image in 90-degree steps, or confirming a quality choice
 * in a resize sheet. Each constructor sets action to a value from 0 to 3 and stores the objects it
 * needs in untyped fields. onClick casts those fields back according to action, so target and view
 * types must match it.
 */
package app.imagin.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.imageedit.FlipRotateFragment;
import app.imageedit.FlipRotateFragment2;
import app.imageedit.ResizeBottomSheet;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.home.TouchImageView;


import java.util.ArrayList;
import java.util.Locale;

public final class ImageActionClickListener implements View.OnClickListener {
    /**
     * Only 0 to 3 are ever set; 3 is handled by the default branch.
     */
    public final int action;
    public final Object target;
    public final Object view;

    public ImageActionClickListener(ImageItemShow target, AlertDialog view) {
        this.action = 0;
        this.target = target;
        this.view = view;
    }

    public ImageActionClickListener(FlipRotateFragment target, TouchImageView view) {
        this.action = 1;
        this.target = target;
        this.view = view;
    }

    public ImageActionClickListener(FlipRotateFragment2 target, ImageView view) {
        this.action = 2;
        this.target = target;
        this.view = view;
    }

    public ImageActionClickListener(ResizeBottomSheet target, AppCompatTextView view) {
        this.action = 3;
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
                // The task is built with the number of selected paths and the current ratio. It is
                // stored in resolutionTask before execute, so the screen keeps a handle on it.
                ImageItemShow.ResolutionTask resolutionTask = imageItemShow.new ResolutionTask(selectedPaths.size(), imageItemShow.ratio);
                imageItemShow.resolutionTask = resolutionTask;
                resolutionTask.execute(new ArrayList[]{selectedPaths});
                // The dialog closes only after the task has been started.
                appDialog.dismiss();
                return;
            }
            case 1: {
                FlipRotateFragment flipRotateFragment = (FlipRotateFragment) this.target;
                TouchImageView touchImageView = (TouchImageView) this.view;
                // Scaling by (1, -1) mirrors the y axis; createBitmap applies flipMatrix to a new
                // copy of the bitmap the view shows, with filtering on, and keeps its width and
                // height.
                if (flipRotateFragment.flipMatrix.postScale(1.0f, -1.0f)) {
                    flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                    flipRotateFragment.flipMatrix.preScale(1.0f, -1.0f);
                    Bitmap bitmap = flipRotateFragment.sourceBitmap;
                    flipRotateFragment.resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.flipMatrix, true);
                    touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                }
                // Reads the drawable again, so if the branch above ran, this step starts from the
                // bitmap that branch just displayed.
                flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                flipRotateFragment.flipMatrix.preScale(1.0f, -1.0f);
                Bitmap bitmap2 = flipRotateFragment.sourceBitmap;
                flipRotateFragment.resultBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.flipMatrix, true);
                touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                return;
            }
            case 2: {
                FlipRotateFragment2 flipRotateFragment2 = (FlipRotateFragment2) this.target;
                ImageView imageView = (ImageView) this.view;
                // Started afresh on each click: the two turns below then add up to 90 degrees.
                flipRotateFragment2.scaleMatrix.reset();
                // postRotate adds to the turn the matrix already holds, so each createBitmap call
                // below uses every rotation made since the reset.
                if (flipRotateFragment2.scaleMatrix.postRotate(90.0f)) {
                    flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    flipRotateFragment2.scaleMatrix.postRotate(90.0f);
                    Bitmap bitmap3 = flipRotateFragment2.previewBitmap;
                    // When the matrix holds a 90 or 270 degree turn, the result's sides swap: a
                    // 400 by 300 bitmap comes back 300 by 400.
                    flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.scaleMatrix, true);
                    imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                }
                flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                flipRotateFragment2.scaleMatrix.postRotate(90.0f);
                Bitmap bitmap4 = flipRotateFragment2.previewBitmap;
                flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(bitmap4, 0, 0, bitmap4.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.scaleMatrix, true);
                imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                return;
            }
            default: {
                ResizeBottomSheet resizeBottomSheet = (ResizeBottomSheet) this.target;
                TextView textView = (AppCompatTextView) this.view;
                // The listener receives the chosen quality and key before the label is updated and
                // the sheet is dismissed.
                resizeBottomSheet.listener.onQualityChosen(resizeBottomSheet.quality, resizeBottomSheet.key);
                // For example, quality 75 shows "Quality : 75%"; %% prints a literal percent sign,
                // and the default locale formats the digits.
                textView.setText(String.format(Locale.getDefault(), "Quality : %d%%", Integer.valueOf(resizeBottomSheet.quality)));
                resizeBottomSheet.dismiss();
                return;
            }
        }
    }
}
