/*
 * Offers two shared initialization-complete callbacks, for modes 0 and 1, both built during static
 * initialization. On completion the mode picks a branch that reads a static int from ImageItemShow
 * or from WhatAppSImagesActivity and then returns. The status argument is never read.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.whats.WhatAppSImagesActivity;

public final class ImagesModeListener implements OnInitializationCompleteListener {

    public static final ImagesModeListener IMAGE_MODE;


    public static final ImagesModeListener IMAGES_MODE = new ImagesModeListener(1);

    public ImagesModeListener(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final void onInitializationComplete(InitializationStatus result) {


        // Mode 0 takes the first branch, and every other value takes the default.
        switch (this.mode) {

            case 0:
                int zeroValue = ImageItemShow.zeroValue;

                return;


            default:
                int defaultFlag = WhatAppSImagesActivity.DEFAULT_FLAG;

                return;

        }
    }

    static {
        IMAGE_MODE = new ImagesModeListener(0);
    }
}
