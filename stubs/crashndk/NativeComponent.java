// Stand-in for Crashlytics' CrashlyticsNativeComponent.
package crashndk;

public interface NativeComponent {
}
