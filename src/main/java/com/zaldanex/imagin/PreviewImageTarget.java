package com.zaldanex.imagin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Passes each loaded bitmap to a new MainActivity.SaveBitmapTask. The resource must be a Bitmap, or the
 * cast throws.
 */
public class PreviewImageTarget extends CustomTarget {

    public final MainActivity activity;

    public PreviewImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bmp = (Bitmap) resource;

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        activity.new SaveBitmapTask().execute(new Bitmap[]{bmp});
    }

}
