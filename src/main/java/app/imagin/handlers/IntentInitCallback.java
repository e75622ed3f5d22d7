package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Ad-initialization callback with two shared instances differing only by mode. The result is
 * ignored in both modes.
 */
public final class IntentInitCallback implements AdInitCallback {
    public static final IntentInitCallback FIRST_INSTANCE = new IntentInitCallback(0);
    public static final IntentInitCallback SECOND_INSTANCE = new IntentInitCallback(1);
    public final int mode;

    public IntentInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
        switch (mode){
            default:
                break;
            case 1:
        }
    }

}
