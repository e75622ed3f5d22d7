package adapters;

import android.media.MediaScannerConnection;
import android.net.Uri;

import adapter.ImageAdapter;

/**
 * The adapter argument is not kept, and the callback ignores the scan result.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(ImageAdapter adapter) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
