/*
 * Turns a tap on one of a FlipRotateFragment's buttons into an action, using the action code and
 * fragment fixed at construction. A tap either goes back or shows the fragment's progress bar and
 * has Glide decode its resultBitmap, delivering the bitmap to a SaveCallback built on the same
 * fragment.
 */
package app.imageedit;

import android.view.View;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final FlipRotateFragment fragment;

    @Override
    public final void onClick(View v) {
        // Only 0 is special and goes back through requireActivity(). Every other action value shows the
        // progress bar and starts the same save request.
        switch (action)
        {
            case 0:
                fragment.requireActivity().onBackPressed();
                return;

            default:
                fragment.progressBar.setVisibility(View.VISIBLE);
                // Glide.with(fragment) ties the request to that fragment's lifecycle; the later
                // diskCacheStrategy(ALL) replaces the NONE set through apply, so the request runs
                // with ALL.
                Glide.with(fragment).asBitmap()
                        .load(fragment.resultBitmap)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new FlipRotateFragment.SaveCallback(fragment));
                break;
        }
    }

    public ActionClickListener(FlipRotateFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
}
