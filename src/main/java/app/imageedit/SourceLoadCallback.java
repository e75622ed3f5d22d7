/*
 * Glide target that hands the loaded bitmap to the fragment's SaveImageTask, wrapped in a
 * one-element array that the task reads at index 0. The task then writes the file and shows the
 * result dialog on that same fragment.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class SourceLoadCallback extends CustomTarget<Bitmap> {

    public final ResolutionFragment fragment;

    public SourceLoadCallback(ResolutionFragment resolutionFragment) {

        this.fragment = resolutionFragment;
    }

    @Override
    public void onResourceReady(Bitmap o, Transition<? super Bitmap> transition) {

        Bitmap resource = (Bitmap) o;
        resource.getWidth();
        resource.getHeight();
        fragment.new SaveImageTask().execute(new Bitmap[]{resource});

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
