/*
 * Completion listener for MobileAds initialization that takes no action on the reported status.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class IntentInitCallback implements OnInitializationCompleteListener {
    public static final IntentInitCallback FIRST_INSTANCE = new IntentInitCallback(0);
    public static final IntentInitCallback SECOND_INSTANCE = new IntentInitCallback(1);
    /**
     * 0 or 1 through the shared instances; mode 1 matches the empty case 1 and any other value
     * goes to the default, which only breaks, so neither does anything.
     */
    public final int mode;

    public IntentInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onInitializationComplete(InitializationStatus res) {
        // Nothing to do once ads are initialized
        switch (mode){
            default:
                break;
            case 1:
        }
    }

}
