/*
 * Supplies a completion listener for Google Mobile Ads initialization that returns without effect
 * once initialization finishes; having no fields, its single INSTANCE can be reused for any number
 * of initialize calls.
 */
package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.zaldanex.imagin.MainActivity;

/**
 * A shared stateless instance. onEvent ignores the result and only reads
 * MainActivity.SaveBitmapTask.ZERO.
 */
public final class BuildVersionCallback implements OnInitializationCompleteListener {
    public static final BuildVersionCallback INSTANCE = new BuildVersionCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus adInitResult) {
        int i = MainActivity.SaveBitmapTask.ZERO;
    }
}
