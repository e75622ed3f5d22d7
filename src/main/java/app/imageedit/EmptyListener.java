/*
 * Supplies one shared listener that ignores the ads initialization result, for calls that require
 * a listener but need no reaction.
 */
package app.imageedit;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyListener implements OnInitializationCompleteListener {
    public static final EmptyListener INSTANCE = new EmptyListener();

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }
}
