package app.imageedit;

import adinit.AdInitCallback;
import adinit.AdInitResult;

public final class AdInitListener implements AdInitCallback {
    public static final AdInitListener INSTANCE;


    /**
     * The result is ignored, so callers never learn whether initialization succeeded.
     */
    @Override
    public final void onAdInitialized(AdInitResult result) {
    }


    static {
        INSTANCE = new AdInitListener();
    }
}
