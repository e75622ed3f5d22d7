/*
 * Shared stateless Cancel handler for the WAImageViewerActivity delete dialog; clicking only
 * dismisses the dialog, through the single INSTANCE.
 */
package viewer;

import android.content.DialogInterface;

import com.zaldanex.imagin.full.WAImageViewerActivity;

public final class WaDismissDialogListener implements DialogInterface.OnClickListener {
   public static final WaDismissDialogListener INSTANCE = new WaDismissDialogListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int defaultPosition = WAImageViewerActivity.DEFAULT_POSITION;
      dialog.dismiss();
   }
}
