/*
 * Gives a dialog's window a solid background color from the given int and sets whether the dialog
 * can be cancelled; holds no state.
 */
package app.imagin.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public final class DialogStyler {

    public static void applyDialogStyle(int cornersColorInt,  Window window, AlertDialog dialog, boolean isCancelable) {
        window.setBackgroundDrawable(new ColorDrawable(cornersColorInt));

        dialog.setCancelable(isCancelable);
    }
}
