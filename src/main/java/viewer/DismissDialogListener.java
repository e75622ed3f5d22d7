/*
 * Shared stateless Cancel handler for the ImageViewerActivity delete dialog; clicking only
 * dismisses the dialog, through the single INSTANCE.
 */
package viewer;

import android.content.DialogInterface;

import com.zaldanex.imagin.full.ImageViewerActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
   public static final DismissDialogListener INSTANCE = new DismissDialogListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int defaultPosition = ImageViewerActivity.DEFAULT_POSITION;
      dialog.dismiss();
   }
}
