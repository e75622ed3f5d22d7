/*
 * Completion listener passed to MobileAds.initialize that ignores the status it receives. Both
 * switch branches are empty, so FIRST_INSTANCE, which is used after deleting images empties the
 * list, behaves the same as SECOND_INSTANCE.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class DetailsIntentInitCallback implements OnInitializationCompleteListener {
    public final int mode;
    public static final DetailsIntentInitCallback FIRST_INSTANCE = new DetailsIntentInitCallback(0);
    public static final DetailsIntentInitCallback SECOND_INSTANCE = new DetailsIntentInitCallback(1);
    public DetailsIntentInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onInitializationComplete(InitializationStatus res) {
        // Nothing to do once ads are initialized
        switch (mode){
            case 0: ;
                break;
            default: ;
        }
    }
}
