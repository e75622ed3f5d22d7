/*
 * On click, shows the fragment's progress bar and starts an asynchronous Glide bitmap load of its
 * imagePath, cached with DiskCacheStrategy.ALL. The result goes to a save target built around the
 * same fragment, with a different target class for each mode. Modes 0, 2, 3 and 4 divide the
 * original dimensions by 1.6, 7, 5 and 3, mode 1 sets no override, and any other mode divides by
 * 1.2. The fragment's progressBar, originalWidth, originalHeight and imagePath are read at click
 * time, so they must be set before the view can be clicked.
 */
package app.imageedit;

import android.view.View;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

// Loads the fragment's image at the size the mode selects (full size for mode 1) and hands it to a save target.
public final class GalleryFitClickListener implements View.OnClickListener {
    public final FixedResolutionFragment fragment;
    /**
     * Selects the divisor and the save target; values outside 0 to 4 fall to the default branch,
     * which divides by 1.2.
     */
    public final int mode;

    public GalleryFitClickListener(FixedResolutionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RequestBuilder request;
        switch (mode) {
            case 0: {
                FixedResolutionFragment fragment = this.fragment;
                // Shown before the request is issued, so it is visible while Glide decodes in the
                // background.
                fragment.progressBar.setVisibility(View.VISIBLE);
                double widthValue = (double) fragment.originalWidth;
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                // The cast truncates toward zero: an original width of 1000 gives 1000 / 1.6 =
                // 625, and 1001 gives 625.625, stored as 625.
                int width = (int) (widthValue / 1.6);
                double heightValue = (double) fragment.originalHeight;
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                int height = (int) (heightValue / 1.6);
                // override fixes the decoded size at width by height; DiskCacheStrategy.ALL keeps
                // both the source data and the resized result in Glide's disk cache.
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetB(fragment));
                return;
            }
            case 1: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // No override is set, so Glide takes the size from SaveTargetD instead of from
                // originalWidth and originalHeight.
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetD(fragment));
                return;
            }
            case 2: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division drops the remainder: 4000 / 7 = 571, and an original narrower
                // than 7 pixels yields 0.
                int width = fragment.originalWidth / 7;
                int height = fragment.originalHeight / 7;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetG(fragment));
                return;
            }
            case 3: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division: 4000 / 5 = 800, 1003 / 5 = 200.
                int width = fragment.originalWidth / 5;
                int height = fragment.originalHeight / 5;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetI(fragment));
                return;
            }
            case 4: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division: 4000 / 3 = 1333, since the remainder 1 is dropped.
                int width = fragment.originalWidth / 3;
                int height = fragment.originalHeight / 3;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetK(fragment));
                return;
            }
            default: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                double widthValue = (double) fragment.originalWidth;
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                // A 1200-pixel original becomes 1200 / 1.2 = 1000; 1000 gives 833.33, cast to 833.
                int width = (int) (widthValue / 1.2);
                double heightValue = (double) fragment.originalHeight;
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                int height = (int) (heightValue / 1.2);
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetM(fragment));
                return;
            }
        }
    }
}
