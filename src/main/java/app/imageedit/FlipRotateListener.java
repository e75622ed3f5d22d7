/*
 * Click listener that edits the image shown in FlipRotateFragment's TouchImageView: action 0
 * mirrors it left-right with the fragment's flipMatrix, and any other action turns it 90 degrees
 * counter-clockwise with rotateMatrix. Each step reads the bitmap now in the view into
 * sourceBitmap, renders it through the matrix with Bitmap.createBitmap into resultBitmap and shows
 * that, so edits stack on what is displayed.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zaldanex.imagin.home.TouchImageView;

public final class FlipRotateListener implements View.OnClickListener {
    /**
     * 0 selects the mirror; every other value selects the counter-clockwise turn.
     */
    public final int action;
    public final FlipRotateFragment fragment;
    public final TouchImageView imageView;

    public FlipRotateListener(FlipRotateFragment flipRotateFragment, TouchImageView touchImageView, int i) {
        this.action = i;
        this.fragment = flipRotateFragment;
        this.imageView = touchImageView;
    }

    public final void onClick(View view) {
        int i = this.action;
        FlipRotateFragment flipRotateFragment = this.fragment;
        TouchImageView touchImageView = this.imageView;
        switch (i) {
            case 0: {
                // Trace with S = scale(-1,1), when postScale reports success: from identity,
                // postScale then preScale give S·S, identity, so the first bitmap is unchanged;
                // the second preScale leaves S and the image ends mirrored once. From S the same
                // steps go identity, S, identity, again one mirror, so flipMatrix alternates
                // between S and identity.
                if (flipRotateFragment.flipMatrix.postScale(-1.0f, 1.0f)) {
                    // The drawable must be a BitmapDrawable, or this cast throws
                    // ClassCastException.
                    flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                    flipRotateFragment.flipMatrix.preScale(-1.0f, 1.0f);
                    Bitmap source = flipRotateFragment.sourceBitmap;
                    flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.flipMatrix, true);
                    touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                }
                // Reads the view again, so this pass starts from whatever the branch above
                // displayed.
                flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                flipRotateFragment.flipMatrix.preScale(-1.0f, 1.0f);
                Bitmap source = flipRotateFragment.sourceBitmap;
                flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.flipMatrix, true);
                touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                return;
            }
            default: {
                // Reset so earlier turns don't pile into this one.
                flipRotateFragment.rotateMatrix.reset();
                // When postRotate reports success, the branch renders the shown image at -180 and
                // the second pass adds -270 to that result, -450 in all, one quarter turn
                // counter-clockwise. A 3000x4000 image goes 3000x4000, then 4000x3000.
                if (flipRotateFragment.rotateMatrix.postRotate(-90.0f)) {
                    flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                    flipRotateFragment.rotateMatrix.postRotate(-90.0f);
                    Bitmap source = flipRotateFragment.sourceBitmap;
                    flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.rotateMatrix, true);
                    touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                }
                flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                flipRotateFragment.rotateMatrix.postRotate(-90.0f);
                Bitmap source = flipRotateFragment.sourceBitmap;
                flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.rotateMatrix, true);
                touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                return;
            }
        }
    }
}
