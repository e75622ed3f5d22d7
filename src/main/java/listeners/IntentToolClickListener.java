package listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.imageedit.FlipRotateFragment2;
import app.imageedit.ResolutionFragment;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.intent.IntentActivity;

/**
 * Shared-picture screen tools, as ActivityClickListener does for the picture screen: 0 opens the
 * resolution sheet, any other value the flip/rotate screen over the picture.
 */
public final class IntentToolClickListener implements View.OnClickListener {

    public final int action;
    public final IntentActivity activity;

    public IntentToolClickListener(IntentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // file stays null when the picture could not be opened.
        if (activity.file == null) {
            Toast.makeText(activity, "Null Image !", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = activity.file.getPath();
        String size = String.valueOf(activity.fileSize);
        if (action == 0) {
            ResolutionFragment.newInstance(activity, path, size, activity.width, activity.height, activity.fileName)
                    .show(activity.getSupportFragmentManager(), "tag");
            return;
        }
        FlipRotateFragment2 fragment = new FlipRotateFragment2();
        Bundle args = new Bundle();
        // The same keys FlipRotateFragment2 reads in onCreate.
        args.putString("param1", path);
        args.putString("param2", size);
        args.putString("param5", activity.fileName);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.intentFlipContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
