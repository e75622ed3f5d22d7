package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Keeps no state and ignores the result, so one shared INSTANCE serves every caller.
 */
public final class PicturesMainInitCallback implements AdInitCallback {
    public static final PicturesMainInitCallback INSTANCE = new PicturesMainInitCallback();

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
    }
}
