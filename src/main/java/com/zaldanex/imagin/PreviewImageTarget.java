package com.zaldanex.imagin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import targets.ImageTarget;

import transitions.ImageTransition;

/**
 * Passes each loaded bitmap to a new MainActivity.SaveTask. The resource must be a Bitmap, or the
 * cast throws.
 */
public class PreviewImageTarget extends ImageTarget {

    public final MainActivity activity;

    public PreviewImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, ImageTransition transition) {
        Bitmap bmp = (Bitmap) resource;

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        activity.new SaveTask().execute(new Bitmap[]{bmp});
    }

}
