/*
 * Handles the Delete button of a confirmation dialog for one of two viewer activities, chosen by
 * which constructor ran. On click it deletes the file of the image at the captured position and
 * removes that entry from the activity's adapter. It then refreshes the list, rescans the path and
 * closes the activity once its image list is empty. The position is fixed at construction, so it
 * refers to the list as it was when the dialog was built.
 */
package viewer;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.full.ImageViewerActivity;
import com.zaldanex.imagin.full.WAImageViewerActivity;

import java.io.File;

public final class DeleteImageListener implements DialogInterface.OnClickListener {
   public final Object target;
   public final int position;
   /**
    * 0 for ImageViewerActivity and 1 for WAImageViewerActivity; onClick casts target according to
    * it.
    */
   public final int kind;

   public DeleteImageListener(ImageViewerActivity target, int position) {
      this.kind = 0;
      this.target = target;
      this.position = position;
   }

   public DeleteImageListener(WAImageViewerActivity target, int position) {
      this.kind = 1;
      this.target = target;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0: {
            ImageViewerActivity activity = (ImageViewerActivity) this.target;
            int position = this.position;
            String filePath = activity.images.get(position).filePath;
            File file = new File(filePath);
            // A missing file skips deletion and list removal, but the empty-list check below still
            // runs.
            if (file.exists()) {
               // The entry leaves the list only when the delete succeeds.
               // Only a successful delete starts a media scan.
               boolean deleted = file.delete();
               // A failed delete shows a toast and returns before the list or the empty check is
               // touched.
               if (!deleted) {
                  Toast.makeText(activity, "Could not delete", Toast.LENGTH_SHORT).show();
                  return;
               }
               activity.adapter.items.remove(position);
               activity.adapter.notifyItemRemoved(position);
               RecyclerView.Adapter<?> adapter = activity.adapter;
               // The count comes from activity.images after the removal. notifyItemRangeChanged
               // then rebinds rows from the removed position onward, so later rows see their
               // shifted positions.
               int size = activity.images.size();
               adapter.notifyItemRangeChanged(position, size);
               activity.adapter.notifyDataSetChanged();
               if (deleted) {
                  // Asks the media scanner to rescan the deleted path; the client passed here has
                  // callbacks that do nothing.
                  MediaScannerConnection.scanFile(activity, new String[]{filePath, filePath},
                        new String[]{"image/jpg", "image/png", "image/gif", "image/*"}, new ImageViewerScanClient(activity));
               }
            }

            // Reached whether or not the file existed; with no images left the activity finishes.
            if (activity.images.isEmpty()) {
               activity.adapter.notifyDataSetChanged();
               activity.images.clear();
               activity.finish();
            }
            return;
         }
         // Any kind other than 0 takes this branch. It follows case 0 for WAImageViewerActivity
         // and also logs the path.
         default: {
            WAImageViewerActivity activity = (WAImageViewerActivity) this.target;
            int position = this.position;
            String filePath = activity.images.get(position).filePath;
            Log.d("my", filePath);
            File file = new File(filePath);
            if (file.exists()) {
               boolean deleted = file.delete();
               if (!deleted) {
                  Toast.makeText(activity, "Could not delete", Toast.LENGTH_SHORT).show();
                  return;
               }
               activity.adapter.items.remove(position);
               activity.adapter.notifyItemRemoved(position);
               RecyclerView.Adapter<?> adapter = activity.adapter;
               int size = activity.images.size();
               adapter.notifyItemRangeChanged(position, size);
               activity.adapter.notifyDataSetChanged();
               if (deleted) {
                  MediaScannerConnection.scanFile(activity, new String[]{filePath, filePath},
                        new String[]{"image/jpg", "image/png", "image/gif", "image/*"}, new WaScanClient(activity));
               }
            }

            if (activity.images.isEmpty()) {
               activity.adapter.notifyDataSetChanged();
               activity.images.clear();
               activity.finish();
            }
            return;
         }
      }
   }
}
