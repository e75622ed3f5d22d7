/*
 * Shared initialization-complete callback whose single method ignores the status it receives and
 * does nothing.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ImageShowListener implements OnInitializationCompleteListener {

    public static final ImageShowListener INSTANCE = new ImageShowListener();

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }
}
