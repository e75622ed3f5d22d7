/*
 * Passes a successfully loaded Typeface to a ResourcesCompat.FontCallback when run. It casts the
 * stored request callback to fontload.FontLoader.CallbackAdapter, reads that adapter's callback
 * field, and delivers nothing when the field is null.
 */
package app.fonts.async;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public class TypefaceResultRunnable implements Runnable {

  public final FontsContractCompat.FontRequestCallback holder;
  public final Typeface typeface;

  public TypefaceResultRunnable(FontResultHandler runner, FontsContractCompat.FontRequestCallback holder, Typeface typeface) {
    this.holder = holder;
    this.typeface = typeface;
  }

    @Override
    public void run() {
        FontsContractCompat.FontRequestCallback h = holder;
        Typeface t = typeface;
        // Holder must be a CallbackAdapter; other FontRequestCallback implementations make this
        // cast throw ClassCastException.
        ResourcesCompat.FontCallback callback = ((fontload.FontLoader.CallbackAdapter) h).callback;
        if (callback != null) {
            callback.onFontRetrieved(t);
        }
    }
}
