/*
 * Click handler for WAImageViewerActivity buttons chosen by kind: 0 acts as back, and any other
 * kind asks for confirmation before deleting the current image. Cancel uses
 * WaDismissDialogListener. Delete gets a DeleteImageListener built with this activity, which
 * selects that class's WAImageViewerActivity branch.
 */
package viewer;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import com.zaldanex.imagin.full.WAImageViewerActivity;

public final class WaViewerButtonListener implements View.OnClickListener {
   public final WAImageViewerActivity activity;
   public final int kind;

   public WaViewerButtonListener(WAImageViewerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            ComponentActivity owner = this.activity;
            int defaultPosition = WAImageViewerActivity.DEFAULT_POSITION;
            owner.onBackPressed();
            break;
         }
         default: {
            // Captured here, so Delete removes the entry shown when the dialog opened even if the
            // position changes later.
            int position = this.activity.position;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Are you sure to delete ?");
            builder.setMessage(this.activity.images.get(position).filePath);
            WaDismissDialogListener cancelListener = WaDismissDialogListener.INSTANCE;
            builder.setNegativeButton("Cancel", cancelListener);
            DeleteImageListener deleteListener = new DeleteImageListener(this.activity, position);
            builder.setPositiveButton("Delete", deleteListener);
            builder.show();
            break;
         }
      }
   }
}
