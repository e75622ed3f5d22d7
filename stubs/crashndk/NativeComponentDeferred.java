// Stand-in for Crashlytics' CrashlyticsNativeComponentDeferredProxy: where the native component is stored.
package crashndk;

import java.util.concurrent.atomic.AtomicReference;

public class NativeComponentDeferred {
    public final AtomicReference<NativeComponent> componentRef = new AtomicReference<>();
}
