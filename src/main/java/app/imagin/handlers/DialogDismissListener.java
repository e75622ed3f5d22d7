/*
 * Click handler that closes a given alert dialog; every case, 0 through 8 and the default, ends by
 * dismissing it. Before that, each case reads one static value from a screen or save task class
 * into a local that nothing else uses, so the index only decides which value is read.
 */
package app.imagin.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.intent.IntentActivity;
import app.imageedit.FlipRotateFragment;
import app.imageedit.ResolutionFragment;

public final class DialogDismissListener  implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        // Indexes above 8, and negative ones, fall to the default case, which still dismisses the
        // dialog.
        switch (index) {
            case 0:
                int imageItemValue = ImageItemShow.DEFAULT_POSITION;
                dialog.dismiss();
                break;
            case 1:
                int n2 = ImageItemShow.zeroValue;
                dialog.dismiss();
                break;
            case 2:
                int n = ImageItemShow.zeroValue;
                dialog.dismiss();
                break;
            case 3:
                int saveBitmapValue = MainActivity.SaveBitmapTask.ZERO;
                dialog.dismiss();
                break;
            case 4:
                int saveImageValue = PicturesMainActivity.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 5:
                int saveDefaultValue = PicturesMainActivity.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 6:
                int flipRotateValue = FlipRotateFragment.SaveImageTask.STATE_IDLE;
                dialog.dismiss();
                break;
            case 7:
                int resolutionValue = ResolutionFragment.SaveImageTask.FLAG_NONE;
                dialog.dismiss();
                break;
            case 8:
                int saveOriginalValue = IntentActivity.SaveOriginalTask.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            default:
                int saveCompressedValue = IntentActivity.SaveCompressedTask.DEFAULT_VALUE;
                dialog.dismiss();
                break;
        }
    }

    public DialogDismissListener(AlertDialog dialog, int i) {
        this.index = i;
        // With only a default branch the final dialog field is assigned for every index; a null
        // dialog would fail only later, when onClick calls dismiss.
        switch (index) {
            default:
                this.dialog = dialog;
                break;
        }
    }
}
