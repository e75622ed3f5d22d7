package app.imagin.handlers;

import ads.AdInitCallback;
import ads.AdInitResult;

import com.zaldanex.imagin.MainActivity;

/**
 * A shared stateless instance. onEvent ignores the result and only reads MainActivity.STATIC_FLAG.
 */
public final class EmptyCallback implements AdInitCallback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public final void onEvent(AdInitResult adInitResult) {
        int i = MainActivity.STATIC_FLAG;
    }
}
