/*
 * One click handler class serving several screens: each constructor stores its argument as target
 * and fixes a kind code, and onClick switches on that code and casts target back to the type that
 * constructor took. Kind 0 cancels a resolution task and kind 1 opens a store listing. Kinds 2 to
 * 9 share a saved or shown image, either by building a FileProvider share intent here or by
 * calling the owning activity's shareImage with a stored path.
 */
package app.imagin.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.MainActivity;
import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.full.ImageViewerActivity;
import com.zaldanex.imagin.intent.IntentActivity;
import app.imageedit.FlipRotateFragment;
import app.imageedit.ResolutionFragment;

import java.io.File;

public final class MultiClickListener implements View.OnClickListener{
    /**
     * Only the constructors set target and kind, and always together, so each cast in onClick
     * matches the object stored.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The cancelled check reads the stored task, while cancel(true) goes to the task
                // held in its outer object's resolutionTask field; nothing happens when the stored
                // task is already cancelled.
                if (!((ImageItemShow.ResolutionTask) target).isCancelled()) {
                    ((ImageItemShow.ResolutionTask) target).outer.resolutionTask.cancel(true);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.flashlight")));
                // 0 is the short toast duration.
                Toast.makeText(mainActivity, "Flashlight", 0).show();
                return;
            case 2:
                MainActivity mainActivity22 = ((MainActivity.SaveBitmapTask) target).owner;
                String savePath = mainActivity22.savedImagePath;
                try {
                    File images = new File(savePath);
                    // The authority is the package name plus .provider, so a package x.y gives
                    // x.y.provider; it must match a declared FileProvider whose paths cover the
                    // file, or getUriForFile throws IllegalArgumentException and the catch shows
                    // the failure toast.
                    Uri uri = FileProvider.getUriForFile(mainActivity22,
                            mainActivity22.getApplicationContext().getPackageName()
                                    + ".provider", images);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    // Grants apply to Uris in the ClipData, so the Uri is placed there as well as
                    // in EXTRA_STREAM.
                    i.setClipData(ClipData.newRawUri("Picture",uri));
                    // setFlags replaces any flags already on the intent with just the read and
                    // write grants.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mainActivity22.startActivity(Intent.createChooser(i, "Sharing Image "));
                } catch (Exception e) {
                    Toast.makeText(mainActivity22, "Could not share", Toast.LENGTH_SHORT).show();
                }

                return;
            case 3:
                // Kinds 3, 4, 8 and 9 pass a path field of the owning activity to its own
                // shareImage instead of building the intent here.
                PicturesMainActivity sharingLastSaved = ((PicturesMainActivity.SaveImageTask) target).outer;
                sharingLastSaved.shareImage(sharingLastSaved.lastSavedPath);
                break;
            case 4:
                PicturesMainActivity sharingDefaultSaved = ((PicturesMainActivity.SaveDefaultImageTask) target).outer;
                sharingDefaultSaved.shareImage(sharingDefaultSaved.defaultSavedPath);

                break;

                case 5:
                    ImageViewerActivity fa = (ImageViewerActivity) target;
                    // The position indexes the viewer's image list; an out-of-range position or a
                    // null file path throws inside the try and shows the failure toast.
                    int imageIndex = fa.position;
                    try {
                        File images = new File(fa.images.get(imageIndex).filePath);
                        Uri uri = FileProvider.getUriForFile(fa,fa.getApplicationContext().getPackageName()+ ".provider", images);
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.setClipData(ClipData.newRawUri("Image",uri));
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The chooser title appends the file's full path, since File.toString
                        // returns its path.
                        fa.startActivity(Intent.createChooser(i, "Sharing" + images));
                    } catch (Exception e) {
                        Toast.makeText(fa, "Could not share", Toast.LENGTH_SHORT).show();
                    }
                    break;

            case 6:
                Fragment flip = ((FlipRotateFragment.SaveImageTask) target).outer;
                // Kind 6 reads the path from the save task, while kind 7 reads it from the
                // fragment itself.
                String path = ((FlipRotateFragment.SaveImageTask) target).savedPath;
                                   try {
                                       File images = new File(path);
                                       // requireContext and requireActivity throw when the
                                       // fragment is no longer attached to its activity.
                                       Uri uri = FileProvider.getUriForFile(flip.requireContext(),
                                               flip.requireActivity().getApplicationContext().getPackageName()
                                                       + ".provider", images);
                                       Intent i = new Intent(Intent.ACTION_SEND);
                                       i.setType("image/*");
                                       i.putExtra(Intent.EXTRA_STREAM, uri);
                                       i.setClipData(ClipData.newRawUri("Picture",uri));
                                       i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                       flip.startActivity(Intent.createChooser(i, "Sharing Image "));
                                   } catch (Exception e) {
                                       Toast.makeText(flip.requireContext(), "Could not share", Toast.LENGTH_SHORT).show();
                                   }



                break;
            case 7:
                ResolutionFragment fragment = ((ResolutionFragment.SaveImageTask) target).outer;
                String res = fragment.savedPath;
                try {
                    File images = new File(res);
                    Uri uri = FileProvider.getUriForFile(fragment.requireContext(),
                            fragment.requireActivity().getApplicationContext().getPackageName()
                                    + ".provider", images);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setClipData(ClipData.newRawUri("Picture",uri));
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    fragment.startActivity(Intent.createChooser(i, "Sharing Image "));
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), "Could not share", Toast.LENGTH_SHORT).show();
                }

                break;

            case 8:
                IntentActivity sharingOriginal = ((IntentActivity.SaveOriginalTask) target).owner;
                sharingOriginal.shareImage(sharingOriginal.originalPath);

                break;

            // Kind 9 and any other unmatched code land here, but only the SaveCompressedTask
            // constructor sets 9.
            default:
                IntentActivity sharingCompressed = ((IntentActivity.SaveCompressedTask) target).owner;
                sharingCompressed.shareImage(sharingCompressed.compressedPath);

                break;
        }
    }

    /**
     * Kind codes do not follow constructor order: 8 and 9 belong to the IntentActivity tasks, 6
     * and 7 to the fragment save tasks.
     */
    public MultiClickListener(ImageItemShow.ResolutionTask r) {
        this.target= r;
        this.kind = 0;
    }
    public MultiClickListener(MainActivity m) {
        this.target= m;
        this.kind = 1;
    }

    public MultiClickListener(MainActivity.SaveBitmapTask m) {
        this.target= m;
        this.kind = 2;
    }

    public MultiClickListener(PicturesMainActivity.SaveImageTask p) {
        this.target= p;
        this.kind = 3;
    }

    public MultiClickListener(PicturesMainActivity.SaveDefaultImageTask p) {
        this.target= p;
        this.kind = 4;
    }

    public MultiClickListener(ImageViewerActivity i) {
        this.target= i;
        this.kind = 5;
    }

    public MultiClickListener(IntentActivity.SaveOriginalTask i) {
        this.target= i;
        this.kind = 8;
    }

    public MultiClickListener(IntentActivity.SaveCompressedTask i) {
        this.target= i;
        this.kind = 9;
    }

    public MultiClickListener(FlipRotateFragment.SaveImageTask f) {
        this.target= f;
        this.kind = 6;
    }

    public MultiClickListener(ResolutionFragment.SaveImageTask ff) {
        this.target= ff;
        this.kind = 7;
    }


}
