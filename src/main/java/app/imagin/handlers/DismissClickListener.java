package app.imagin.handlers;

import android.view.View;

import app.imageedit.FixedResolutionFragment;
import app.imageedit.FlipRotateFragment2;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

import dialogs.AppDialog;

/**
 * Every action dismisses the dialog. The action value only chooses which class's STATIC_FLAG is
 * read first.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.appcompat.app.d_2 dialog;

    public DismissClickListener(androidx.appcompat.app.d_2 dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 7 each select a branch. Any other value, negative ones included, falls
        // through to the IntentActivity branch.
        switch (action) {
            case 0: {
                AppDialog appDialog = dialog;
                int i = ImageItemShow.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 1: {
                AppDialog appDialog = dialog;
                int i = ImageItemShow.DetailsTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 2: {
                AppDialog appDialog = dialog;
                int i = ImageItemShow.CompressTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 3: {
                AppDialog appDialog = dialog;
                int i = ImageItemShow.ResolutionTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 4: {
                AppDialog appDialog = dialog;
                int i = MainActivity.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 5: {
                AppDialog appDialog = dialog;
                int i = PicturesMainActivity.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 6: {
                AppDialog appDialog = dialog;
                int i = FixedResolutionFragment.SaveImageTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            case 7: {
                AppDialog appDialog = dialog;
                int i = FlipRotateFragment2.SaveImageTask.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
            default: {
                AppDialog appDialog = dialog;
                int i = IntentActivity.STATIC_FLAG;
                appDialog.dismiss();
                return;
            }
        }
    }
}
