// Stand-in for Firebase's Deferred: the handler told when a provider becomes available.
package deferred;

public interface Deferred {
    interface DeferredHandler {
        void onNativeAvailable(Provider provider);
    }
}
