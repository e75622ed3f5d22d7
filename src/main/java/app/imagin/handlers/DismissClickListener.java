/*
 * Closes a given AlertDialog when a view is clicked, with the dialog and an action code fixed at
 * construction; onClick ignores the clicked view.
 */
package app.imagin.handlers;

import android.view.View;

import app.imageedit.FixedResolutionFragment;
import app.imageedit.FlipRotateFragment2;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Every action dismisses the dialog. The action value only chooses which class's constant is
 * read first.
 */
public final class DismissClickListener implements View.OnClickListener {
    /**
     * Any int is accepted without a check; values outside 0 to 7 take the default branch.
     */
    public final int action;
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AlertDialog appDialog = dialog;
                int i = ImageItemShow.DEFAULT_POSITION;
                // Every branch ends in dismiss followed by return, so no case falls through into
                // the next.
                appDialog.dismiss();
                return;
            }
            case 1: {
                AlertDialog appDialog = dialog;
                int i = ImageItemShow.zeroValue;
                appDialog.dismiss();
                return;
            }
            case 2: {
                AlertDialog appDialog = dialog;
                int i = ImageItemShow.zeroValue;
                appDialog.dismiss();
                return;
            }
            case 3: {
                AlertDialog appDialog = dialog;
                int i = ImageItemShow.zeroValue;
                appDialog.dismiss();
                return;
            }
            case 4: {
                AlertDialog appDialog = dialog;
                int i = MainActivity.ZERO;
                appDialog.dismiss();
                return;
            }
            case 5: {
                AlertDialog appDialog = dialog;
                int i = PicturesMainActivity.DEFAULT_VALUE;
                appDialog.dismiss();
                return;
            }
            case 6: {
                AlertDialog appDialog = dialog;
                int i = FixedResolutionFragment.SaveImageTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 7: {
                AlertDialog appDialog = dialog;
                int i = FlipRotateFragment2.SaveImageTask.DEFAULT_FLAG;
                appDialog.dismiss();
                return;
            }
            default: {
                AlertDialog appDialog = dialog;
                // Action 8, like any value not matched above, reads IntentActivity's constant.
                int i = IntentActivity.DEFAULT_VALUE;
                appDialog.dismiss();
                return;
            }
        }
    }
}
