package app.imageedit;

import android.os.Bundle;
import android.view.View;

/**
 * One listener class for two ResolutionFragment buttons, chosen by action. 0 reports the result
 * and calls dismiss; any other value opens FixedResolutionFragment.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int action;
    public final ResolutionFragment owner;

    public ClickHandler(ResolutionFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {

            // owner.listener must be set before this click, or onSizeChosen throws NullPointerException.
            case 0:

                // Notify the listener of the new image size and file path.
                owner.listener.onSizeChosen(owner.currentSize, owner.imagePath);

                owner.dismiss();
                break;
            // Passes path, size text, original width and height, and name under "param1" to
            // "param5", the same key names FlipRotateFragment2 reads.
            default:

                // Store the image file path in a local variable.
                String filePath = owner.imagePath;

                // Store the file size in a local variable.
                String fileSize = owner.fileSizeText;

                // Store the original width and height of the image in local variables.
                int width = owner.originalWidth;
                int height = owner.originalHeight;

                // Store the image file name in a local variable.
                String name = owner.fileName;

                // Create a new instance of the FixedResolutionFragment.
                FixedResolutionFragment frag = new FixedResolutionFragment();

                // Create a Bundle to carry data to the new fragment.
                Bundle bundle = new Bundle();

                // Add the file path string to the Bundle with a key "param1".
                bundle.putString("param1", filePath);

                // Add the file size string to the Bundle with a key "param2".
                bundle.putString("param2", fileSize);

                // Add the original width to the Bundle with a key "param3".
                bundle.putInt("param3", width);

                // Add the original height to the Bundle with a key "param4".
                bundle.putInt("param4", height);

                // Add the image name string to the Bundle with a key "param5".
                bundle.putString("param5", name);

                // Attach the Bundle to the fragment as arguments.
                frag.setArguments(bundle);

                // Show the fragment with the tag "fixed".
                frag.show(owner.requireActivity().getSupportFragmentManager(), "fixed");
                break;
        }
    }
}
