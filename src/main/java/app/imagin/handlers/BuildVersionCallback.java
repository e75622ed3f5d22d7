package app.imagin.handlers;

import ads.AdInitCallback;
import ads.AdInitResult;

import com.zaldanex.imagin.MainActivity;

/**
 * A shared stateless instance. onEvent ignores the result and only reads
 * MainActivity.SaveBitmapTask.STATIC_FLAG.
 */
public final class BuildVersionCallback implements AdInitCallback {
    public static final BuildVersionCallback INSTANCE = new BuildVersionCallback();

    @Override
    public final void onEvent(AdInitResult adInitResult) {
        int i = MainActivity.SaveBitmapTask.STATIC_FLAG;
    }
}
