/*
 * Shared, stateless callback for mobile ads initialization; on completion it reads one static
 * value of ImageItemShow into a local and otherwise ignores the status.
 */
package app.imagin.handlers;

import com.zaldanex.imagin.ImageItemShow;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ConstantEventHandler  implements OnInitializationCompleteListener {
    public static final ConstantEventHandler INSTANCE = new ConstantEventHandler();

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
        int n = ImageItemShow.zeroValue;
    }
}
