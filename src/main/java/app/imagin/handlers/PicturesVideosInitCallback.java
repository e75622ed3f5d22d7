/*
 * Completion listener for MobileAds initialization that ignores the initialization status it
 * receives.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class PicturesVideosInitCallback implements OnInitializationCompleteListener {
    public static final PicturesVideosInitCallback FIRST_INSTANCE = new PicturesVideosInitCallback(0);
    public static final PicturesVideosInitCallback SECOND_INSTANCE = new PicturesVideosInitCallback(1);
    /**
     * Set to 0 for FIRST_INSTANCE and 1 for SECOND_INSTANCE; both switch branches are empty, so
     * either instance behaves the same.
     */
    public final int mode;

    public PicturesVideosInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onInitializationComplete(InitializationStatus res) {
        // Nothing to do once ads are initialized
        switch (mode){
            case 0:
                break;
            default:
        }
    }
}
