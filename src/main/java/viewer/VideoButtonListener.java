/*
 * Handles two VideoFragment buttons, reading and writing the fragment's isLandscape, rotateButton
 * and filePath. The orientation branch keeps isLandscape in step with the orientation it requests.
 * The share branch wraps the video file in a content URI from the app's FileProvider and opens a
 * chooser with a send intent. Any exception while sharing, including a path the provider does not
 * cover, ends in a toast.
 */
package viewer;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaldanex.imagin.R;

import java.io.File;

/**
 * Kind 0 toggles the requested screen orientation, and any other kind shares filePath.
 */
public final class VideoButtonListener implements View.OnClickListener {
   public final VideoFragment owner;
   public final int kind;

   public VideoButtonListener(VideoFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            if (this.owner.isLandscape) {
               this.owner.rotateButton.setImageResource(R.drawable.ic_baseline_screen_rotation_24);
               // 1 is SCREEN_ORIENTATION_PORTRAIT, and the 0 below is
               // SCREEN_ORIENTATION_LANDSCAPE.
               this.owner.requireActivity().setRequestedOrientation(1);
               this.owner.isLandscape = false;
            } else {
               this.owner.rotateButton.setImageResource(R.drawable.ic_baseline_screen_rotation_24);
               this.owner.requireActivity().setRequestedOrientation(0);
               this.owner.isLandscape = true;
            }
            break;
         }
         default: {
            int defaultPosition = VideoFragment.DEFAULT_POSITION;
            try {
               // The authority is the package name plus ".provider" and must match a provider
               // declared for the app; otherwise getUriForFile throws and the catch shows the
               // toast.
               Uri uri = FileProvider.getUriForFile(this.owner.requireContext(), this.owner.requireActivity().getApplicationContext().getPackageName() + ".provider",
                     new File(this.owner.filePath));
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("video/*");
               intent.putExtra("android.intent.extra.STREAM", uri);
               intent.setClipData(ClipData.newRawUri("Video", uri));
               // 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION. The
               // ClipData above carries the URI, so the grant reaches the app picked in the
               // chooser.
               intent.setFlags(3);
               // The chooser title is "Sharing" joined to the path with no space.
               this.owner.startActivity(Intent.createChooser(intent, "Sharing" + this.owner.filePath));
            } catch (Exception e) {
               Toast.makeText(this.owner.requireContext(), "Could not share", Toast.LENGTH_SHORT).show();
            }
            break;
         }
      }
   }
}
