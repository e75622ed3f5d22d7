package app.imageedit;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import executors.ImageExecutors;
import imageload.ImageRequestOptions;
import loadoptions.LoadOptions;

public final class ResolutionClickListener implements View.OnClickListener {
    public final int action;
    public final ImageDetailFragment fragment;

    @Override
    public final void onClick(View v) {
        // Only 0 is special and goes back through f0(). Every other action value shows the
        // progress bar and starts the same save request.
        switch (action)
        {
            case 0:
                Context context = ImageDetailFragment.applicationContext;
                fragment.f0().onBackPressed();
                return;

            default:
                // Shown before the request starts, so it stays visible while the bitmap is loaded
                // and saved.
                fragment.progressBar.setVisibility(View.VISIBLE);
                RequestBuilder requestBuilder = (RequestBuilder) Glide.with(fragment).k()
                        .A(fragment.resultBitmap)
                        .a(LoadOptions.withStrategy(ImageRequestOptions.OPTIONS_STRATEGY))
                        .e(ImageRequestOptions.REQUEST_STRATEGY);
                requestBuilder.x(new ImageDetailFragment.SaveCallback(fragment), null, requestBuilder, ImageExecutors.DEFAULT);
                break;
        }
    }

    public ResolutionClickListener(ImageDetailFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
}
