/*
 * Offers two shared initialization-complete callbacks, for modes 0 and 1, both built during static
 * initialization. On completion the mode picks a branch that reads a static int from ImageItemShow
 * or from WhatAppPVideosActivity and then returns. The status argument is never read.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.whats.WhatAppPVideosActivity;

public final class VideoModeListener implements OnInitializationCompleteListener {

    public static final VideoModeListener IMAGE_MODE;


    public static final VideoModeListener VIDEO_MODE = new VideoModeListener(1);

    public VideoModeListener(int mode) {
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
                int defaultMode = WhatAppPVideosActivity.DEFAULT_VALUE;

                return;

        }
    }

    static {
        IMAGE_MODE = new VideoModeListener(0);
    }
}
