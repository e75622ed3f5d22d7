/*
 * Click listener for flip and turn buttons in two fragments, chosen by constructor. The
 * FlipRotateFragment constructor fixes action 2, which turns the TouchImageView image 90 degrees
 * clockwise through rotateMatrix; the FlipRotateFragment2 constructor takes the action, where 0
 * mirrors left-right through flipMatrix and 1 turns counter-clockwise through scaleMatrix. Every
 * branch reads the shown bitmap from the view's drawable, renders it through the matrix and writes
 * the result back to both the fragment and the view.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zaldanex.imagin.home.TouchImageView;

public final class RotateClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Object so either fragment type fits; each branch casts it to the type its action expects.
     */
    public final Object owner;
    /**
     * The TouchImageView or ImageView whose drawable is read and replaced.
     */
    public final Object target;

    public RotateClickListener(FlipRotateFragment flipRotateFragment, TouchImageView touchImageView) {
        this.action = 2;
        this.owner = flipRotateFragment;
        this.target = touchImageView;
    }

    /**
     * Only 0 and 1 suit this constructor: any other value reaches the default branch, which casts
     * the owner to FlipRotateFragment and throws ClassCastException.
     */
    public RotateClickListener(FlipRotateFragment2 flipRotateFragment, ImageView imageView, int i) {
        this.action = i;
        this.owner = flipRotateFragment;
        this.target = imageView;
    }

    public final void onClick(View view) {
        int i = this.action;
        Object targetView = this.target;
        Object ownerFragment = this.owner;
        switch (i) {
            case 0: {
                FlipRotateFragment2 flipRotateFragment2 = (FlipRotateFragment2) ownerFragment;
                ImageView imageView = (ImageView) targetView;
                // Same stepping as the mirror in FlipRotateListener, on previewBitmap and
                // flippedBitmap: with S = scale(-1,1), postScale and preScale cancel to identity,
                // the second preScale leaves S, and the image is mirrored once per click while
                // flipMatrix alternates between S and identity.
                if (flipRotateFragment2.flipMatrix.postScale(-1.0f, 1.0f)) {
                    flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    flipRotateFragment2.flipMatrix.preScale(-1.0f, 1.0f);
                    Bitmap source = flipRotateFragment2.previewBitmap;
                    flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.flipMatrix, true);
                    imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                }
                // Reads the view again, so this pass starts from whatever the branch above put
                // there.
                flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                flipRotateFragment2.flipMatrix.preScale(-1.0f, 1.0f);
                Bitmap source = flipRotateFragment2.previewBitmap;
                flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.flipMatrix, true);
                imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                return;
            }
            // Turns here use scaleMatrix, kept apart from flipMatrix and reset on each turn, with -90
            // turning counter-clockwise.
            case 1: {
                FlipRotateFragment2 flipRotateFragment2 = (FlipRotateFragment2) ownerFragment;
                ImageView imageView = (ImageView) targetView;
                flipRotateFragment2.scaleMatrix.reset();
                // Net turn when postRotate reports success: the branch renders the shown image at
                // -180 and the second pass adds -270 to that, -450 in all, a quarter turn.
                if (flipRotateFragment2.scaleMatrix.postRotate(-90.0f)) {
                    flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    flipRotateFragment2.scaleMatrix.postRotate(-90.0f);
                    Bitmap source = flipRotateFragment2.previewBitmap;
                    flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.scaleMatrix, true);
                    imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                }
                flipRotateFragment2.previewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                flipRotateFragment2.scaleMatrix.postRotate(-90.0f);
                Bitmap source = flipRotateFragment2.previewBitmap;
                flipRotateFragment2.flippedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment2.previewBitmap.getHeight(), flipRotateFragment2.scaleMatrix, true);
                imageView.setImageBitmap(flipRotateFragment2.flippedBitmap);
                return;
            }
            default: {
                FlipRotateFragment flipRotateFragment = (FlipRotateFragment) ownerFragment;
                TouchImageView touchImageView = (TouchImageView) targetView;
                // Reset first, since rotateMatrix would otherwise carry the last turn.
                flipRotateFragment.rotateMatrix.reset();
                // Like case 1 but with +90: 180 in the branch and 270 more in the second pass, 450
                // in all, one quarter turn clockwise. A 4000x3000 image goes 4000x3000, then
                // 3000x4000.
                if (flipRotateFragment.rotateMatrix.postRotate(90.0f)) {
                    // The drawable must be a BitmapDrawable; a view holding another drawable type
                    // throws ClassCastException here.
                    flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                    flipRotateFragment.rotateMatrix.postRotate(90.0f);
                    Bitmap source = flipRotateFragment.sourceBitmap;
                    flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.rotateMatrix, true);
                    touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                }
                flipRotateFragment.sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                flipRotateFragment.rotateMatrix.postRotate(90.0f);
                Bitmap source = flipRotateFragment.sourceBitmap;
                flipRotateFragment.resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), flipRotateFragment.sourceBitmap.getHeight(), flipRotateFragment.rotateMatrix, true);
                touchImageView.setImageBitmap(flipRotateFragment.resultBitmap);
                return;
            }
        }
    }
}
