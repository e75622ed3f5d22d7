// Stand-in for ExoPlayer's VideoFrameReleaseHelper: the refresh period and vsync offset it keeps.
package video;

import android.view.Display;

public class VideoFrameReleaseHelper {
    public long refreshPeriodNs;
    public long vsyncOffsetNs;

    public interface DisplayHelper {
        interface Listener {
            void updateFrameRate(Display display);
        }
    }
}
