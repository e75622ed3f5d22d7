/*
 * Shows an image turned upright by its EXIF orientation, connects flip and rotate buttons, and
 * saves a bitmap as a JPEG before reporting the result in a dialog. onCreate reads the path, byte
 * size and name from the arguments, decodes the file and builds rotatedBitmap. onCreateView
 * displays that bitmap, gives listener objects this fragment and the image view, and prepares
 * previewBitmap and flippedBitmap. SaveImageTask writes the bitmap it is given under a
 * Pictures/ImagIN directory on a background thread. Its onPostExecute then compares the original
 * and saved sizes, shows both with a banner ad in a dialog, and hides progressBar.
 */
package app.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.zaldanex.imagin.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;

import app.imagin.handlers.ActionClickListener;
import app.imagin.handlers.ClickDispatcher;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.DismissClickListener;
import app.imagin.handlers.DispatchRunnable;
import app.imagin.handlers.ImageActionClickListener;
import app.imagin.handlers.PathAppender;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import strings.FileNameBuilder;
import naming.FileNameSanitizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * State is kept in public fields, so the listener objects built with this fragment can reach it.
 */
public class FlipRotateFragment2 extends Fragment {
    /**
     * BitmapLoadCallback reads this value when a loaded bitmap arrives; no matrix here uses it.
     */
    public static final int INITIAL_ROTATION = 0;
    // Path of the original image file on disk
    public String imagePath;

    // Size of the original image in bytes
    public long originalSize;

    // Name of the image
    public String imageName;
    // Original bitmap rotated to match its EXIF orientation
    public Bitmap rotatedBitmap;
    // Copy of the displayed bitmap transformed by flipMatrix
    public Bitmap flippedBitmap;
    // Bitmap currently shown in the image view
    public Bitmap previewBitmap;
    // Matrix holding the EXIF rotation of the original image
    public Matrix rotateMatrix;

    // Matrix applied when copying the displayed bitmap
    public Matrix flipMatrix;

    /**
     * Created as an identity matrix in onCreate, at the same time as flipMatrix.
     */
    public Matrix scaleMatrix;
    /**
     * Bound in onCreateView and hidden by both the failure and success paths of onPostExecute, so
     * onCreateView must run before a save task finishes.
     */
    public ProgressBar progressBar;

    /**
     * Full-size decode of imagePath with no orientation applied.
     */
    public Bitmap originalBitmap;



    // Required public constructor for fragments
    public FlipRotateFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields are filled only when arguments exist. Without arguments rotatedBitmap stays null,
        // and onCreateView shows the null-image toast.
        if (getArguments() != null) {
            imagePath = getArguments().getString("param1");
            // param2 must be a decimal byte count. A null or non-numeric value makes
            // Long.parseLong throw NumberFormatException, and onCreate fails.
            originalSize = Long.parseLong(getArguments().getString("param2"));
            imageName = getArguments().getString("param5");


            // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
            // rotatedBitmap then stays null.
            originalBitmap = BitmapFactory.decodeFile(imagePath);

            // Starts as identity, so when EXIF cannot be read the rotation stays at zero and
            // createBitmap keeps the image's orientation.
            rotateMatrix = new Matrix();

            int rotation = 0;
            try {
                File imageFile = new File(imagePath);
                // A missing file keeps rotation at 0 and never opens ExifInterface.
                if (imageFile.exists()) {
                    ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                    // The tag falls back to 1, the normal orientation, when it is absent. Only the
                    // three pure-rotation codes are mapped: 6 gives 90, 3 gives 180 and 8 gives
                    // 270 degrees clockwise. Mirrored codes fall to the default and get no
                    // rotation.
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    switch (orientation) {
                        case 6:
                            rotation = 90;
                            break;
                        case 3:
                            rotation = 180;
                            break;
                        case 8:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                }
            } catch (Exception e) {
                // Ignore EXIF errors
            }
            // postRotate turns about the origin, and createBitmap with a matrix shifts the result
            // back to start at 0,0. For example, a 4000x3000 image with rotation 90 becomes a
            // 3000x4000 bitmap.
            rotateMatrix.postRotate(rotation);
            // Only this assignment is guarded; the matrices below are still created when decoding
            // failed.
            if (originalBitmap != null)
            rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), rotateMatrix, true);
            // Both start as identity, and flipMatrix drives the bitmap built in onCreateView.
            flipMatrix = new Matrix();
            scaleMatrix = new Matrix();
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flips_intent, container, false);

        ImageView rotateImage = view.findViewById(R.id.imageViewFlipRotate);
        AppCompatImageButton flipHorizontally = view.findViewById(R.id.flipHorizontally);
        AppCompatImageButton flipVertically = view.findViewById(R.id.flipVertically);
        AppCompatImageButton rotateRight = view.findViewById(R.id.rotateRightId);
        AppCompatImageButton rotateLeft = view.findViewById(R.id.rotateLetId);
        AppCompatButton rotateSave = view.findViewById(R.id.rotateSave);
        progressBar = view.findViewById(R.id.progressBarFlipRotate);


        // The view is filled before the null check, so a failed decode leaves it empty. The early
        // return then leaves every button without a listener and leaves previewBitmap and
        // flippedBitmap null.
        rotateImage.setImageBitmap(rotatedBitmap);
        if (rotatedBitmap == null) {
            Toast.makeText(requireContext(), "Null Image", Toast.LENGTH_SHORT).show();
            return view;
        }

        // The horizontal flip and left rotation buttons share RotateClickListener, with 0 for the
        // flip and 1 for the left rotation. The other two buttons use separate listener classes.
        flipHorizontally.setOnClickListener(new RotateClickListener(this, rotateImage, 0));
       flipVertically.setOnClickListener(new ActionClickListener(this, rotateImage));

        rotateRight.setOnClickListener(new ImageActionClickListener(this, rotateImage));
        rotateLeft.setOnClickListener(new RotateClickListener(this, rotateImage, 1));

        // The cast holds because setImageBitmap installed a BitmapDrawable. previewBitmap is
        // therefore the bitmap that was just displayed, rotatedBitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) rotateImage.getDrawable();
        previewBitmap = bitmapDrawable.getBitmap();
        // flipMatrix is still identity here, so flippedBitmap starts with the same size and
        // content as the displayed image.
        flippedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(), previewBitmap.getHeight(), flipMatrix, true);

        // The save button gets a dispatcher holding this fragment. The dialog's share button uses
        // the same class but is given the task instead.
        rotateSave.setOnClickListener(new ClickDispatcher(this));


        return view;
    }



    // AsyncTask class to save the modified image in background
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        /**
         * AdInitListener2 reads this value; the task itself does not use it.
         */
        public static final int DEFAULT_FLAG = 0;
        /**
         * Explicit handle on the enclosing fragment, the same object as FlipRotateFragment2.this.
         */
        public final FlipRotateFragment2 outer = FlipRotateFragment2.this;

        /**
         * Set in doInBackground only when the directory exists or was created. If it stays null,
         * or a failed write clears it, onPostExecute reports that nothing was saved.
         */
        public String savedPath;

        /**
         * Saves only bitmaps[0] and returns that same bitmap whether or not the write succeeded.
         * onPostExecute therefore uses savedPath, not the return value, to tell the outcome.
         */
        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            // The same string serves as the directory to create and as the parent of the saved
            // file.
            String directoryString = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");

            File directory = new File(directoryString);
            // Check if the directory exists, and create it if it doesn't
            boolean directoryExists = directory.exists();
            // mkdirs also creates missing parents. If it returns false, nothing is written and
            // savedPath stays null.
            if (!directoryExists) {
                directoryExists = directory.mkdirs();
            }

            if (directoryExists) {
                // The name is sanitized before .jpg is appended. A file of that name already in
                // the directory is truncated and overwritten by FileOutputStream.
                String sanitizedFileName = FileNameSanitizer.sanitize(imageName);

                // Append the extension to the sanitized file name
                String fileName = FileNameBuilder.build(sanitizedFileName, ".jpg");

                // Create the file object
                File imageFile = new File(directoryString, fileName);


                // Set before the write so the scan and onPostExecute can use it; each catch below
                // resets it to null to mark the failure.
                savedPath = imageFile.getAbsolutePath();
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {

                    Bitmap saveImage = bitmaps[0];
                    // The quality argument is 79 out of 100. JPEG stores no alpha, so any
                    // transparency in the bitmap is lost.
                    saveImage.compress(Bitmap.CompressFormat.JPEG, 79, fileOutputStream);
                    fileOutputStream.flush();

                } catch (FileNotFoundException f) {
                    f.printStackTrace();
                    savedPath = null;
                } catch (IOException i) {
                    i.printStackTrace();
                    savedPath = null;
                }

                // Ask the media scanner to index the saved file
                try {
                    // A failed write above cleared savedPath, so no scan is sent.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    // new File(null) throws NullPointerException, which the catch turns into a log
                    // line. requireActivity throws IllegalStateException when the fragment is
                    // detached, and that lands in the same catch.
                    intent.setData(Uri.fromFile(new File(savedPath)));
                    requireActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    Log.d("Done", "Error");
                }
            }
            // Return the saved bitmap
            return bitmaps[0];

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Bitmap returnedBitmap) {
            super.onPostExecute(returnedBitmap);

            // Runs on the main thread, and requireContext throws if the fragment has been detached
            // by the time the task finishes.
            Context context = requireContext();
            // On failure only a toast appears, so the progress bar has to be hidden here; the
            // dialog path below, which also hides it, is skipped.
            if (savedPath == null) {
                Toast.makeText(context, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.AlertD);
            LayoutInflater inflater =  getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.saved_image_dialog, null);

            alertDialogBuilder.setView(dialogView);

            Button dismissButton = dialogView.findViewById(R.id.dismissFromDialogId);
            AppCompatTextView textView = dialogView.findViewById(R.id.newImageSize);
            AppCompatTextView textViewSaved = dialogView.findViewById(R.id.youHaveSaved);
            AppCompatTextView textViewZoom = dialogView.findViewById(R.id.newImageZoom);
            AppCompatImageButton shareButton = dialogView.findViewById(R.id.shareImageFromDialog);
            AppCompatTextView dimensionText = dialogView.findViewById(R.id.textName);

            double originalSizeInBytes = originalSize;

            final double BYTES_PER_KB = 1024.0;

            final int BYTES_PER_KB_INTEGER = 1024;

            // The size is cut to whole KB before the MB division, so leftover bytes are dropped.
            // For example, 5,500,000 B gives 5371 KB, and 5371 / 1024 = 5.2451, which shows as
            // 5.25MB.
            long originalSizeInKb = (long) (originalSizeInBytes / BYTES_PER_KB);
            float originalSizeInMb = (float) originalSizeInKb / BYTES_PER_KB_INTEGER;

            String floatForm = Float.toString(originalSizeInMb);
            // The float passes through its decimal string, so BigDecimal rounds the printed digits
            // rather than the binary value.
            BigDecimal stringForm = (new BigDecimal(floatForm)).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Under 1024 B shows bytes, under 1024 KB shows KB, and anything larger shows MB. This
            // byte branch prints a double, so 900 bytes appears as 900.0B.
            if (originalSizeInBytes <=  BYTES_PER_KB_INTEGER - 1) {
                textViewZoom.setText("Original Size: "+ originalSizeInBytes+ "B");
            }
            else if (originalSizeInKb <=  BYTES_PER_KB_INTEGER - 1) {
                textViewZoom.setText("Original Size: "+ originalSizeInKb+ "KB");
            }
            else {
                textViewZoom.setText("Original Size: "+ stringForm+ "MB");
            }

            SubsamplingScaleImageView imageView = dialogView.findViewById(R.id.imageShowId);
            // This is the bitmap that was passed to execute, so the preview and the resolution
            // line show what was compressed, not a re-read of the JPEG file.
            imageView.setImage(ImageSource.bitmap(returnedBitmap));

            dimensionText.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH",
                    returnedBitmap.getWidth(),returnedBitmap.getHeight()));

            String savedImagePath = savedPath;
            File savedImage = new File(savedImagePath);
            // File.length returns 0 for a file that does not exist, which then shows as 0B.
            long savedImageSize =savedImage.length(); // size in bytes
            long savedImageSizeInKb = savedImageSize / 1024; // size in KB
            float savedImageSizeInMb = (float) savedImageSizeInKb / 1024; // size in MB

            String savedImageSizeInMbSt = Float.toString(savedImageSizeInMb);
            BigDecimal savedImageSizeInBd = (new BigDecimal(savedImageSizeInMbSt)).setScale(2, BigDecimal.ROUND_HALF_UP);

            // Construct the message based on the conditions
            if (savedImageSize <=  BYTES_PER_KB_INTEGER - 1) {
                // Uses the same three-tier unit choice as the original size, but with long values,
                // so bytes print without a decimal point.
                textView.setText(String.format(Locale.getDefault(), "New Image Size: %dB", savedImageSize));
            }
            else if (savedImageSizeInKb <=  BYTES_PER_KB_INTEGER - 1) {
                textView.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", savedImageSizeInKb));
            }
            else {
                textView.setText(String.format("New Image Size: %sMB", savedImageSizeInBd));
            }

            // Equal sizes take the else branch and print Increased : 0B. For example, 2,000,000 B
            // reduced to 500,000 B is a 1,500,000 B difference, which is 1464 KB and shows as
            // Saved : 1.43MB.
            if (originalSize > savedImageSize) {
                long newSizeDifference = originalSize - savedImageSize; // difference in bytes
                long newSizeDifferenceInKb = newSizeDifference / 1024; // difference in KB
                float newSizeDifferenceInMb = (float) newSizeDifferenceInKb / 1024; // difference in MB

                String newSizeDifferenceInMbSt = Float.toString(newSizeDifferenceInMb);
                BigDecimal newSizeDifferenceInBd = (new BigDecimal(newSizeDifferenceInMbSt)).setScale(2, BigDecimal.ROUND_HALF_UP);

                // Construct the message based on the conditions
                if (newSizeDifference <=  BYTES_PER_KB_INTEGER - 1) {
                    textViewSaved.setText(String.format(Locale.getDefault(), "Saved : %dB", newSizeDifference));
                }
                else if (newSizeDifferenceInKb <=  BYTES_PER_KB_INTEGER - 1) {
                    textViewSaved.setText(String.format(Locale.getDefault(), "Saved : %dKB", newSizeDifferenceInKb));
                }
                else {
                    textViewSaved.setText(String.format("Saved : %sMB", newSizeDifferenceInBd));
                }

            } else {
                long newSizeDifference = savedImageSize - originalSize; // difference in bytes
                long newSizeDifferenceInKb = newSizeDifference / 1024; // difference in KB
                float newSizeDifferenceInMb = (float) newSizeDifferenceInKb / 1024; // difference in MB

                String newSizeDifferenceInMbSt = Float.toString(newSizeDifferenceInMb);
                BigDecimal newSizeDifferenceInBd = (new BigDecimal(newSizeDifferenceInMbSt)).setScale(2, BigDecimal.ROUND_HALF_UP);

                // Construct the message based on the conditions
                if (newSizeDifference <=  BYTES_PER_KB_INTEGER - 1) {
                    textViewSaved.setText(String.format(Locale.getDefault(), "Increased : %dB", newSizeDifference));
                }
                else if (newSizeDifferenceInKb <=  BYTES_PER_KB_INTEGER - 1) {
                    textViewSaved.setText(String.format(Locale.getDefault(), "Increased : %dKB", newSizeDifferenceInKb));
                }
                else {
                    textViewSaved.setText(String.format("Increased : %sMB", newSizeDifferenceInBd));
                }
            }
            AdView mAdView = dialogView.findViewById(R.id.adViewMainAlert);

            // Initialization is requested each time a result dialog is built, before the banner's
            // ad request is loaded.
            MobileAds.initialize(requireContext(), AdInitListener2.INSTANCE);

            AdRequest.Builder adRequest = new AdRequest.Builder();

            mAdView.loadAd(adRequest.build());

            mAdView.setVisibility(View.VISIBLE);

            AlertDialog dialog = alertDialogBuilder.create();
            // Styling is applied to the created dialog's window before the dialog goes to
            // DispatchRunnable.
            DialogStyler.applyDialogStyle(0, dialog.getWindow(), dialog, true);

            // onPostExecute already runs on the main thread, so runOnUiThread runs the runnable at
            // once rather than queueing it. Both this runnable and the share dispatcher receive
            // this task, not the fragment.
            requireActivity().runOnUiThread(new DispatchRunnable(this, dialog));

            // The button listeners are attached only after the runnable has run, and each holds
            // objects created in this method.
            dismissButton.setOnClickListener(new DismissClickListener(dialog, 7));
            shareButton.setOnClickListener(new ClickDispatcher(this));

            // Hidden last, once the dialog is set up; the failure branch above hides it as well.
            progressBar.setVisibility(View.GONE);

        }
    }

}
