/*
 * Supplies a Mobile Ads initialization listener that does nothing; its single INSTANCE can be
 * passed wherever an OnInitializationCompleteListener is required.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * A shared stateless instance; onInitializationComplete ignores the result.
 */
public final class EmptyCallback implements OnInitializationCompleteListener {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus adInitResult) {
    }
}
