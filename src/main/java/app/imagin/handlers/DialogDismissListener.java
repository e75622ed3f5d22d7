package app.imagin.handlers;

import android.view.View;

import androidx.appcompat.app.d_2;
import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.intent.IntentActivity;
import app.imageedit.FlipRotateFragment;
import app.imageedit.ResolutionFragment;

/**
 * Every index dismisses the same dialog. index only chooses which static value is read first, so
 * behaviour is identical across branches.
 */
public final class DialogDismissListener  implements View.OnClickListener {
    public final d_2 dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                int imageItemValue = ImageItemShow.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 1:
                int n2 = ImageItemShow.CompressTask.zeroValue;
                dialog.dismiss();
                break;
            case 2:
                int n = ImageItemShow.ResolutionTask.zeroValue;
                dialog.dismiss();
                break;
            case 3:
                int saveBitmapValue = MainActivity.SaveBitmapTask.ZERO;
                dialog.dismiss();
                break;
            case 4:
                int saveImageValue = PicturesMainActivity.SaveImageTask.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 5:
                int saveDefaultValue = PicturesMainActivity.SaveDefaultImageTask.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 6:
                int flipRotateValue = FlipRotateFragment.SaveImageTask.STATE_IDLE;
                dialog.dismiss();
                break;
            case 7:
                int resolutionValue = ResolutionFragment.ImageFragmentHolder.DEFAULT_VALUE;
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

    public DialogDismissListener(d_2 dialog, int i) {
        this.index = i;
        // The switch has only a default branch, so dialog is always assigned, as its final
        // declaration requires.
        switch (index) {
            default:
                this.dialog = dialog;
                break;
        }
    }
}
