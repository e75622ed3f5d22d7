package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// This class is used as a callback to handle the loading of a Bitmap for the FlipRotateFragment2 class.
public
class BitmapLoadCallback extends CustomTarget<Bitmap> {

    // A reference to the FlipRotateFragment2 instance that created this callback.
    private final FlipRotateFragment2 fragment;

    // Constructor for the BitmapLoadCallback, which accepts the FlipRotateFragment2 instance.
    public BitmapLoadCallback(FlipRotateFragment2 fragment) {
        this.fragment = fragment;
    }

    // Callback method that is triggered when the bitmap resource is successfully loaded.
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Assumes the loader delivers a Bitmap; any other resource type throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        bitmap.getWidth();
        bitmap.getHeight();
        int rotation = FlipRotateFragment2.INITIAL_ROTATION;

        // Each loaded bitmap starts a new task. The inner-class form is needed because the task
        // reads the fragment's imageName, originalSize and progressBar.
        fragment.new SaveImageTask().execute(bitmap);
    }

    // Callback method that is invoked when the target's resource is cleared.
    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
