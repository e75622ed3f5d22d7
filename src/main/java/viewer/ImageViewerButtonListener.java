/*
 * Click handler for ImageViewerActivity buttons, chosen by kind: 0 acts as back, and any other
 * kind opens a delete confirmation. The dialog shows the current image path. It uses
 * DismissDialogListener for Cancel and a DeleteImageListener bound to the current position for
 * Delete.
 */
package viewer;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import com.zaldanex.imagin.full.ImageViewerActivity;

public final class ImageViewerButtonListener implements View.OnClickListener {
   public final ImageViewerActivity activity;
   public final int kind;

   public ImageViewerButtonListener(ImageViewerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            ComponentActivity owner = this.activity;
            int defaultPosition = ImageViewerActivity.DEFAULT_POSITION;
            owner.onBackPressed();
            break;
         }
         default: {
            // Read now and handed to DeleteImageListener, so Delete removes the entry shown when
            // the dialog opened.
            int position = this.activity.position;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Are you sure to delete ?");
            builder.setMessage(this.activity.images.get(position).filePath);
            DismissDialogListener cancelListener = DismissDialogListener.INSTANCE;
            builder.setNegativeButton("Cancel", cancelListener);
            DeleteImageListener deleteListener = new DeleteImageListener(this.activity, position);
            builder.setPositiveButton("Delete", deleteListener);
            builder.show();
            break;
         }
      }
   }
}
