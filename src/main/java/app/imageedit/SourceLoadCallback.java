package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import l3.c_2;
import m3.b_2;

/**
 * Once the image is decoded, starts the save task with the bitmap at index 0 of a Bitmap array,
 * the shape doInBackground reads.
 */
public class SourceLoadCallback extends c_2 {

    public final ResolutionFragment fragment;

    public SourceLoadCallback(ResolutionFragment resolutionFragment) {

        this.fragment = resolutionFragment;
    }

    @Override
    public void g(Object o, b_2 transition) {

        Bitmap resource = (Bitmap) o;
        resource.getWidth();
        resource.getHeight();
        fragment.new SaveImageTask().execute(new Bitmap[]{resource});

    }

    @Override
    public void i(Drawable placeholder) {

    }
}
