package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import target.ImageTarget;
import transition.ImageTransition;

public class SaveTargetM extends ImageTarget {
    public final FixedResolutionFragment fragment;

    public SaveTargetM(FixedResolutionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /**
     * A new SaveImageTask for each delivered bitmap, since an AsyncTask runs only once. A
     * non-Bitmap resource throws ClassCastException.
     */
    @Override
    public void onResourceReady(Object resource, ImageTransition transition) {
        Bitmap resultBitmap = (Bitmap) resource;
        fragment.new SaveImageTask().execute(resultBitmap);
    }
}
