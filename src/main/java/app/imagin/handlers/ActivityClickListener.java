/*
 * Turns a click into one of three screens for the image currently shown in PicturesMainActivity,
 * chosen by the action code fixed at construction. Action 0 acts like the back button. Action 1
 * opens ResolutionFragment as a dialog. Any other value replaces the container R.id.Fg with
 * FlipRotateFragment and adds it to the back stack. Both image actions need activity.currentImage
 * to report a MIME type, and otherwise only show a short toast.
 */
package app.imagin.handlers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.R;

import app.imageedit.FlipRotateFragment;
import app.imageedit.ResolutionFragment;
import model.ImageItem;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Fixed per listener and selects the branch in onClick; for example 2 or any other value
     * outside 0 and 1 opens the flip and rotate screen.
     */
    public final int action;
    public final PicturesMainActivity activity;

    public ActivityClickListener(PicturesMainActivity activity,int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0: activity.onBackPressed();

                break;
            case 1:
                // A null MIME type is the only condition checked before the file is decoded.
                if (activity.currentImage.getMimeType()!=null){
                    ImageItem image = activity.currentImage;
                    String path = image.path;
                    String size = image.size;
                    // Read only the image bounds, once for the width and once for the height
                    BitmapFactory.Options widthOptions = new BitmapFactory.Options();
                    widthOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(image.path, widthOptions);
                    int width = widthOptions.outWidth;
                    BitmapFactory.Options heightOptions = new BitmapFactory.Options();
                    heightOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.currentImage.path, heightOptions);
                    // The width comes from decoding image.path and the height from decoding
                    // activity.currentImage.path, which is the same object here; both are passed
                    // with the path, size text and name into the dialog's factory.
                    ResolutionFragment fragment = ResolutionFragment.newInstance(activity,path,size,width,heightOptions.outHeight,activity.currentImage.displayName);
                    fragment.show(activity.getSupportFragmentManager(), "tag");}
                else Toast.makeText(activity,"Null Image !",Toast.LENGTH_SHORT).show();
                break;
            default:

                if (activity.currentImage.getMimeType()!=null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    ImageItem image = activity.currentImage;
                    Fragment fragment = new FlipRotateFragment();
                    // activityContext is static, so the fragment gets its activity from here rather
                    // than from args. The most recent caller overwrites it.
                    FlipRotateFragment.activityContext = activity;
                    Bundle args = new Bundle();
                    // FlipRotateFragment has to read these values under the same keys, param1,
                    // param2 and param5.
                    args.putString("param1", image.path);
                    args.putString("param2", image.size);
                    args.putString("param5", image.displayName);
                    fragment.setArguments(args);
                    // replace removes whatever R.id.Fg currently holds, and addToBackStack(null)
                    // lets a back press (action 0) undo the replacement.
                    transaction.replace(R.id.Fg, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                else
                    Toast.makeText(activity,"Null Image !",Toast.LENGTH_SHORT).show();

        }
    }
}
