/*
 * Handles three VideoFragment controls chosen by kind. Kind 0 goes back through the host activity,
 * and kind 1 switches the player between two modes and swaps the repeat button icon. Any other
 * kind copies the video into a fixed folder under external storage. After the copy it broadcasts a
 * media scan for the copied path and toasts the result. The fragment's player, repeatButton and
 * filePath are read at click time.
 */
package viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.zaldanex.imagin.R;

import files.FileCopier;

import java.io.File;
import java.io.IOException;

public final class VideoControlListener implements View.OnClickListener {
   public final VideoFragment owner;
   public final int kind;

   public VideoControlListener(VideoFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            Fragment fragment = this.owner;
            int defaultPosition = VideoFragment.DEFAULT_POSITION;
            fragment.requireActivity().onBackPressed();
            break;
         }
         case 1: {
            AppCompatImageButton repeatButton;
            int icon;
            // When player.G() returns 2 it calls y(0) and shows the plain repeat icon; otherwise
            // it calls y(2) and shows the repeat-one icon.
            if (this.owner.player.G() == 2) {
               this.owner.player.y(0);
               repeatButton = this.owner.repeatButton;
               icon = R.drawable.ic_baseline_repeat_24;
            } else {
               this.owner.player.y(2);
               repeatButton = this.owner.repeatButton;
               icon = R.drawable.exo_controls_repeat_one;
            }
            repeatButton.setImageResource(icon);
            break;
         }
         default: {
            String videoPath = this.owner.filePath;
            File file = new File(videoPath);
            // Ends with a slash, so appending a file name below forms a full path.
            String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                  + "/Pictures/WhatsAppHidden/";
            File destinationLoc = new File(destinationPath);

            try {
               FileCopier.copy(file, destinationLoc);
               // The scan targets the destination folder plus the source's file name; a source
               // named clip.mp4 gives the folder path followed by clip.mp4.
               String savedFilePath = destinationPath + file.getName();
               Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
               intent.setData(Uri.fromFile(new File(savedFilePath)));
               this.owner.requireActivity().sendBroadcast(intent);
               Toast.makeText(this.owner.requireContext(), "Saved", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
               e.printStackTrace();
               Toast.makeText(this.owner.requireContext(), "Could not save", Toast.LENGTH_SHORT).show();
            }
            break;
         }
      }
   }
}
