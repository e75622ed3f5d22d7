/*
 * Shows a swipeable pager of images handed over through ImageHolder and saves re-encoded JPEG
 * copies of the current image into a folder whose path PathAppender builds with the
 * /Pictures/ImagIN suffix. onQualityChosen and onSizeChosen, the ImageSaveCallback entry points,
 * show the spinner, have Glide decode the image at the given path and pass the bitmap to
 * SaveImageTask or SaveDefaultImageTask. Each task writes the file on a background thread and
 * records its path in lastSavedPath or defaultSavedPath. Back on the UI thread it shows a dialog
 * comparing originalSize with the new file length. The page callback keeps currentImage and
 * originalSize in step with the visible page, and both tasks read them.
 */
package com.zaldanex.imagin;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import naming.FileNameSanitizer;

import androidx.appcompat.app.AppCompatActivity;

import app.imagin.handlers.ActivityClickListener;
import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.DispatchRunnable;
import app.imagin.handlers.ExecRunnable;
import app.imagin.handlers.ImageDetailsListener;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.PicturesMainInitCallback;
import app.imagin.handlers.PicturesVideosInitCallback;

import model.ImageHolder;
import model.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import strings.FileNameBuilder;

import callbacks.ImageSaveCallback;

import adapters.ImagePagerAdapter;


public class PicturesMainActivity extends AppCompatActivity implements ImageSaveCallback{

    /**
     * Image on the visible page; both save tasks take its displayName for the output file name.
     */
    public ImageItem currentImage;
    public ArrayList<ImageItem> images;
    public int currentPosition;
    public ProgressBar progressBar;
    public String folder;
    public int saveQuality = 50;
    /**
     * Size in bytes of the visible image, parsed from ImageItem.size; it is the baseline for the
     * Original Size, Saved and Increased figures.
     */
    public long originalSize;
    /**
     * Absolute path written by SaveDefaultImageTask, or null when the write failed; onPostExecute
     * treats null as failure.
     */
    public String defaultSavedPath = null;
    public String lastSavedPath = null;
    public AppCompatButton flipButton;
    public AppCompatButton resizeButton;
    public AppCompatImageButton resolutionButton;
    public AppCompatImageButton imageDetailsButton;
    /**
     * Passed as the first argument to DialogStyler.applyDialogStyle for both result dialogs.
     */
    public static final int DEFAULT_VALUE = 0;


    /**
     * StaticFieldLeak is suppressed because this non-static inner task keeps a reference to the
     * activity and reads and writes its fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        /**
         * Public handle on the enclosing activity for code that is given the task rather than the
         * activity.
         */
        public final PicturesMainActivity outer = PicturesMainActivity.this;

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {

            String imagePath;
            File file;
            imagePath = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            file = new File(imagePath);

            boolean success = true;

            // When the directory cannot be created, nothing is written and lastSavedPath is left
            // as it was.
            if (!file.exists()) {
                success = file.mkdirs();
            }

            if (success) {
                String baseName = FileNameSanitizer.sanitize(currentImage.displayName);
                // The file name comes from the sanitized display name and the .jpg extension, so
                // the saved copy is always JPEG whatever the source format.
                String fileName = FileNameBuilder.build(baseName, ".jpg");
                File imageFile = new File(imagePath, fileName);
                // Recorded before writing; a failed open or write clears it again.
                lastSavedPath = imageFile.getAbsolutePath();

                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // saveQuality is the JPEG quality from 0 to 100, set by onQualityChosen before
                    // this task starts.
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG,
                            saveQuality, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    lastSavedPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    lastSavedPath = null;
                }

                // After a failed write the path is null, and scanMediaFile only logs the error.
                scanMediaFile(lastSavedPath);
            }
            // The input bitmap is returned whatever the outcome; success is judged later from
            // lastSavedPath, not from this value.
            return bitmaps[0];

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (lastSavedPath == null) {
                Toast.makeText(PicturesMainActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(PicturesMainActivity.this,
                    R.style.AlertD);
            LayoutInflater layoutInflaterAndroid = getLayoutInflater();
            // Inflated with a null parent because the dialog supplies the layout parameters once
            // setView attaches it.
            View dialogView = layoutInflaterAndroid.inflate(R.layout.saved_image_dialog, null);
            alert.setView(dialogView);
            Button done = dialogView.findViewById(R.id.dismissFromDialogId);

            TextView newSize = dialogView.findViewById(R.id.newImageSize);
            TextView youHaveSaved = dialogView.findViewById(R.id.youHaveSaved);
            TextView newResolution = dialogView.findViewById(R.id.newImageZoom);
            ImageButton share = dialogView.findViewById(R.id.shareImageFromDialog);

            long oldSize = originalSize;
            String oldSizeKB;
            String oldSizeMB;
            BigDecimal oldSizeResultMB;
            // whole kilobytes, the fraction is dropped before conversion
            oldSizeKB = Float.toString(oldSize / 1024);
            oldSizeMB = Float.toString(Float.parseFloat(oldSizeKB) / 1024f);
            oldSizeResultMB = new BigDecimal(oldSizeMB).setScale(2, BigDecimal.ROUND_HALF_UP);

            String originalSizeString;
            // Example: 1,572,864 bytes gives 1536 whole KB, which is over 1023, so the MB branch
            // shows 1536 / 1024 = 1.5, printed as 1.50MB; 5,000 bytes gives 4 KB and shows 4KB.
            if (oldSize <= 1023){
                originalSizeString = "Original Size: " + oldSize + "B";
            } else if (Float.parseFloat(oldSizeKB) <= 1023) {
                originalSizeString = "Original Size: " + ((int) Float.parseFloat(oldSizeKB) + "KB");
            } else {
                originalSizeString = "Original Size: " + oldSizeResultMB + "MB";
            }

            newResolution.setText(originalSizeString);


            SubsamplingScaleImageView imageView = dialogView.findViewById(R.id.imageShowId);
            // The preview uses the in-memory bitmap, not the file just written, so it shows the
            // decoded pixels rather than the JPEG result.
            imageView.setImage(ImageSource.bitmap(result));
            AppCompatTextView zoomLevel = (AppCompatTextView) dialogView.findViewById(R.id.textName);
            zoomLevel.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", result.getWidth(),
                    result.getHeight()));


            File file = new File(lastSavedPath);
            // Length in bytes of the file on disk; File.length returns 0 if the file does not
            // exist.
            long size = file.length();
            String sizeKB;
            String sizeMB;
            BigDecimal resultMB;
            // Float division here keeps the fraction: 5,000 bytes gives 4.8828125, which the KB
            // branch casts down to 4.
            sizeKB = Float.toString(size / 1024f);
            sizeMB = Float.toString(Float.parseFloat(sizeKB) / 1024f);
            resultMB = new BigDecimal(sizeMB).setScale(2, BigDecimal.ROUND_HALF_UP);

            String newImageSize;
            if (size <= 1023){
                newImageSize = String.format(Locale.getDefault(), "New Image Size: %dB", size);
            } else if (Float.parseFloat(sizeKB) <= 1023) {
                newImageSize = "New Image Size: " + ((int) Float.parseFloat(sizeKB) + "KB");
            } else {
                newImageSize = String.format("New Image Size: %sMB", resultMB);
            }

            newSize.setText(newImageSize);

            // Example: original 2,000,000 bytes and new 500,000 bytes give 1,500,000 bytes saved,
            // 1464 whole KB, shown as 1.43MB.
            if (originalSize > size) {
                long saved = originalSize - size;
                String savedKB;
                String savedMB;


                // Long division by 1024 keeps only whole kilobytes before the float conversion.
                savedKB = Float.toString(saved / 1024);
                savedMB = Float.toString(Float.parseFloat(savedKB) / 1024f);
                BigDecimal savedSizeResultMB = new BigDecimal(savedMB).setScale(2, BigDecimal.ROUND_HALF_UP);
                String savedImageSizeString;
                if (saved <= 1023){
                    savedImageSizeString = "Saved : " + saved + "B";
                } else if (Float.parseFloat(savedKB) <= 1023) {
                    savedImageSizeString = "Saved : " + ((int) Float.parseFloat(savedKB) + "KB");
                } else {
                    savedImageSizeString = String.format( "Saved : %sMB", savedSizeResultMB);
                }
                youHaveSaved.setText(savedImageSizeString);
            } else {
                // Equal sizes land here too, so an unchanged file shows Increased : 0B; an
                // originalSize of 0 shows the whole new size as an increase.
                long saved = size - originalSize;
                String savedKB;
                String savedMB;
                savedKB = Float.toString(saved / 1024);
                savedMB = Float.toString(Float.parseFloat(savedKB) / 1024f);
                BigDecimal savedSizeResultMB = new BigDecimal(savedMB).setScale(2, BigDecimal.ROUND_HALF_UP);
                String savedImageSizeString;
                if (saved <= 1023){
                    savedImageSizeString = "Increased : " + saved + "B";
                } else if (Float.parseFloat(savedKB) <= 1023) {
                    savedImageSizeString = "Increased : " + ((int) Float.parseFloat(savedKB) + "KB");
                } else {
                    savedImageSizeString = String.format("Increased : %sMB", savedSizeResultMB);
                }
                youHaveSaved.setText(savedImageSizeString);
            }

            AdView mAdView = dialogView.findViewById(R.id.adViewMainAlert);
            // The Mobile Ads SDK is initialized each time this dialog is built, before the banner
            // in the dialog loads its request.
            MobileAds.initialize(PicturesMainActivity.this, PicturesVideosInitCallback.FIRST_INSTANCE);
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            mAdView.loadAd(adBuilder.build());
            mAdView.setVisibility(View.VISIBLE);

            AlertDialog dialog = alert.create();
            DialogStyler.applyDialogStyle(DEFAULT_VALUE, dialog.getWindow(), dialog, true);
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the
            // DispatchRunnable at once rather than posting it.
            PicturesMainActivity.this.runOnUiThread(new DispatchRunnable(this, dialog));

            done.setOnClickListener(new DialogDismissListener(dialog, 4));
            // this is the SaveImageTask, not the activity, so the listener gets the task and,
            // through outer, the activity.
            share.setOnClickListener(new MultiClickListener(this));
            // The spinner turned on by onQualityChosen is hidden here, after the dialog has
            // been set up.
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Same flow as SaveImageTask but writes at a fixed JPEG quality of 79 and records the result
     * in defaultSavedPath; onSizeChosen starts it.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveDefaultImageTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        public final PicturesMainActivity outer = PicturesMainActivity.this;

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {

            String imagePath = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File file = new File(imagePath);

            boolean success = true;

            if (!file.exists()) {
                success = file.mkdirs();
            }

            if (success) {
                String baseName = FileNameSanitizer.sanitize(currentImage.displayName);
                String fileName = FileNameBuilder.build(baseName, ".jpg");
                File imageFile = new File(imagePath, fileName);
                defaultSavedPath = imageFile.getAbsolutePath();

                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG,
                            79, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    defaultSavedPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    defaultSavedPath = null;
                }
                // A failed write leaves defaultSavedPath null, which scanMediaFile turns into a
                // logged error.
                scanMediaFile(defaultSavedPath);
            }
            return bitmaps[0];
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Bitmap result){

            super.onPostExecute(result);
            // null path means the directory or file could not be written, so no dialog is built
            // and only the spinner is cleared.
            if (defaultSavedPath == null) {
                Toast.makeText(PicturesMainActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(PicturesMainActivity.this,
                    R.style.AlertD);
            LayoutInflater layoutInflaterAndroid = getLayoutInflater();
            View dialogView = layoutInflaterAndroid.inflate(R.layout.saved_image_dialog, null);
            alert.setView(dialogView);
            Button done = dialogView.findViewById(R.id.dismissFromDialogId);

            TextView newSize = dialogView.findViewById(R.id.newImageSize);
            TextView youHaveSaved = dialogView.findViewById(R.id.youHaveSaved);
            ImageButton share = dialogView.findViewById(R.id.shareImageFromDialog);
            TextView newResolution = dialogView.findViewById(R.id.newImageZoom);

            long oldSize = originalSize;
            String oldSizeKB;
            String oldSizeMB;
            BigDecimal oldSizeResultMB;
            // whole kilobytes, the fraction is dropped before conversion
            oldSizeKB = Float.toString(oldSize / 1024);
            oldSizeMB = Float.toString(Float.parseFloat(oldSizeKB) / 1024f);
            oldSizeResultMB = new BigDecimal(oldSizeMB).setScale(2, BigDecimal.ROUND_HALF_UP);

            String originalSizeString;
            if (oldSize <= 1023){
                originalSizeString = "Original Size: " + oldSize + "B";
            } else if (Float.parseFloat(oldSizeKB) <= 1023) {
                originalSizeString = "Original Size: " + ((int) Float.parseFloat(oldSizeKB) + "KB");
            } else {
                originalSizeString = "Original Size: " + oldSizeResultMB + "MB";
            }

            newResolution.setText(originalSizeString);


            SubsamplingScaleImageView imageView = dialogView.findViewById(R.id.imageShowId);
            imageView.setImage(ImageSource.bitmap(result));
            AppCompatTextView zoomLevel = (AppCompatTextView) dialogView.findViewById(R.id.textName);
            zoomLevel.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", result.getWidth(),
                    result.getHeight()));

            // Reads the size from the file just written, so the figures reflect the JPEG encoding
            // at quality 79.
            File file = new File(defaultSavedPath);
            long size = file.length();
            String sizeKB;
            String sizeMB;
            BigDecimal resultMB;
            sizeKB = Float.toString(size / 1024f);
            sizeMB = Float.toString(Float.parseFloat(sizeKB) / 1024f);
            resultMB = new BigDecimal(sizeMB).setScale(2, BigDecimal.ROUND_HALF_UP);

            String newImageSize;
            if (size <= 1023){
                newImageSize = String.format(Locale.getDefault(),"New Image Size: %dB", size);
            } else if (Float.parseFloat(sizeKB) <= 1023) {
                newImageSize = "New Image Size: " + ((int) Float.parseFloat(sizeKB) + "KB");
            } else {
                newImageSize = String.format("New Image Size: %sMB", resultMB);
            }

            newSize.setText(newImageSize);

            if (originalSize > size) {
                long saved = originalSize - size;
                String savedKB;
                String savedMB;


                savedKB = Float.toString(saved / 1024);
                savedMB = Float.toString(Float.parseFloat(savedKB) / 1024f);
                BigDecimal savedSizeResultMB = new BigDecimal(savedMB).setScale(2, BigDecimal.ROUND_HALF_UP);
                String savedImageSizeString;
                if (saved <= 1023){
                    savedImageSizeString = "Saved : " + saved + "B";
                } else if (Float.parseFloat(savedKB) <= 1023) {
                    savedImageSizeString = "Saved : " + ((int) Float.parseFloat(savedKB) + "KB");
                } else {
                    savedImageSizeString = String.format( "Saved : %sMB", savedSizeResultMB);
                }
                youHaveSaved.setText(savedImageSizeString);
            } else {
                long saved = size - originalSize;
                String savedKB;
                String savedMB;
                savedKB = Float.toString(saved / 1024);
                savedMB = Float.toString(Float.parseFloat(savedKB) / 1024f);
                BigDecimal savedSizeResultMB = new BigDecimal(savedMB).setScale(2, BigDecimal.ROUND_HALF_UP);
                String savedImageSizeString;
                if (saved <= 1023){
                    savedImageSizeString = "Increased : " + saved + "B";
                } else if (Float.parseFloat(savedKB) <= 1023) {
                    savedImageSizeString = "Increased : " + ((int) Float.parseFloat(savedKB) + "KB");
                } else {
                    savedImageSizeString = String.format("Increased : %sMB", savedSizeResultMB);
                }
                youHaveSaved.setText(savedImageSizeString);
            }

            AdView mAdView = dialogView.findViewById(R.id.adViewMainAlert);
            // Same ad set-up as SaveImageTask but with PicturesMainInitCallback.INSTANCE as the
            // completion listener.
            MobileAds.initialize(PicturesMainActivity.this, PicturesMainInitCallback.INSTANCE);
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            mAdView.loadAd(adBuilder.build());
            mAdView.setVisibility(View.VISIBLE);

            final AlertDialog dialog = alert.create();
            DialogStyler.applyDialogStyle(DEFAULT_VALUE, dialog.getWindow(), dialog, true);
            // As in SaveImageTask, this runs immediately because onPostExecute is on the UI
            // thread.
            PicturesMainActivity.this.runOnUiThread(new ExecRunnable(this, dialog));

            done.setOnClickListener(new DialogDismissListener(dialog, 5));
            share.setOnClickListener(new MultiClickListener(this));

            // Hidden here for the resize path, after the dialog has been set up.
            progressBar.setVisibility(View.GONE);

        }
    }


    /**
     * Stores the chosen quality before the load, since SaveImageTask reads saveQuality later on
     * its background thread.
     */
    @Override
    public void onQualityChosen(int quality, String previousPath) {

        progressBar.setVisibility(View.VISIBLE);
        saveQuality = quality;

        // Loads the full-size bitmap from previousPath; DiskCacheStrategy.ALL lets Glide keep both
        // source and decoded data on disk.
        RequestBuilder<Bitmap> builder = Glide.with(PicturesMainActivity.this)
               .asBitmap()
               .load(previousPath).diskCacheStrategy(DiskCacheStrategy.ALL);

        builder.into(new CustomTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap image = (Bitmap) resource;
                // Glide delivers to the target on the main thread, where AsyncTask.execute must be
                // called.
                new SaveImageTask().execute(image);
            }

            // No view holds the bitmap, so nothing has to be released when Glide clears the load.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    /**
     * Saves a resized copy; size is used for both the width and height Glide is asked to decode
     * at.
     */
    @Override
    public void onSizeChosen(int size, String previousPath) {

        progressBar.setVisibility(View.VISIBLE);

        RequestBuilder<Bitmap> builder = Glide.with(PicturesMainActivity.this)
                .asBitmap()
                .load(previousPath).override(size, size).diskCacheStrategy(DiskCacheStrategy.ALL);

        builder.into(new CustomTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap image = (Bitmap) resource;
                new SaveDefaultImageTask().execute(image);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_main);


        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.mainImagePager2);
        progressBar = (ProgressBar) findViewById(R.id.progress_circularMainId);
        flipButton = findViewById(R.id.flipID);
        resizeButton = findViewById(R.id.resizeId);
        resolutionButton = findViewById(R.id.resolutionId);
        imageDetailsButton = findViewById(R.id.imageDetails);
        AppCompatImageButton backButton = findViewById(R.id.linearBackButtonFromView);
        backButton.setOnClickListener(new ActivityClickListener(this, 0));

        images = new ArrayList<>();
        // Without images in ImageHolder the pager gets no adapter and only the back button is
        // wired.
        if (ImageHolder.getInstance().images != null){

            images = ImageHolder.getInstance().images;
            currentPosition = ImageHolder.getInstance().position;
            folder = ImageHolder.getInstance().folderName;

            ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
            viewPager2.setAdapter(adapter);
            viewPager2.setOffscreenPageLimit(1);

            // The ViewPager2's first child is its internal RecyclerView, so this turns off the
            // over-scroll glow at the ends of the list.
            viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            // false jumps straight to the page without a scroll animation; currentPosition must be
            // a valid index into images.
            viewPager2.setCurrentItem(currentPosition, false);
            viewPager2.setAdapter(adapter);
            viewPager2.setOffscreenPageLimit(1);
            viewPager2.setCurrentItem(currentPosition, false);


            ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared page state current so a later save uses the image the user
                    // is looking at.
                    currentPosition = position;
                    currentImage = images.get(position);
                    String size = images.get(position).size;
                    // A null size leaves originalSize at the previous page's value; a non-numeric
                    // size such as "12 KB" resets it to 0.
                    if (size != null) {

                        try{
                            originalSize = Long.parseLong(size);
                        } catch(NumberFormatException nfe){
                            originalSize = 0;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
                }
            };
            viewPager2.registerOnPageChangeCallback(pageListener);

            // The starting image and size are set here directly so they are ready before any page
            // callback arrives.
            currentImage = images.get(currentPosition);
            String size = images.get(currentPosition).size;
            if (size != null) {

                try{
                    originalSize = Long.parseLong(size);
                } catch(NumberFormatException nfe){
                    originalSize = 0;
                }
            }

            // Action buttons are wired only once images exist, since their listeners act on this
            // activity's image state.
            imageDetailsButton.setOnClickListener(new ImageDetailsListener(this, 0));
            resolutionButton.setOnClickListener(new ActivityClickListener(this, 1));
            resizeButton.setOnClickListener(new ImageDetailsListener(this, 1));
            flipButton.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }

    /**
     * Asks the media scanner to index the saved file so it appears in gallery apps; any exception,
     * including one from a null path, is caught and logged.
     */
    public void scanMediaFile(String path) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

        } catch (Exception e) {

            Log.d("Done", "Error");
        }
    }

    /**
     * Shares the file at path through a chooser; any failure, such as a path outside the
     * provider's configured folders, shows a toast instead.
     */
    public void shareImage(String path){
        try {

            File file = new File(path);
            // The authority is the package name plus .provider and has to match the FileProvider
            // declared for this app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(PicturesMainActivity.this,
                    getApplicationContext().getPackageName() + ".provider",
                    file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // ClipData carries the URI so the grant flags below apply to it for the receiving app.
            intent.setClipData(ClipData.newRawUri("Picture", uri));
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Sharing Image "));

        } catch (Exception e) {
            Toast.makeText(this, "Could not share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only calls through to the superclass; there is no extra resume work.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
