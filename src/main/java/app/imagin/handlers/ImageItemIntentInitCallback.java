package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Ad-initialization callback with two shared instances, one per mode. Neither mode acts on the
 * result, so they are interchangeable.
 */
public final class ImageItemIntentInitCallback implements AdInitCallback {
    public static final ImageItemIntentInitCallback FIRST_INSTANCE = new ImageItemIntentInitCallback(0);
    public static final ImageItemIntentInitCallback SECOND_INSTANCE = new ImageItemIntentInitCallback(1);
    public final int mode;

    public ImageItemIntentInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
        switch (mode){
            case 0:
                break;
            default:
        }
    }

}
