/*
 * Responds to clicks for the image currently shown in PicturesMainActivity, using the action code
 * chosen at construction. Action 0 builds a details dialog from a custom layout and fills it with
 * the name, pixel resolution, a readable file size, the MIME subtype, the folder and the path, and
 * loads a thumbnail with Glide. Any other action opens ResizeBottomSheet for the image path,
 * provided the image reports a MIME type. The details branch also writes the MIME subtype back
 * into currentImage.extension.
 */
package app.imagin.handlers;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaldanex.imagin.PicturesMainActivity;
import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;

import app.imageedit.ResizeBottomSheet;

import java.math.BigDecimal;

public final class ImageDetailsListener implements View.OnClickListener {

    public final int action;
    public final PicturesMainActivity activity;

    public ImageDetailsListener(PicturesMainActivity activity,int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0: { // Show Details
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertD);
                        LayoutInflater layoutInflater = activity.getLayoutInflater();
                        View newView = layoutInflater.inflate(R.layout.image_details_dialog, null);
                        alertDialogBuilder.setView(newView);

                        AppCompatImageView imgDetails = newView.findViewById(R.id.imageViewDetails);
                        TextView txtName = newView.findViewById(R.id.detailsImageName);
                        TextView txtResolution = newView.findViewById(R.id.detailsImageResolution);
                        TextView txtSize = newView.findViewById(R.id.detailsImageSize);
                        TextView txtMime = newView.findViewById(R.id.detailsImageMime);
                        TextView txtFolder = newView.findViewById(R.id.detailsImageFolder);
                        TextView txtPath = newView.findViewById(R.id.detailsImagePath);
                        TextView btnDismiss = newView.findViewById(R.id.dismissFromDetailsDialogId);

                        //Set Values
                        Glide.with(activity).asBitmap().load(activity.currentImage.path).into(imgDetails);/// Glide ///

                        String SName = "Name : " + activity.currentImage.displayName;

                        // Read only the image bounds, once for the width and once for the height
                        BitmapFactory.Options widthOptions = new BitmapFactory.Options();
                        widthOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(activity.currentImage.path, widthOptions);
                        int width = widthOptions.outWidth;
                        BitmapFactory.Options heightOptions = new BitmapFactory.Options();
                        heightOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(activity.currentImage.path, heightOptions);
                        // For a 1920 by 1080 picture this reads Resolution : 1920Width x
                        // 1080Height.
                        String SResolution = "Resolution : " + width + "Width x " + heightOptions.outHeight + "Height";

                // size is a byte count held as text, and Long.parseLong throws
                // NumberFormatException if it is not a whole number. Integer division makes l
                // whole kilobytes, so 1500 bytes gives 1.
                long l = Long.parseLong(activity.currentImage.size);
                l = l / 1024;
                float sizeMb = l / 1024.0F;
                String str = Float.toString(sizeMb);
                // The megabyte figure goes through Float.toString and BigDecimal to round half up
                // to two places; for example 5242880 bytes gives l = 5120, sizeMb = 5.0 and 5.00.
                BigDecimal sizeAfter = new BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP);
                String SSize;
                // Units are chosen in this order: up to 1023 bytes shows bytes (500 gives 500B),
                // up to 1023 whole kilobytes shows KB (2048 gives 2KB), and anything larger shows
                // the rounded MB value.
                if (Long.parseLong(activity.currentImage.size) <= 1023) {
                    SSize = "Size : " + Long.parseLong(activity.currentImage.size) + "B";
                } else if (l <= 1023) {
                    SSize = "Size : " + l + "KB";
                } else {
                    SSize = "Size : " + sizeAfter + "MB";
                }

                        String mime = activity.currentImage.getMimeType();
                        // Only image types are shown; a null or non-image type prints as Mime Type
                        // : null.
                        if (mime!=null && mime.startsWith("image/")) {
                            // substring(6) drops the image/ prefix, so image/jpeg stores jpeg and
                            // is shown as JPEG.
                            activity.currentImage.extension = mime.substring(6);
                            mime = activity.currentImage.extension.toUpperCase();
                        }
                        else mime = null;

                        String SMime = "Mime Type : " +mime;

                        String SFolder = "Folder : " + activity.folder;
                        String SPath = "Path : " + activity.currentImage.file.getPath();
                        txtName.setText(SName);
                        txtResolution.setText(SResolution);
                        txtSize.setText(SSize);
                        txtMime.setText(SMime);
                        txtFolder.setText(SFolder);
                        txtPath.setText(SPath);

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        btnDismiss.setOnClickListener(new DismissClickListener(alertDialog,5));

                        // A transparent window background means only the inflated layout draws a
                        // background.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        break;
            }
            default:
                // The resize sheet receives only the path, under the key named key.
                if (activity.currentImage.getMimeType()!=null) {
                    ResizeBottomSheet resizeBottomSheet = new ResizeBottomSheet(activity);
                    Bundle args = new Bundle();
                    args.putString("key",activity.currentImage.path);
                    resizeBottomSheet.setArguments(args);
                    resizeBottomSheet.show(activity.getSupportFragmentManager(),"tag");
                }
                else
                    Toast.makeText(activity,"Null Image !",Toast.LENGTH_SHORT).show();

        }
    }
}
