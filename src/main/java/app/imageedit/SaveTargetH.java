/*
 * Relays a loaded bitmap from Glide to the fragment's SaveImageTask, which saves it on a worker
 * thread and then reports the result in a dialog.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class SaveTargetH extends CustomTarget<Bitmap> {
    public final FixedResolutionFragment fragment;

    public SaveTargetH(FixedResolutionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap resultBitmap = (Bitmap) resource;
        // Each call needs a fresh task because an AsyncTask instance runs only once.
        fragment.new SaveImageTask().execute(resultBitmap);
    }
}
