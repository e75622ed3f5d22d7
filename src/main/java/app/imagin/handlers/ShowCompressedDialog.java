/*
 * Defers showing a save result dialog until the runnable runs. Each constructor records which of
 * four save task types made it, as kind 0 to 3, and keeps the task as target. run casts target
 * back by kind to reach the activity that owns the task, and shows the dialog only while that
 * activity is not finishing.
 */
package app.imagin.handlers;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.imageedit.FixedResolutionFragment;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.intent.IntentActivity;

/**
 * Shows a save task's result dialog unless the task's activity is finishing, like the dialog
 * kinds of ExecRunnable and DispatchRunnable.
 */
public final class ShowCompressedDialog implements Runnable {

    /**
     * 0 for MainActivity.SaveBitmapTask, 1 for ImageItemShow.CompressTask, 2 for
     * IntentActivity.SaveCompressedTask, 3 for FixedResolutionFragment.SaveImageTask.
     */
    public final int kind;

    public final Object target;

    public final AlertDialog dialog;

    public ShowCompressedDialog(MainActivity.SaveBitmapTask owner, AlertDialog dialog) {
        this.kind = 0;
        this.target = owner;
        this.dialog = dialog;
    }

    public ShowCompressedDialog(ImageItemShow.CompressTask owner, AlertDialog dialog) {
        this.kind = 1;
        this.target = owner;
        this.dialog = dialog;
    }

    public ShowCompressedDialog(IntentActivity.SaveCompressedTask owner, AlertDialog dialog) {
        this.kind = 2;
        this.target = owner;
        this.dialog = dialog;
    }

    public ShowCompressedDialog(FixedResolutionFragment.SaveImageTask owner, AlertDialog dialog) {
        this.kind = 3;
        this.target = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Activity activity;
        // Each kind matches the type given to its constructor, so the cast always fits.
        switch (this.kind) {
            case 0:
                activity = ((MainActivity.SaveBitmapTask) this.target).owner;
                break;
            case 1:
                activity = ((ImageItemShow.CompressTask) this.target).outer;
                break;
            case 2:
                activity = ((IntentActivity.SaveCompressedTask) this.target).owner;
                break;
            default:
                // Kind 3 goes through the fragment; requireActivity throws IllegalStateException
                // if the fragment is no longer attached.
                activity = ((FixedResolutionFragment.SaveImageTask) this.target).outer.requireActivity();
                break;
        }
        // Showing a dialog for an activity that is going away can fail, so a finishing activity
        // gets no dialog.
        if (!activity.isFinishing()) {
            try {
                this.dialog.show();
            } catch (WindowManager.BadTokenException e) {
                Log.d("Done", e.toString());
            }
        }
    }
}
