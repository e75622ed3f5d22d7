package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Ad-initialization callback with one shared instance per mode. Both modes ignore the result, so
 * either instance behaves the same.
 */
public final class DetailsIntentInitCallback implements AdInitCallback {
    public final int mode;
    public static final DetailsIntentInitCallback FIRST_INSTANCE = new DetailsIntentInitCallback(0);
    public static final DetailsIntentInitCallback SECOND_INSTANCE = new DetailsIntentInitCallback(1);
    public DetailsIntentInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
        switch (mode){
            case 0: ;
                break;
            default: ;
        }
    }
}
