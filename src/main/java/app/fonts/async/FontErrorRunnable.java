package app.fonts.async;

public class FontErrorRunnable implements Runnable {

  public final FontResultHolder holder;
  public final int errorCode;

  public FontErrorRunnable(FontResultHandler runner, FontResultHolder holder, int errorCode) {
    this.holder = holder;
    this.errorCode = errorCode;
  }

    @Override
    public void run() {
        FontResultHolder h = holder;
        int e = errorCode;
        // Any other holder type makes this cast throw ClassCastException; with a null callback the
        // error code is dropped.
        fontres.FontResources.FontCallback callback = ((fontload.FontLoader.CallbackAdapter) h).callback;
        if (callback != null) {
            callback.onFontFailed(e);
        }
    }
}
