package app.imagin.handlers;

import com.zaldanex.imagin.ImageItemShow;
import callback.AdInitCallback;
import callback.AdInitResult;

/**
 * Shared stateless instance. The callback only reads a static value.
 */
public final class ConstantEventHandler  implements AdInitCallback {
    public static final ConstantEventHandler INSTANCE = new ConstantEventHandler();

    @Override
    public final void onEvent(AdInitResult result) {
        int n = ImageItemShow.ResolutionTask.zeroValue;
    }
}
