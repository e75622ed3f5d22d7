/*
 * Turns a view click into one of six actions, chosen by which constructor built the listener. Each
 * constructor stores a fixed kind code with its owner object, and onClick uses that code to cast
 * the stored target back to the owner's type. The actions are: cancel a compression task, share a
 * saved image through a content URI, go back, load a flipped bitmap into a callback, or open a
 * resolution input dialog. Both fields are final and set together, so the cast in each branch
 * matches the constructor that ran.
 */
package app.imagin.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.imageedit.BitmapLoadCallback;
import app.imageedit.DecimalLengthFilter;
import app.imageedit.DismissListener;
import app.imageedit.FixedResolutionFragment;
import app.imageedit.FlipRotateFragment;
import app.imageedit.FlipRotateFragment2;
import app.imageedit.HeightInputWatcher;
import app.imageedit.ResolutionFragment;
import app.imageedit.ValueInputWatcher;
import app.imageedit.WidthInputWatcher;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick and is fixed per constructor to a value from 0 to 5. Any value
     * other than 0 to 4 falls into the default branch, which casts target to ResolutionFragment.
     */
    public final int kind;

    /**
     * Owner object whose type must match kind. onClick casts it back without checking, so a
     * mismatched pair would throw ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(ImageItemShow.CompressTask owner) {
        this.kind = 0;

        this.target = owner;
    }

    public ClickDispatcher(FixedResolutionFragment.SaveImageTask owner) {
        this.kind = 1;

        this.target = owner;
    }

    public ClickDispatcher(FlipRotateFragment fragment) {
        this.kind = 2;

        this.target = fragment;
    }

    public ClickDispatcher(FlipRotateFragment2 fragment) {
        this.kind = 3;

        this.target = fragment;
    }

    public ClickDispatcher(FlipRotateFragment2.SaveImageTask owner) {
        this.kind = 4;

        this.target = owner;

    }

    public ClickDispatcher(ResolutionFragment fragment) {
        this.kind = 5;

        this.target = fragment;
    }

    @Override
    public final void onClick (View view) {

        switch (this.kind) {

            case 0:
                ImageItemShow.CompressTask owner_0 = (ImageItemShow.CompressTask) this.target;

                // The check reads this task's own state, but cancel(true) goes to the compressTask
                // field of the outer object. The true argument asks for a running task to be
                // interrupted.
                if (!owner_0.isCancelled()) {

                    owner_0.outer.compressTask.cancel(true);

                }

                return;


            case 1:
                FixedResolutionFragment.SaveImageTask owner_1 = (FixedResolutionFragment.SaveImageTask) this.target;
                FixedResolutionFragment fragment_1_0 = owner_1.outer;

                // Case 1 takes the saved path from the fragment, while case 4 takes it from the
                // task itself.
                String currentPhotoPath_1 = fragment_1_0.savedPath;

                try {

                    File photoFile_1 = new File(currentPhotoPath_1);

                    // FileProvider maps the file to a content URI under the authority package name
                    // plus ".provider". It throws IllegalArgumentException if the file lies
                    // outside the provider's configured paths. A null path already fails one line
                    // earlier with NullPointerException, and both are caught below.
                    Uri uri_1 = FileProvider.getUriForFile(
                            fragment_1_0.requireContext(),
                            fragment_1_0.requireActivity()
                                    .getApplicationContext()
                                    .getPackageName() + ".provider", photoFile_1);

                    Intent share_1 = new Intent(Intent.ACTION_SEND);

                    share_1.setType("image/*");
                    share_1.putExtra(Intent.EXTRA_STREAM, uri_1);
                    // Putting the URI in ClipData as well as EXTRA_STREAM lets the grant flags
                    // reach it through the chooser.
                    share_1.setClipData(ClipData.newRawUri("Picture", uri_1));
                    // setFlags replaces any flags already on the intent with read and write grants
                    // for the receiving app.
                    share_1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    fragment_1_0.startActivity(Intent.createChooser(share_1, "Sharing Image "));

                } catch (Exception e) {

                    // Any failure while building or starting the share ends here in a short toast,
                    // and nothing is rethrown.
                    Toast.makeText(fragment_1_0.requireContext(), "Could not share", Toast.LENGTH_SHORT)
                            .show();
                }



                return;


            case 2:
                FlipRotateFragment fragment_2_0 = (FlipRotateFragment) this.target;

                // Delegates to the host activity's own back handling.
                fragment_2_0.requireActivity().onBackPressed();

                return;


            case 3:
                FlipRotateFragment2 fragment_3_0 = (FlipRotateFragment2) this.target;

                // The progress bar is shown before the asynchronous load starts.
                // BitmapLoadCallback receives the result along with the fragment.
                fragment_3_0.progressBar.setVisibility(View.VISIBLE);

                FragmentActivity activity_3 = fragment_3_0.requireActivity();

                // Loads the in-memory flippedBitmap as a Bitmap request tied to the activity
                // through Glide.with.
                Glide.with(activity_3).asBitmap()
                        .load(fragment_3_0.flippedBitmap)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapLoadCallback(
                        fragment_3_0));

                return;


            case 4:
                FlipRotateFragment2.SaveImageTask owner_4 = (FlipRotateFragment2.SaveImageTask) this.target;
                FlipRotateFragment2 fragment_4 = owner_4.outer;


                String currentPhotoPath_4 = owner_4.savedPath;


                try {

                    File photoFile_4 = new File(currentPhotoPath_4);

                    Uri uri_4 = FileProvider.getUriForFile(
                            fragment_4.requireContext(),
                            fragment_4.requireActivity()
                                    .getApplicationContext()
                                    .getPackageName() + ".provider", photoFile_4);

                    Intent share_4 = new Intent(Intent.ACTION_SEND);

                    share_4.setType("image/*");
                    share_4.putExtra(Intent.EXTRA_STREAM, uri_4);
                    share_4.setClipData(ClipData.newRawUri("Picture", uri_4));
                    share_4.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    fragment_4.startActivity(Intent.createChooser(share_4, "Sharing Image "));

                } catch (Exception e) {

                    Toast.makeText(fragment_4.requireContext(), "Could not share", Toast.LENGTH_SHORT)
                            .show();
                }


                return;


            default:
                // Handles kind 5: builds a dialog with one numeric field for a resolution value.
                ResolutionFragment fragment_5_0 = (ResolutionFragment) this.target;


                AlertDialog.Builder dialogResolution_5 = new AlertDialog.Builder(fragment_5_0.requireContext());

                View dialogValueLayout_5 = fragment_5_0.getLayoutInflater().inflate(R.layout.input_digit_value, null);

                AppCompatEditText editText_5 = dialogValueLayout_5.findViewById(R.id.editTextWidthHeight);
                AppCompatTextView textView_5 = dialogValueLayout_5.findViewById(R.id.textViewHW);

                TextView textViewWidth_5 = dialogValueLayout_5.findViewById(R.id.setResolutionOne);
                TextView textViewHeight_5 = dialogValueLayout_5.findViewById(R.id.setResolutionTwo);

                dialogResolution_5.setMessage("Set Your Resolution Value");

                dialogResolution_5.setView(dialogValueLayout_5);

                dialogResolution_5.setTitle("Set Resolution");


                final TextWatcher textWatch_5;


                // The watcher depends on shape. Taller images use WidthInputWatcher. Wider ones
                // use HeightInputWatcher and swap the two labels. Equal sides use
                // ValueInputWatcher. For example, 1080 wide by 1920 high takes this first branch.
                if (fragment_5_0.originalHeight > fragment_5_0.originalWidth) {

                    textViewWidth_5.setText("Width");

                    textViewHeight_5.setText("Height");

                    // All three branches set the same filters: DecimalLengthFilter(2) and a cap of
                    // 4 characters, so typing 12345 leaves 1234.
                    editText_5.setFilters(new InputFilter[]{
                            new DecimalLengthFilter(2),
                            new InputFilter.LengthFilter(4)});

                    textWatch_5 = new WidthInputWatcher(fragment_5_0, editText_5, textView_5);

                } else if (fragment_5_0.originalWidth > fragment_5_0.originalHeight) {
                    textViewWidth_5.setText("Height");

                    textViewHeight_5.setText("Width");

                    editText_5.setFilters(new InputFilter[]{
                            new DecimalLengthFilter(2),
                            new InputFilter.LengthFilter(4)});

                    textWatch_5 = new HeightInputWatcher(fragment_5_0, editText_5, textView_5);

                } else {
                    textViewWidth_5.setText("Width");

                    textViewHeight_5.setText("Height");

                    editText_5.setFilters(new InputFilter[]{
                            new DecimalLengthFilter(2),
                            new InputFilter.LengthFilter(4)});

                    textWatch_5 = new ValueInputWatcher(fragment_5_0, editText_5, textView_5);
                }

                // The same edit text is handed to DialogConfirmListener below, so Save reads the
                // field this watcher observes.
                editText_5.addTextChangedListener(textWatch_5);

                DialogConfirmListener confirmListener_5 = new DialogConfirmListener(
                        fragment_5_0, editText_5);

                // Save passes the fragment and the field to DialogConfirmListener, and Cancel uses
                // the shared DismissListener.
                dialogResolution_5.setPositiveButton("Save", confirmListener_5);
                dialogResolution_5.setNegativeButton("Cancel", DismissListener.INSTANCE);
                // Not cancelable, so Back and taps outside are ignored and only the two buttons
                // close the dialog.
                dialogResolution_5.setCancelable(false);

                dialogResolution_5.show();

                return;
        }

    }

}
