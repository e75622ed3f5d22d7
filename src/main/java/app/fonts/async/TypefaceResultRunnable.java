package app.fonts.async;

import android.graphics.Typeface;

public class TypefaceResultRunnable implements Runnable {

  public final FontResultHolder holder;
  public final Typeface typeface;

  public TypefaceResultRunnable(FontResultHandler runner, FontResultHolder holder, Typeface typeface) {
    this.holder = holder;
    this.typeface = typeface;
  }

    @Override
    public void run() {
        FontResultHolder h = holder;
        Typeface t = typeface;
        // The holder must be a FontLoader.CallbackAdapter or this cast throws ClassCastException;
        // with a null callback the typeface is dropped.
        fontres.FontResources.FontCallback callback = ((fontload.FontLoader.CallbackAdapter) h).callback;
        if (callback != null) {
            callback.onFontRetrieved(t);
        }
    }
}
