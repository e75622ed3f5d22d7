/*
 * Stateless completion listener for MobileAds initialization whose callback ignores the status, so
 * INSTANCE can be reused for every initialize call.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class PicturesMainInitCallback implements OnInitializationCompleteListener {
    public static final PicturesMainInitCallback INSTANCE = new PicturesMainInitCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus res) {
        // Nothing to do once ads are initialized
    }
}
