/*
 * Media scanner callback for WAImageViewerActivity deletions; the constructor ignores the activity
 * and both callbacks do nothing.
 */
package viewer;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.zaldanex.imagin.full.WAImageViewerActivity;

public class WaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
   public WaScanClient(WAImageViewerActivity activity) {
   }

   @Override
   public void onMediaScannerConnected() {
   }

   @Override
   public void onScanCompleted(String path, Uri uri) {
   }
}
