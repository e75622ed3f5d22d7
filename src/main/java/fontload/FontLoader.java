package fontload;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * androidx.core's TypefaceCompat keeps its ResourcesCallbackAdapter's font callback private; the
 * font runnables read it, so the adapter is written here with that callback public.
 */
public final class FontLoader {
    public static class CallbackAdapter extends FontsContractCompat.FontRequestCallback {
        public final ResourcesCompat.FontCallback callback;

        public CallbackAdapter(ResourcesCompat.FontCallback callback) {
            this.callback = callback;
        }
    }
}
