/*
 * Completion listener for MobileAds initialization that ignores the initialization status it
 * receives.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ImageItemIntentInitCallback implements OnInitializationCompleteListener {
    public static final ImageItemIntentInitCallback FIRST_INSTANCE = new ImageItemIntentInitCallback(0);
    public static final ImageItemIntentInitCallback SECOND_INSTANCE = new ImageItemIntentInitCallback(1);
    /**
     * Set to 0 for FIRST_INSTANCE and 1 for SECOND_INSTANCE; both switch branches are empty, so
     * the value changes nothing.
     */
    public final int mode;

    public ImageItemIntentInitCallback(int mode) { this.mode = mode; }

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
