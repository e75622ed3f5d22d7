/*
 * Handles share and save for the image currently shown in WAImageViewerActivity, selected by kind:
 * 0 shares, and any other kind saves. Both branches read activity.position at click time and look
 * up that entry's file path. Sharing wraps the file in a FileProvider content URI and opens a
 * chooser. Saving copies the file into a fixed folder under external storage and broadcasts a
 * media scan for the copy.
 */
package viewer;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaldanex.imagin.full.WAImageViewerActivity;

import files.FileCopier;

import java.io.File;
import java.io.IOException;

public final class WaShareSaveListener implements View.OnClickListener {
   public final WAImageViewerActivity activity;
   public final int kind;

   public WaShareSaveListener(WAImageViewerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            int position = this.activity.position;
            try {
               File file = new File(this.activity.images.get(position).filePath);
               // The authority is the package name plus ".provider". A mismatch or an uncovered
               // path makes getUriForFile throw, which the catch turns into a toast.
               Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", file);
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("image/*");
               intent.putExtra("android.intent.extra.STREAM", uri);
               intent.setClipData(ClipData.newRawUri("Image", uri));
               // 3 grants both read and write URI permission; the ClipData carries the URI, so the
               // grant reaches the chosen app.
               intent.setFlags(3);
               // Concatenating a File uses its path, so the title reads "Sharing" followed
               // directly by the path.
               this.activity.startActivity(Intent.createChooser(intent, "Sharing" + file));
            } catch (Exception e) {
               // 0 equals Toast.LENGTH_SHORT.
               Toast.makeText(this.activity, "Could not share", 0).show();
            }
            return;
         }
         default: {
            String filePath = this.activity.images.get(this.activity.position).filePath;
            File file = new File(filePath);
            String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                  + "/Pictures/WhatsAppHidden/";
            File destinationLoc = new File(destinationPath);

            try {
               FileCopier.copy(file, destinationLoc);
               // The scan is sent for the folder path plus the source file name, the same rule
               // VideoControlListener uses.
               String savedFilePath = destinationPath + file.getName();
               Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
               intent.setData(Uri.fromFile(new File(savedFilePath)));
               this.activity.sendBroadcast(intent);
               Toast.makeText(this.activity, "Saved", 0).show();
            } catch (IOException e) {
               e.printStackTrace();
               Toast.makeText(this.activity, "Could not save", Toast.LENGTH_SHORT).show();
            }
            return;
         }
      }
   }
}
