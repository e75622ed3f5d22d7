package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Keeps no state and ignores the ad result, so a single shared INSTANCE serves every caller.
 */
public final class ImageItemCounterInitCallback implements AdInitCallback {
    public static final ImageItemCounterInitCallback INSTANCE = new ImageItemCounterInitCallback();

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
    }
}
