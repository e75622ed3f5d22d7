/*
 * Holds one shared ad-initialization callback that ignores the reported status, so callers can
 * pass INSTANCE wherever a completion listener is required.
 */
package app.imageedit;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener INSTANCE;


    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }


    static {
        INSTANCE = new AdInitListener();
    }
}
