package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.zaldanex.imagin.MainActivity;

/**
 * A shared stateless instance. onEvent ignores the result and only reads MainActivity.ZERO.
 */
public final class EmptyCallback implements OnInitializationCompleteListener {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus adInitResult) {
        int i = MainActivity.ZERO;
    }
}
