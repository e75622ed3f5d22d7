package app.imagin.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.zaldanex.imagin.ImageItemShow;

/**
 * A shared stateless instance. onEvent ignores the result and only reads
 * ImageItemShow.DEFAULT_POSITION, with no other effect.
 */
public final class ItemShowCallback implements OnInitializationCompleteListener {
    public static final ItemShowCallback INSTANCE = new ItemShowCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus adInitResult) {
        int i = ImageItemShow.DEFAULT_POSITION;
    }
}
