/*
 * Handles the shared-picture screen's buttons by action. Back is handled first, and the other
 * actions need the opened file. The quality sheet gets the file's path as an argument. The details
 * dialog shows the picture with its name, resolution, size, type, folder and path, and each value
 * is read from the activity's fields or from the file.
 */
package listeners;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.zaldanex.imagin.R;
import com.zaldanex.imagin.intent.IntentActivity;

import app.imageedit.ResizeBottomSheet;
import app.imagin.handlers.DismissClickListener;

import java.math.BigDecimal;

/**
 * Shared-picture screen buttons, as ActivityClickListener and ImageDetailsListener do for the
 * picture screen: 0 goes back, 1 opens the quality sheet, any other value the details dialog.
 */
public final class IntentNavClickListener implements View.OnClickListener {

    public final int action;
    public final IntentActivity activity;

    public IntentNavClickListener(IntentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Back is checked before the file, so it still works when no picture could be opened.
        if (action == 0) {
            activity.onBackPressed();
            return;
        }
        // file stays null when the picture could not be opened.
        if (activity.file == null) {
            Toast.makeText(activity, "Null Image !", Toast.LENGTH_SHORT).show();
            return;
        }
        if (action == 1) {
            ResizeBottomSheet resizeBottomSheet = new ResizeBottomSheet(activity);
            Bundle args = new Bundle();
            // The sheet reads the picture's path from this argument.
            args.putString("key", activity.file.getPath());
            resizeBottomSheet.setArguments(args);
            resizeBottomSheet.show(activity.getSupportFragmentManager(), "tag");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertD);
        View newView = activity.getLayoutInflater().inflate(R.layout.image_details_dialog, null);
        builder.setView(newView);

        Glide.with(activity).load(activity.file).into((AppCompatImageView) newView.findViewById(R.id.imageViewDetails));

        // Integer division drops the remainder: 1536 bytes gives 1 KB.
        long kb = activity.fileSize / 1024;
        String size;
        // Up to 1023 bytes is shown in bytes, up to 1023 KB in whole KB, and anything larger in
        // MB. For example 2621440 bytes gives kb 2560, then 2560 / 1024 = 2.5, then "2.50MB";
        // going through Float.toString keeps stray binary digits out of the rounding.
        if (activity.fileSize <= 1023) {
            size = activity.fileSize + "B";
        } else if (kb <= 1023) {
            size = kb + "KB";
        } else {
            size = new BigDecimal(Float.toString(kb / 1024f)).setScale(2, BigDecimal.ROUND_HALF_UP) + "MB";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no pixels are loaded, but outMimeType is still filled
        // in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.file.getPath(), options);
        // Drops the "image/" prefix and upper-cases the rest, so "image/png" becomes "PNG". A file
        // that cannot be decoded leaves mime null, and the label then reads "null".
        String mime = options.outMimeType != null && options.outMimeType.startsWith("image/")
                ? options.outMimeType.substring(6).toUpperCase() : null;

        ((TextView) newView.findViewById(R.id.detailsImageName)).setText("Name : " + activity.fileName);
        ((TextView) newView.findViewById(R.id.detailsImageResolution)).setText("Resolution : " + activity.width + "Width x " + activity.height + "Height");
        ((TextView) newView.findViewById(R.id.detailsImageSize)).setText("Size : " + size);
        ((TextView) newView.findViewById(R.id.detailsImageMime)).setText("Mime Type : " + mime);
        ((TextView) newView.findViewById(R.id.detailsImageFolder)).setText("Folder : " + activity.file.getParentFile().getName());
        ((TextView) newView.findViewById(R.id.detailsImagePath)).setText("Path : " + activity.file.getPath());

        AlertDialog alertDialog = builder.create();
        // The dialog's own dismiss button closes this dialog.
        newView.findViewById(R.id.dismissFromDetailsDialogId).setOnClickListener(new DismissClickListener(alertDialog, 8));
        // A transparent window background lets only the inflated layout draw around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
}
