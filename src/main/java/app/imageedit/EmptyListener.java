package app.imageedit;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * This class holds no state, so the single INSTANCE can be reused; onEvent ignores its result.
 */
public final class EmptyListener implements AdInitCallback {
    public static final EmptyListener INSTANCE = new EmptyListener();

    @Override
    public final void onEvent(AdInitResult result) {
        int value = FixedResolutionFragment.INITIAL_VALUE;
    }
}
