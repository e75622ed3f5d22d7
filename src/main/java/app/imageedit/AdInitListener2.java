/*
 * Supplies one shared completion listener that the save-result dialog passes to
 * MobileAds.initialize. Its callback changes no state when initialization finishes.
 */
package app.imageedit;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final
class AdInitListener2 implements OnInitializationCompleteListener {
    public static final AdInitListener2 INSTANCE = new AdInitListener2();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {

        int flag = FlipRotateFragment2.SaveImageTask.DEFAULT_FLAG;

    }
}
