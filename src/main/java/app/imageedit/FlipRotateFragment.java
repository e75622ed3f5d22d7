/*
 * Shows one image for flipping and rotating, then saves it as a JPEG and reports the sizes.
 * onCreate reads the path, byte size and name from the arguments, decodes the file and turns it
 * upright from its EXIF orientation. onCreateView shows that bitmap in a TouchImageView and hands
 * this fragment to the button listeners, which share its matrices and its sourceBitmap and
 * resultBitmap fields to replace the shown image. SaveCallback, a Glide target, starts
 * SaveImageTask, which writes the file off the main thread and then builds the size dialog.
 * onCreate must run before onCreateView, and the static activityContext must be set before a save
 * finishes.
 */
package app.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import app.imagin.handlers.ClickDispatcher;
import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.ExecRunnable;
import app.imagin.handlers.ImageActionClickListener;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.home.TouchImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import naming.FileNameSanitizer;
import strings.FileNameBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

public class FlipRotateFragment extends Fragment {

  /**
   * Path of the image to edit, from argument "param1"; decoded and read for EXIF in onCreate.
   */
  public String imagePath;
  /**
   * The decoded image turned upright by orientationMatrix; the first bitmap shown in the view, so
   * the base for every flip and turn.
   */
  public Bitmap scaledBitmap;
  public Matrix flipMatrix;
  public Matrix rotateMatrix;
  /**
   * Raw decode of imagePath before any rotation; null when the file can't be decoded, which sends
   * onCreate to its error toast.
   */
  public Bitmap decodedBitmap;

  /**
   * Name from argument "param5", sanitized to form the saved file name.
   */
  public String imageName;

  /**
   * Holds only the EXIF rotation, applied once to build scaledBitmap.
   */
  public Matrix orientationMatrix;
  /**
   * Looked up in onCreateView, so it is null until the view exists.
   */
  public ProgressBar progressBar;
  /**
   * Size in bytes of the source, parsed from argument "param2"; compared with the saved file's
   * length to word the dialog.
   */
  public long originalSize;
  /**
   * Static, so it is shared by every instance; onPostExecute builds the toast, the dialog and the
   * ad on it.
   */
  @SuppressLint("StaticFieldLeak")
  public static Context activityContext;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      imagePath = bundle.getString("param1");
      // Sits outside the try, so a missing or non-numeric "param2" throws NumberFormatException
      // out of onCreate instead of reaching the toast.
      originalSize=  Long.parseLong(bundle.getString("param2"));
      imageName = bundle.getString("param5");
      try{
        decodedBitmap = BitmapFactory.decodeFile(imagePath);
        orientationMatrix = new Matrix();
        String imagePath = this.imagePath;

        int orientation;
        try {
          File imageFile = new File(imagePath);

          // A missing file skips the EXIF read and leaves the rotation at 0 degrees.
          if (imageFile.exists()) {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Map the EXIF orientation tag to a rotation in degrees
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Other tag values and any read error also give 0, leaving the image as decoded.
            if (orientation == 3) {
              orientation = 180;
            } else if (orientation == 6) {
              orientation = 90;
            } else if (orientation == 8) {
              orientation = 270;
            } else {
              orientation = 0;
            }
          } else {
            orientation = 0;
          }
        } catch (Exception e) {
          orientation = 0;
        }

        // Rotation is about the origin, but createBitmap shifts the result back into view and
        // sizes it to the rotated bounds: a 4000x3000 decode with tag 6 comes out 3000x4000. The
        // last argument turns on filtering.
        orientationMatrix.postRotate(orientation);
        scaledBitmap =
          Bitmap.createBitmap(
            decodedBitmap,
            0,
            0,
            decodedBitmap.getWidth(),
            decodedBitmap.getHeight(),
            orientationMatrix,
            true);
        // Both matrices begin as identity; flipMatrix keeps accumulating across clicks, rotateMatrix
        // is reset on each turn.
        flipMatrix = new Matrix();
        rotateMatrix = new Matrix();
      }catch (Exception e){
        // Reached when the decode gave null; scaledBitmap, flipMatrix and rotateMatrix are then
        // left null as well.
        Toast.makeText(requireContext(), "Null Image !", Toast.LENGTH_SHORT).show();
      }

    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Log.d("my", "Attach");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_flips,container,false);
    TouchImageView touchImageView = (TouchImageView)view.findViewById(R.id.imageViewFlipRotate);
    ImageButton fHButton = (AppCompatImageButton)view.findViewById(R.id.flipHorizontally);
    ImageButton fVButton = (AppCompatImageButton)view.findViewById(R.id.flipVertically);
    ImageButton rRButton = (AppCompatImageButton)view.findViewById(R.id.rotateRightId);
    ImageButton rLButton = (AppCompatImageButton)view.findViewById(R.id.rotateLetId);
    Button saveButton = (AppCompatButton) view.findViewById(R.id.rotateSave);

    LinearLayout fBackHome = view.findViewById(R.id.linearFgBackFromFlip);
    AppCompatImageButton backButtonFlip = view.findViewById(R.id.linearFgBackButtonFromFlip);
    backButtonFlip.setOnClickListener(new ActionClickListener(this,0));
    fBackHome.setOnClickListener(new ClickDispatcher(this));


    progressBar = view.findViewById(R.id.progressBarFlipRotate);

    // Null here when onCreate failed, so the view starts empty.
    touchImageView.setImageBitmap(scaledBitmap);

    // Action 0 mirrors left-right through flipMatrix; action 1 on rLButton turns counter-clockwise
    // through rotateMatrix; RotateClickListener's two-argument constructor fixes action 2, a
    // clockwise turn.
    fHButton.setOnClickListener(new FlipRotateListener(this,touchImageView,0));
    fVButton.setOnClickListener(new ImageActionClickListener(this,touchImageView));
    rRButton.setOnClickListener(new RotateClickListener(this,touchImageView));
    rLButton.setOnClickListener(new FlipRotateListener(this,touchImageView,1));

    // Reads back the bitmap just set; with no image getDrawable gives null and the call below
    // throws inside the try, ending in the toast.
    BitmapDrawable drawable = (BitmapDrawable) touchImageView.getDrawable();
    try {
      sourceBitmap = drawable.getBitmap();
      // flipMatrix is still identity here, so resultBitmap starts as an unchanged rendering of the
      // shown image before any button is pressed.
      resultBitmap =
        Bitmap.createBitmap(
          sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), this.flipMatrix, true);
    } catch (Exception e) {
      Toast.makeText(requireContext(), "Null Image", Toast.LENGTH_SHORT).show();
    }
    saveButton.setOnClickListener(new ActionClickListener(this,1));
    return view;
  }
/**
 * Last bitmap read from the view by a flip or turn listener.
 */
public Bitmap sourceBitmap;
/**
 * Last transformed output written by those listeners and shown in the view.
 */
public Bitmap resultBitmap;
  @SuppressLint("StaticFieldLeak")
  public static class SaveCallback extends CustomTarget<Bitmap> {

    public final FlipRotateFragment fragment;

    public SaveCallback(FlipRotateFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
      Bitmap bitmap = (Bitmap) resource;
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      FlipRotateFragment fragment = this.fragment;
      // execute runs doInBackground off the main thread and onPostExecute back on it; each ready
      // resource starts its own task.
      fragment.new SaveImageTask().execute(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
  }
  @SuppressLint("StaticFieldLeak")
  public class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

    /**
     * Constant read by AdLoadListener's callback.
     */
    public static final int STATE_IDLE = 0;
    public final FlipRotateFragment outer = FlipRotateFragment.this;
    /**
     * Absolute path of the written JPEG, or null when the directory can't be made or the write
     * fails; onPostExecute branches on it.
     */
    public String savedPath;

    @Override
    public Bitmap doInBackground(Bitmap... bviewBitmap) {
      String path;
      final String IMAGE_PATH = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
      File dir = new File(IMAGE_PATH);
      boolean dirExists = dir.exists();
      // mkdirs also creates missing parents; if it still fails, savedPath stays null and nothing
      // is written.
      if (!dirExists) dirExists = dir.mkdirs();
      if (dirExists) {
        String sanitizedName = FileNameSanitizer.sanitize(imageName);
        // File name is the sanitized imageName with a .jpg suffix.
        File file = new File(IMAGE_PATH, FileNameBuilder.build(sanitizedName,".jpg"));
        path = file.getAbsolutePath();
        savedPath = path;
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
          // Quality 79 of 100. An open or write failure clears savedPath, so the scan below
          // and the dialog are skipped.
          bviewBitmap[0].compress(Bitmap.CompressFormat.JPEG, 79, fos);
          fos.flush();
        } catch (FileNotFoundException ignored) {
          ignored.printStackTrace();
          savedPath = null;
        } catch (IOException ignored) {
          ignored.printStackTrace();
          savedPath = null;
        }
        Fragment fragment = FlipRotateFragment.this;
        String savedPath = this.savedPath;

        // Ask the media scanner to index the saved image
        try {
          // Broadcast to the media scanner so the new file is indexed; requireActivity throws if
          // the fragment is detached, and the catch absorbs that with a log line.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          intent.setData(Uri.fromFile(new File(savedPath)));
          fragment.requireActivity().sendBroadcast(intent);
        }catch (Exception e){
          Log.d("Done","Error");
        }
      }

      // Hands back the in-memory input, not the file, so the dialog preview is the bitmap as
      // passed in while the sizes come from disk.
      return bviewBitmap[0];
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPostExecute(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      // A null path covers both a missing directory and a failed write; the toast replaces the
      // dialog.
      if (savedPath == null) {
        Toast.makeText(activityContext, "Could not save", Toast.LENGTH_SHORT).show();
        FlipRotateFragment.this.progressBar.setVisibility(View.GONE);
        return;
      }
      // Built on the static activityContext, which must be set before the task finishes.
      AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.AlertD);
      LayoutInflater inflater = getLayoutInflater();
      @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.saved_image_dialog, null);
      builder.setView(view);
      AppCompatButton dismiss = view.findViewById(R.id.dismissFromDialogId);
      AppCompatTextView newImageSize = view.findViewById(R.id.newImageSize);
      AppCompatTextView youHaveSaved = view.findViewById(R.id.youHaveSaved);
      AppCompatTextView newImageZoom = view.findViewById(R.id.newImageZoom);
      AppCompatImageButton shareButton = view.findViewById(R.id.shareImageFromDialog);
      AppCompatTextView textName = view.findViewById(R.id.textName);
      // A double, so the byte tier prints a decimal: 500 bytes shows as "500.0B".
      double originalB = originalSize;
      // Whole kilobytes, truncated.
      long originalKB = (long) (originalB / 1024);
      BigDecimal newOMB;
      StringBuilder OImageSize = new StringBuilder();
      OImageSize.append("Original Size: ");
     // Computed before the tier is chosen: 5,000,000 bytes gives 4882 KB, 4882/1024 = 4.7676,
     // rounded half-up to 4.77 MB.
     newOMB = new BigDecimal(Float.toString(originalKB / 1024.0f)).setScale(2,BigDecimal.ROUND_HALF_UP);
      // Tiers: up to 1023 bytes in B, up to 1023 KB in KB, anything larger in MB.
      if (originalB<= 1023){
        OImageSize.append(originalB).append("B");
      } else if (originalKB<= 1023){
        OImageSize.append(originalKB).append("KB");
      } else {
        OImageSize.append(newOMB).append("MB");
      }
      newImageZoom.setText(OImageSize.toString());
      SubsamplingScaleImageView imageView = view.findViewById(R.id.imageShowId);
      imageView.setImage(ImageSource.bitmap(bitmap));

      // Resolution of the bitmap passed to the task, the same one that was compressed to disk.
      textName.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", bitmap.getWidth(), bitmap.getHeight()));
      String path = savedPath;
      File file = new File(path);
      // length() is 0 if the file is gone, which then reads as 0B.
      long lengthB = file.length();
      // Same three tiers on a long, so no decimal in B or KB: 2,500,000 bytes gives 2441 KB, shown
      // as 2.38 MB.
      if (lengthB <= 1023) {
        newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dB", lengthB));
      } else {
        long lengthKB = lengthB / 1024;
        if (lengthKB <= 1023) {
          newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", lengthKB));
        } else {
          BigDecimal newSize = new BigDecimal(Float.toString((float)lengthKB /1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
          newImageSize.setText(String.format("New Image Size: %sMB", newSize));

        }
      }

      // Equal sizes fall to the else branch and show "Increased : 0B". Example: original 3,000,000
      // and new 1,200,000 leave 1,800,000 bytes, 1757 KB, shown as "Saved : 1.72MB".
      if (originalSize> lengthB) {
        long difference = originalSize- lengthB;
        if (difference <= 1023) {
          youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dB", difference));
        } else {
          long differenceKB = difference / 1024;
          if (differenceKB <= 1023) {
            youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dKB", differenceKB));
          } else {
            BigDecimal differInMB = new BigDecimal(Float.toString((float)differenceKB /1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
            youHaveSaved.setText(String.format("Saved : %sMB", differInMB));

          }
        }


      } else {
        long difference = lengthB - originalSize;
        if (difference <= 1023) {
          youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dB", difference));

        } else {
          long differenceKB = (long) (difference / 1024);
          if (differenceKB <= 1023) {
            youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dKB", differenceKB));

          } else {
            BigDecimal diffInMB = new BigDecimal(Float.toString((float)differenceKB /1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
            youHaveSaved.setText(String.format("Increased : %sMB", diffInMB));

          }
        }
      }

      // Mobile Ads is initialized each time this dialog is built, then a banner request is made
      // for the dialog's AdView.
      AdView mAdView = view.findViewById(R.id.adViewMainAlert);
      MobileAds.initialize(
        activityContext,
        AdLoadListener.INSTANCE);

      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

      mAdView.loadAd(adRequestBuilder.build());
      mAdView.setVisibility(View.VISIBLE);
      // The dialog is created and styled, then handed to ExecRunnable on the UI thread; the
      // dismiss and share listeners are attached after that hand-off.
      AlertDialog appDialogHolder = builder.create();
      DialogStyler.applyDialogStyle(0, appDialogHolder.getWindow(), appDialogHolder, true);
    requireActivity().runOnUiThread(new ExecRunnable(this,appDialogHolder));
      dismiss.setOnClickListener(new DialogDismissListener(appDialogHolder,6));
      shareButton.setOnClickListener(new MultiClickListener(this));
      // The progress bar is hidden here once the dialog has been set up, or above when
      // nothing was saved.
      FlipRotateFragment.this.progressBar.setVisibility(View.GONE);
    }
  }
}
