/*
 * Media scanner callback for ImageViewerActivity deletions; the constructor ignores the activity
 * and both callbacks do nothing.
 */
package viewer;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.zaldanex.imagin.full.ImageViewerActivity;

public class ImageViewerScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
   public ImageViewerScanClient(ImageViewerActivity activity) {
   }

   @Override
   public void onMediaScannerConnected() {
   }

   @Override
   public void onScanCompleted(String path, Uri uri) {
   }
}
