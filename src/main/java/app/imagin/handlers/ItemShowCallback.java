package app.imagin.handlers;

import ads.AdInitCallback;
import ads.AdInitResult;

import com.zaldanex.imagin.ImageItemShow;

/**
 * A shared stateless instance. onEvent ignores the result and only reads
 * ImageItemShow.STATIC_FLAG, with no other effect.
 */
public final class ItemShowCallback implements AdInitCallback {
    public static final ItemShowCallback INSTANCE = new ItemShowCallback();

    @Override
    public final void onEvent(AdInitResult adInitResult) {
        int i = ImageItemShow.STATIC_FLAG;
    }
}
