/*
 * Completion listener for MobileAds initialization whose callback ignores the status, so the
 * shared INSTANCE can be passed wherever initialize needs a listener.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ImageItemCounterInitCallback implements OnInitializationCompleteListener {
    public static final ImageItemCounterInitCallback INSTANCE = new ImageItemCounterInitCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus res) {
        // Nothing to do once ads are initialized
    }
}
