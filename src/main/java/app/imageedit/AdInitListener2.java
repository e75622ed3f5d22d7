package app.imageedit;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Shared stateless callback passed to AdsInitializer.initialize by SaveImageTask. Completion has
 * no effect here.
 */
public final
class AdInitListener2 implements AdInitCallback {
    public static final AdInitListener2 INSTANCE = new AdInitListener2();

    @Override
    public final void onInitialized(AdInitResult status) {

        int flag = FlipRotateFragment2.SaveImageTask.DEFAULT_FLAG;

    }
}
