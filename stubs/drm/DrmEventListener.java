// Stand-in for ExoPlayer's DrmSessionEventListener: the dispatcher errors are delivered to.
package drm;

public interface DrmEventListener {
    interface EventDispatcher {
        void dispatchError(Exception error);
    }
}
