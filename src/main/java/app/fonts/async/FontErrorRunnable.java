/*
 * Passes a font-load failure code to a ResourcesCompat.FontCallback when run. It casts the stored
 * request callback to fontload.FontLoader.CallbackAdapter, reads that adapter's callback field,
 * and skips delivery when the field is null.
 */
package app.fonts.async;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public class FontErrorRunnable implements Runnable {

  public final FontsContractCompat.FontRequestCallback holder;
  public final int errorCode;

  public FontErrorRunnable(FontResultHandler runner, FontsContractCompat.FontRequestCallback holder, int errorCode) {
    this.holder = holder;
    this.errorCode = errorCode;
  }

    @Override
    public void run() {
        FontsContractCompat.FontRequestCallback h = holder;
        int e = errorCode;
        // The cast requires the holder to be a CallbackAdapter; any other FontRequestCallback type
        // throws ClassCastException here.
        ResourcesCompat.FontCallback callback = ((fontload.FontLoader.CallbackAdapter) h).callback;
        if (callback != null) {
            callback.onFontRetrievalFailed(e);
        }
    }
}
