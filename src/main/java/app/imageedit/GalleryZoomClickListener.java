/*
 * On click, shows the fragment's progress bar and starts an asynchronous Glide bitmap load of
 * imagePath. The load uses an explicit override size derived from originalWidth and originalHeight
 * and caches with DiskCacheStrategy.ALL. The decoded bitmap goes to a save target made for that
 * mode around the same fragment. Modes 0 to 5 divide by 9, 1.8, 8, 6, 4 and 2, and every other
 * mode divides by 1.4. Together with GalleryFitClickListener, whose divisors are 1.6, 7, 5, 3 and
 * 1.2 plus one mode without an override, this gives each output size its own save-target class.
 */
package app.imageedit;

import android.view.View;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

// Loads the fragment's image scaled down by the factor the mode selects and hands it to a save target.
public final class GalleryZoomClickListener implements View.OnClickListener {
    public final FixedResolutionFragment fragment;
    /**
     * Picks the branch in onClick; anything other than 0 to 5 takes the default branch, dividing
     * by 1.4.
     */
    public final int mode;

    public GalleryZoomClickListener(FixedResolutionFragment fragment, int mode) {
        this.mode = mode;
        // The switch has only a default branch, so the fragment is stored whatever the mode.
        switch (mode) {
            default:
                this.fragment=fragment;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        RequestBuilder request;
        switch (mode) {
            case 0: {
                FixedResolutionFragment fragment = this.fragment;
                // Made visible before the asynchronous request is issued, so it shows while Glide
                // loads.
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division drops the remainder: 3600 / 9 = 400, and an original narrower
                // than 9 pixels yields 0.
                int width = fragment.originalWidth / 9;
                int height = fragment.originalHeight / 9;
                // override fixes the decoded bitmap size; DiskCacheStrategy.ALL caches both the
                // source data and the resized result.
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetE(fragment));
                return;
            }
            case 1: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                double widthValue = (double) fragment.originalWidth;
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                Double.isNaN(widthValue);
                // The cast truncates: 1000 / 1.8 = 555.55…, stored as 555.
                int width = (int) (widthValue / 1.8);
                double heightValue = (double) fragment.originalHeight;
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                int height = (int) (heightValue / 1.8);
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetC(fragment));
                return;
            }
            case 2: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division: 4000 / 8 = 500, 1007 / 8 = 125.
                int width = fragment.originalWidth / 8;
                int height = fragment.originalHeight / 8;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetF(fragment));
                return;
            }
            case 3: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division: 4000 / 6 = 666, with the remainder 4 dropped.
                int width = fragment.originalWidth / 6;
                int height = fragment.originalHeight / 6;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetH(fragment));
                return;
            }
            case 4: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Integer division: 4000 / 4 = 1000, 1003 / 4 = 250.
                int width = fragment.originalWidth / 4;
                int height = fragment.originalHeight / 4;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetJ(fragment));
                return;
            }
            case 5: {
                FixedResolutionFragment fragment = this.fragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Halves each side, rounding down: 3001 / 2 = 1500.
                int width = fragment.originalWidth / 2;
                int height = fragment.originalHeight / 2;
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetL(fragment));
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
                // The cast truncates: 1000 / 1.4 = 714.28…, stored as 714.
                int width = (int) (widthValue / 1.4);
                double heightValue = (double) fragment.originalHeight;
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                Double.isNaN(heightValue);
                int height = (int) (heightValue / 1.4);
                request = Glide.with(fragment).asBitmap().load(fragment.imagePath).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(new SaveTargetA(fragment));
                return;
            }
        }
    }
}
