/*
 * Singleton listener that the save dialog passes to MobileAds.initialize; its completion callback
 * reads the SaveImageTask idle constant into a local and does nothing with the initialization
 * status.
 */
package app.imageedit;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdLoadListener implements OnInitializationCompleteListener {
  public static final AdLoadListener INSTANCE = new AdLoadListener();

  /**
   * @see OnInitializationCompleteListener#onInitializationComplete(InitializationStatus)
   */
  @Override
  public final void onInitializationComplete(InitializationStatus adInitResult) {
    int state = FlipRotateFragment.SaveImageTask.STATE_IDLE;
  }
}
