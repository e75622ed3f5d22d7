/*
 * Shows a bottom sheet listing reduced resolutions of one image, each label computed from the
 * width and height in the fragment arguments, plus a banner ad whose pause, resume and destroy
 * follow the fragment's lifecycle. The nested SaveImageTask writes a given bitmap as a JPEG into a
 * folder built from "/Pictures/ImagIN" on a worker thread and records the absolute path in
 * savedPath. It then asks the media scanner to index the file. Back on the main thread, it opens a
 * dialog comparing the original byte size from the arguments with the written file's size.
 * savedPath carries the result between the two phases, and a null value there leads to an error
 * toast instead of the dialog.
 */
package app.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.imagin.handlers.ClickDispatcher;
import app.imagin.handlers.DismissClickListener;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.ShowCompressedDialog;

import com.zaldanex.imagin.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import naming.FileNameSanitizer;
import strings.FileNameBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * The bitmap to save comes from outside: the SaveTarget classes in this package start a
 * SaveImageTask on an instance of this fragment when their image load finishes.
 */
public class FixedResolutionFragment extends BottomSheetDialogFragment {

    public String imagePath;
    /**
     * Byte size of the original file, compared in onPostExecute with the length of the written
     * JPEG.
     */
    public long fileSize;
    /**
     * Pixel dimensions that every resolution label divides; together with originalHeight they stay
     * 0 unless the arguments supply them.
     */
    public int originalWidth;
    public int originalHeight;
    public String fileName;
    /**
     * Assigned only in onCreateView, so it is still null before the view exists, which the
     * lifecycle overrides check.
     */
    public AdView adView;
    public ProgressBar progressBar;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
     * runs on the main thread after doInBackground returns.
     */
    public String savedPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // All five values come from the arguments together. When they are null the fields keep their defaults
            // (null strings, zero sizes), so every label below shows 0  x  0.
            if (getArguments() != null) {
                imagePath = getArguments().getString("param1");
                // param2 must hold the size as a decimal string, for example "2048" gives 2048;
                // Long.parseLong throws NumberFormatException on null or any other text.
                fileSize = Long.parseLong(getArguments().getString("param2"));
                // Bundle.getInt returns 0 for a missing key, so a bundle without param3 or param4
                // also yields 0-sized labels.
                originalWidth = getArguments().getInt("param3");
                originalHeight = getArguments().getInt("param4");
                fileName = getArguments().getString("param5");
            }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fixed_resolution, container, false);

        // ProgressBar
        progressBar = (ProgressBar) view.findViewById(R.id.fixedProgressBar);
        // Integer division truncates each label: for a 4000 x 3000 image the divide-by-9 button
        // reads 444  x  333.
        AppCompatButton resolution9 = (AppCompatButton) view.findViewById(R.id.wh9);
        resolution9.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 9, originalHeight / 9));

        AppCompatButton resolution8 = (AppCompatButton) view.findViewById(R.id.wh8);
        resolution8.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 8, originalHeight / 8));
        AppCompatButton resolution7 = (AppCompatButton) view.findViewById(R.id.wh7);
        resolution7.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 7, originalHeight / 7));

        AppCompatButton resolution6 = (AppCompatButton) view.findViewById(R.id.wh6);
        resolution6.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 6, originalHeight / 6));
        AppCompatButton resolution5 = (AppCompatButton) view.findViewById(R.id.wh5);
        resolution5.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 5, originalHeight / 5));

        AppCompatButton resolution4 = (AppCompatButton) view.findViewById(R.id.wh4);
        resolution4.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 4, originalHeight / 4));
        AppCompatButton resolution3 = (AppCompatButton) view.findViewById(R.id.wh3);
        resolution3.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 3, originalHeight / 3));

        AppCompatButton resolution2 = (AppCompatButton) view.findViewById(R.id.wh2);
        resolution2.setText(String.format(Locale.getDefault(), "%d  x  %d", originalWidth / 2, originalHeight / 2));

        AppCompatButton resolution1_2 = (AppCompatButton) view.findViewById(R.id.wh122);
        // The fractional factors divide as double and the cast truncates toward zero: 4000 / 1.2 =
        // 3333.33 gives 3333, and 3000 / 1.2 gives 2500.
        resolution1_2.setText(String.format(Locale.getDefault(), "%d  x  %d", (int) (originalWidth / 1.2), (int) (originalHeight / 1.2)));

        AppCompatButton resolution1_4 = (AppCompatButton) view.findViewById(R.id.wh144);
        resolution1_4.setText(String.format(Locale.getDefault(), "%d  x  %d", (int) (originalWidth / 1.4), (int) (originalHeight / 1.4)));

        AppCompatButton resolution1_6 = (AppCompatButton) view.findViewById(R.id.wh166);
        resolution1_6.setText(String.format(Locale.getDefault(), "%d  x  %d", (int) (originalWidth / 1.6), (int) (originalHeight / 1.6)));
        AppCompatButton resolution1_8 = (AppCompatButton) view.findViewById(R.id.wh188);
        resolution1_8.setText(String.format(Locale.getDefault(), "%d  x  %d", (int) (originalWidth / 1.8), (int) (originalHeight / 1.8)));
        // set original width & height
        AppCompatButton resolutionOriginal = (AppCompatButton) view.findViewById(R.id.whOriginal);
        resolutionOriginal.setText(String.format(Locale.getDefault(), "Original : %d Width   x   %d Height", originalWidth, originalHeight));

        // Each button gets one of two listener types plus an integer, and buttons with the same
        // type differ only by that integer, so keep each button and its listener pair together
        // when changing the layout or the factors.
        resolution9.setOnClickListener(new GalleryZoomClickListener(this,0));
        resolution8.setOnClickListener(new GalleryZoomClickListener(this,2));
        resolution7.setOnClickListener(new GalleryFitClickListener(this,2));
        resolution6.setOnClickListener(new GalleryZoomClickListener(this,3));
        resolution5.setOnClickListener(new GalleryFitClickListener(this,3));
        resolution4.setOnClickListener(new GalleryZoomClickListener(this,4));
        resolution3.setOnClickListener(new GalleryFitClickListener(this,4));
        resolution2.setOnClickListener(new GalleryZoomClickListener(this,5));
        resolution1_2.setOnClickListener(new GalleryFitClickListener(this,5));
        resolution1_4.setOnClickListener(new GalleryZoomClickListener(this,6));
        resolution1_6.setOnClickListener(new GalleryFitClickListener(this,0));
        resolution1_8.setOnClickListener(new GalleryZoomClickListener(this,1));
        resolutionOriginal.setOnClickListener(new GalleryFitClickListener(this,1));


        // The ad SDK is initialized every time the view is created, and the banner request carries
        // no extras.
        adView = (AdView) view.findViewById(R.id.adViewFixedFragment);
        MobileAds.initialize(requireContext(), EmptyListener.INSTANCE);
        AdRequest.Builder adRequest = new AdRequest.Builder();

        adView.loadAd(adRequest.build());
        // 0 is View.VISIBLE, so the banner is made visible as soon as its load is requested.
        adView.setVisibility(0);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard covers a fragment destroyed before onCreateView ever ran; onPause and
        // onResume use the same guard for the same reason.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Uses only images[0]: doInBackground writes it and returns that same bitmap for onPostExecute
     * to preview, so executing with no bitmap throws ArrayIndexOutOfBoundsException.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Bitmap,Void,Bitmap> {
        public static final int STATIC_FLAG = 0;
        public final FixedResolutionFragment outer = FixedResolutionFragment.this;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. mkdirs is attempted only when the folder is missing, and a
         * false result skips the write entirely. The sanitized name gets a .jpg suffix, and the
         * path is stored in savedPath before writing. The bitmap is then compressed as JPEG at
         * quality 79 (range 0 to 100) into a stream that try-with-resources closes even when
         * compress or flush throws. The local fileName shadows the field, which is read first.
         */
        @Override
        public Bitmap doInBackground(Bitmap... images) {
            // save image
            boolean success = true;
            // Root Dir
            String root = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            // File Dir
            File myDir = new File(root);
// If Folder Not Exists
            if (!myDir.exists()) {
                // Create Folder
                 success = myDir.mkdirs();
            }

// Proceed if Folder Created Successfully / or its already exists
            if ( success ) {
                // sanitize the existing file name
                String fileNameSanitized = FileNameSanitizer.sanitize(fileName);
                // create new file name & append with .jpg extension
                String fileName = FileNameBuilder.build(fileNameSanitized, ".jpg");
                // create new file (it does not actually create,
                // just pass the storage destination address & fileNameJpg as params)
                File iconFile = new File(myDir, fileName);
                // store storage address with the name in String type
                savedPath = iconFile.getAbsolutePath();
                // try and catch for error handling
                // create an output stream
                try (FileOutputStream outputStream = new FileOutputStream(iconFile)) {
                    // Compress image
                    images[0].compress(Bitmap.CompressFormat.JPEG, 79, outputStream);
                    // flush it (to clean)
                    outputStream.flush();
                } catch (FileNotFoundException e) {
                    // A failed write clears savedPath, so no scan or dialog follows.
                    e.printStackTrace();
                    savedPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    savedPath = null;
                }

            }
            // ask the media scanner to index the saved image
            //------------------------------------------------------------------------------
            try {
                // The scan step runs whatever happened above; with savedPath null, new File(null)
                // throws NullPointerException, which the catch reduces to a log line.
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                scanFileIntent.setData(Uri.fromFile(new File(savedPath)));

                // requireActivity throws IllegalStateException if the fragment has been detached
                // by now, and the catch below covers that as well.
                requireActivity().sendBroadcast(scanFileIntent);
            } catch (Exception e){
                Log.d("Done","Error");
            }

            // Returns the input bitmap, not a decode of the written JPEG, so the dialog's
            // resolution line shows the bitmap's own width and height.
            return images[0];
        }

        /**
         * Runs on the main thread once doInBackground has returned. A null savedPath yields a
         * toast and hides the progress bar. Otherwise it inflates the result dialog, fills its
         * size labels, starts the dialog's own banner ad and shows it.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            if (savedPath == null) {
                // requireContext throws IllegalStateException if the fragment is detached, and
                // this branch sits outside the try below.
                Toast.makeText(requireContext(), "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }
            try {
                Context context = requireContext();

                AlertDialog.Builder materialAlertBuilder = new AlertDialog.Builder(context, R.style.AlertD);
                LayoutInflater layoutInflater = getLayoutInflater();
                View alertView = layoutInflater.inflate(R.layout.saved_image_dialog, null);
                materialAlertBuilder.setView(alertView);

                AppCompatButton dismiss = (AppCompatButton) alertView.findViewById(R.id.dismissFromDialogId);
                AppCompatTextView newImageSize = (AppCompatTextView) alertView.findViewById(R.id.newImageSize);
                AppCompatTextView youHaveSaved = (AppCompatTextView) alertView.findViewById(R.id.youHaveSaved);
                AppCompatTextView textName = (AppCompatTextView) alertView.findViewById(R.id.textName);
                AppCompatTextView zoom = (AppCompatTextView) alertView.findViewById(R.id.newImageZoom);
                AppCompatImageButton share = (AppCompatImageButton) alertView.findViewById(R.id.shareImageFromDialog);

                // All three size labels use the same tiers: bytes up to 1023, then whole kilobytes
                // while size / 1024 is at most 1023, then megabytes. Megabytes are the truncated
                // kilobyte count divided by 1024 and rounded to two places by setScale(2, 4),
                // where 4 is BigDecimal.ROUND_HALF_UP.
                double originalFileSize = (double) (fileSize);

                // originalFileSize is a double, so the byte tier prints a decimal: 512 gives
                // Original Size: 512.0B. In the megabyte tier, 5,000,000 bytes gives 4882 KB, then
                // 4.7676, shown as 4.77MB.
                if (originalFileSize <= 1023)
                    zoom.setText("Original Size: " + originalFileSize + "B");
                else if ((long) (originalFileSize / 1024) <= 1023)
                    zoom.setText("Original Size: " + (long) (originalFileSize / 1024) + "KB");
                else
                    zoom.setText("Original Size: " + new BigDecimal(Float.toString((long) (originalFileSize / 1024) / 1024.0F)).setScale(2, 4) + "MB");

                //bitmap image = set image view
                SubsamplingScaleImageView subsamplingScaleImageView = alertView.findViewById(R.id.imageShowId);

                subsamplingScaleImageView.setImage(ImageSource.bitmap(image));
                // set resultant image resolution
                textName.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", image.getWidth(), image.getHeight()));
                // set new image size
                File outFile = new File(savedPath);

                // A failed write cleared savedPath above, so this is the written file.
                long newFileSize = outFile.length();

                // Same tiers with integer output: 150,000 bytes is 146.48 KB, which truncates to
                // 146KB.
                if (newFileSize <= 1023)
                    newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dB", newFileSize));
                else if ((long) (newFileSize / 1024) <= 1023)
                    newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", (long) (newFileSize / 1024)));
                else
                    newImageSize.setText(String.format("New Image Size: %sMB", new BigDecimal(Float.toString((long) (newFileSize / 1024) / 1024.0F)).setScale(2, 4)));

                // how much you saved


                // if size reduced
                if (fileSize > newFileSize) {
                    // Reached only when the new file is smaller, so result is positive.
                    long result = fileSize - newFileSize;
                    if (result <= 1023)
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dB", result));

                    else if ((long) (result / 1024) <= 1023)
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dKB", (long) (result / 1024)));
                    else
                        youHaveSaved.setText(String.format("Saved : %sMB", new BigDecimal(Float.toString((long) (result / 1024) / 1024.0F)).setScale(2, 4)));

                } else {


                    // Equal sizes also land here and read Increased : 0B.
                    long result = newFileSize - fileSize;
                    if (result <= 1023)
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dB", result));

                    else if ((long) (result / 1024) <= 1023)
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dKB", (long) (result / 1024)));
                    else
                        youHaveSaved.setText(String.format("Increased : %sMB", new BigDecimal(Float.toString((long) (result / 1024) / 1024.0F)).setScale(2, 4)));
                }
                // add banner ad
                AdView adView = (AdView) alertView.findViewById(R.id.adViewMainAlert);
                // The local adView above shadows the field, so the fragment's pause, resume and
                // destroy forwarding acts only on the bottom sheet's banner, not this one.
                MobileAds.initialize(requireContext(), AdInitListener.INSTANCE);
                AdRequest.Builder adRequest = new AdRequest.Builder();

                adView.loadAd(adRequest.build());
                adView.setVisibility(0);

                // create alert dialog
                AlertDialog alertDialog = materialAlertBuilder.create();
                // The transparent window background leaves only the inflated layout's own drawing
                // visible around the dialog content.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCancelable(true);

                // show dialog
                requireActivity().runOnUiThread(new ShowCompressedDialog(this, alertDialog));
                // dismiss dialog button
                dismiss.setOnClickListener(new DismissClickListener(alertDialog,6));
                // share button
                share.setOnClickListener(new ClickDispatcher(this));
                // The progress bar is hidden only after every step above succeeds; an exception
                // jumps to the catch and leaves it as it was.
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                // Any exception while building the dialog ends here with a toast, including a null
                // view from findViewById or an IllegalStateException from requireContext.
                Toast.makeText(requireContext(), "Failed to load !", Toast.LENGTH_SHORT).show();
            }

        }
    }






}
