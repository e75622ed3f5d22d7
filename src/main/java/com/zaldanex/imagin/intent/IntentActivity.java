/*
 * Opens the image named by the "path" extra, shows a preview with its size and resolution, and
 * re-encodes it to JPEG in a Pictures/ImagIN folder on request. As an ImageSaveCallback it
 * receives onQualityChosen or onSizeChosen, which load the bitmap through Glide and hand it to
 * SaveOriginalTask or SaveCompressedTask. Each task writes the file off the main thread and
 * records the path in originalPath or compressedPath. It then shows a dialog on the main thread
 * comparing the source fileSize with the written file's length. Both tasks read fileName and
 * fileSize captured in onCreate.
 */
package com.zaldanex.imagin.intent;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;

import naming.FileNameSanitizer;

import androidx.appcompat.app.AppCompatActivity;

import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.ExecRunnable;
import app.imagin.handlers.FileUtils;
import app.imagin.handlers.ImageItemIntentInitCallback;
import app.imagin.handlers.IntentInitCallback;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.ShowCompressedDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import strings.FileNameBuilder;

import listeners.IntentNavClickListener;
import listeners.IntentToolClickListener;

import callbacks.ImageSaveCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class IntentActivity extends AppCompatActivity implements ImageSaveCallback {
    public AppCompatImageButton backButton;
    public AppCompatTextView folderText;
    public AppCompatImageButton resolutionButton;
    public AppCompatImageButton detailsButton;
    public SubsamplingScaleImageView imageView;
    public AppCompatButton flipRotateButton;
    public AppCompatButton resizeButton;
    /**
     * This is the local file resolved from the content URI in onCreate; its parent folder's name
     * fills folderText.
     */
    public File file;
    /**
     * Both save tasks sanitize this name into the output file name.
     */
    public String fileName;
    /**
     * This holds the source length in bytes and stays 0 when decoding fails. The save dialogs
     * compare the new file's length against it.
     */
    public long fileSize;
    /**
     * Filled from the bitmap decoded in onCreate and left 0 if that fails. quality is set by
     * onQualityChosen and read later by SaveOriginalTask.
     */
    public int width, height, quality;
    public ProgressBar progressBar;
    public AppCompatTextView detailsText;
    /**
     * This holds the absolute path of the file SaveCompressedTask writes, and is set back to null
     * when that write throws.
     */
    public String compressedPath = null;
    public static final int DEFAULT_VALUE = 0;
    /**
     * The full-resolution bitmap decoded in onCreate, from which width and height are read.
     */
    public Bitmap bitmap;
    /**
     * This holds the absolute path of the file SaveOriginalTask writes, and is set back to null
     * when that write throws; onPostExecute checks it to choose between the dialog and an error
     * toast.
     */
    public String originalPath = null;


    /**
     * Stores the chosen JPEG quality for SaveOriginalTask, shows the progress bar and loads the
     * full bitmap through Glide with disk caching on. The ready bitmap goes to a new
     * SaveOriginalTask, whose onPostExecute hides the progress bar again.
     */
    public @Override void onQualityChosen(int quality, String path) {
        this.quality = quality;
        progressBar.setVisibility(View.VISIBLE);

        RequestBuilder<Bitmap> downloadOnly = Glide.with(this)
                .asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.ALL);


        // load the bitmap into the target on the main thread
        downloadOnly.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                bitmap.getWidth();
                bitmap.getHeight();

                // A new task is created for each save, because an AsyncTask instance can be
                // executed only once.
                new SaveOriginalTask().execute(bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * width is passed for both override sides, so the request targets a width by width box. How
     * the image fits it depends on Glide's default downsampling.
     */
    public @Override void onSizeChosen(int width, String path) {
        progressBar.setVisibility(View.VISIBLE);

        // DiskCacheStrategy.ALL caches both the source data and the resized result, so asking for
        // the same width again can be served from the disk cache.
        RequestBuilder<Bitmap> resizeImage = Glide.with(this)
                .asBitmap().load(path).override(width, width).diskCacheStrategy(DiskCacheStrategy.ALL);

        // load the bitmap into the target on the main thread
        resizeImage.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                bitmap.getWidth();
                bitmap.getHeight();

                new SaveCompressedTask().execute(bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Binds the views and shows a preview of the image at the "path" extra. It then decodes the
     * image again through MediaStore to fill in file details and the size text, and finally wires
     * the tool buttons, each listener getting this activity and a code.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent);

        backButton = findViewById(R.id.imageIntentBack);
        folderText = findViewById(R.id.imageIntentFolderName);
        imageView = findViewById(R.id.intentPhotoViewId);
        resolutionButton = findViewById(R.id.intentResolutionId);
        flipRotateButton = findViewById(R.id.intentFlipRotateId);
        resizeButton = findViewById(R.id.intentResizeId);
        detailsButton = findViewById(R.id.intentDetailsId);
        progressBar = findViewById(R.id.intentProgressCircularId);
        detailsText = findViewById(R.id.intentTextDetails);

        // Back is wired before the extras check, so it is attached even when the intent carries no
        // extras.
        backButton.setOnClickListener(new IntentNavClickListener(this,0));

        Intent intent = getIntent();
        Bundle b;

        b = intent.getExtras();

        if (b != null) {
            // path is a URI string; it goes both to Glide and, through Uri.parse, to the content
            // resolver and FileUtils.
            String path = b.getString("path");

            // The preview skips both the disk and memory caches, so each open decodes the source
            // afresh instead of reusing an earlier entry.
            RequestBuilder<Bitmap> previewImage = Glide.with(this)
                    .asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

            previewImage.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = resource;
                    imageView.setImage(ImageSource.bitmap(bitmap));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // Any exception here only shows a toast, and fields not yet reached keep their
            // defaults. For example, a failed decode leaves fileSize, width and height at 0, so
            // the size text below shows 0B, (0W x 0H).
            try {
                ContentResolver contentResolver = getContentResolver();
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(path));
                if (bitmap != null) {
                    file = FileUtils.getFilePathFromUri(this, Uri.parse(path));
                    fileName = file.getName();
                    folderText.setText(String.format("%s", (file.getParentFile()).getName()));
                    fileSize = file.length();
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                } else {
                    // These placeholders are used when the resolver returns no bitmap; a later
                    // save then builds its file name from "Name".
                    fileName = "Name";
                    folderText.setText("Folder");
                    fileSize = 0;
                    width = 0;
                    height = 0;

                }
            } catch (Exception e) {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            }

            // fileSizeInKB counts whole kilobytes by integer division. For 5,000,000 bytes that is
            // 4882 KB, and 4882 / 1024 = 4.7675… becomes 4.77MB. A 2048-byte file shows 2KB, and a
            // 700-byte file shows 700B.
            long fileSizeInKB = fileSize / 1024;
            // Going through Float.toString and a string BigDecimal keeps the float's short decimal
            // form instead of its exact binary expansion before rounding to two places.
            String kbInString = Float.toString(fileSizeInKB / 1024f);
            BigDecimal mbInDecimal = new BigDecimal(kbInString).setScale(2, RoundingMode.HALF_UP);
            // The byte test comes first, then MB when the whole-KB count exceeds 1023, and KB
            // otherwise, so 1024 to 1,048,575 bytes show as KB.
            if (fileSize <= 1023) {
                detailsText.setText(String.format(Locale.getDefault(), "%dB, (%dW x %dH)", fileSize, width, height));
            } else if (fileSizeInKB > 1023) {
                detailsText.setText(String.format(Locale.getDefault(), "%sMB, (%dW x %dH)", mbInDecimal, width, height));
            } else {
                detailsText.setText(String.format(Locale.getDefault(), "%dKB, (%dW x %dH)", fileSizeInKB, width, height));
            }

        } else
            Log.d("my", "Intent :");


        // These buttons are wired after the extras check, so they are attached even when no extras
        // came.
        resolutionButton.setOnClickListener(new IntentToolClickListener(this,0));
        resizeButton.setOnClickListener(new IntentNavClickListener(this,1));
        flipRotateButton.setOnClickListener(new IntentToolClickListener(this,1));
        detailsButton.setOnClickListener(new IntentNavClickListener(this,2));
    }

    /**
     * Broadcasts a media-scanner request for the file so the media store indexes it. A null path
     * makes new File throw NullPointerException, which the catch logs instead of letting it escape
     * to the caller.
     */
    public void scanFile(String path) {
        try {
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            i.setData(contentUri);
            sendBroadcast(i);
        } catch (Exception e) {
            Log.d("Done", "Error");
        }
    }

    /**
     * Builds a FileProvider URI whose authority is the package name plus ".provider", which has to
     * match the provider the app declares. The ClipData copy together with the grant flags lets
     * the chosen app open the URI. Any failure, such as a path outside the provider's configured
     * folders, ends in a toast.
     */
    public void shareImage(String filePath) {
        try {
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setClipData(ClipData.newRawUri("Picture", uri));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Sharing Image "));
        } catch (Exception e) {
            Toast.makeText(this, "Could not share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner task that reads fileName and quality from the activity and sets originalPath. Its
     * input is the bitmap loaded in onQualityChosen.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveOriginalTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * This is the index of the single bitmap in the execute arguments.
         */
        public static final int DEFAULT_VALUE = 0;
        public final IntentActivity owner = IntentActivity.this;

        /**
         * Runs off the main thread. It makes sure the output folder exists, writes params[0] as
         * JPEG under a name derived from fileName, and returns the same bitmap for onPostExecute
         * to display.
         */
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            String filePath = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File folder = new File(filePath);
            boolean folderCreationSuccess = true;

            // mkdirs runs only when the folder is missing. If it fails, nothing is written and
            // originalPath keeps whatever value it held before.
            if (!folder.exists()) {
                folderCreationSuccess = folder.mkdirs();
            }

            if (folderCreationSuccess) {
                String fileNameWithoutExtension = FileNameSanitizer.sanitize(fileName);
                File file = new File(filePath, FileNameBuilder.build(fileNameWithoutExtension, ".jpg"));
                // Set before writing; a failed write below clears it again.
                originalPath = file.getAbsolutePath();

                // try-with-resources closes the stream on every exit, including the paths through
                // the catches.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // quality comes from the field set by onQualityChosen.
                    params[DEFAULT_VALUE].compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    originalPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    originalPath = null;
                }
            }
            // This runs even when nothing was written; a null path ends in scanFile's catch.
            scanFile(originalPath);

            return params[DEFAULT_VALUE];
        }


        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public void onPostExecute(Bitmap compressedImage) {
            Bitmap bitmapFinal = compressedImage;
            super.onPostExecute(bitmapFinal);
            // The progress bar is hidden on both exits, here and at the end of the method.
            if (originalPath == null) {
                Toast.makeText(IntentActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            AlertDialog.Builder dialogHolder = new AlertDialog.Builder(IntentActivity.this, R.style.AlertD);
            View dialogView;
            dialogView = getLayoutInflater().inflate(R.layout.saved_image_dialog, null);
            dialogHolder.setView(dialogView);

            AppCompatTextView zoomTimes, newImageSize, youHaveSaved, nameText;
            ImageButton shareImageFromDialog;
            AppCompatButton dismissFromDialogId;
            SubsamplingScaleImageView ssiv;
            AdView adView;

            dismissFromDialogId = dialogView.findViewById(R.id.dismissFromDialogId);
            newImageSize = dialogView.findViewById(R.id.newImageSize);
            youHaveSaved = dialogView.findViewById(R.id.youHaveSaved);
            shareImageFromDialog = dialogView.findViewById(R.id.shareImageFromDialog);
            nameText = dialogView.findViewById(R.id.textName);
            zoomTimes = dialogView.findViewById(R.id.newImageZoom);

            // Because fileSizeForColSize is a double, the byte branch prints with a decimal, for
            // example 500.0B. The KB branch uses the long count and prints 2KB for 2048 bytes.
            double fileSizeForColSize = fileSize;

            long fileSizeInKB;
            String kbInString, mbInString;
            BigDecimal mbInDecimal, inputMb = null;
            if (fileSizeForColSize <= 1023) {
                zoomTimes.setText("Original Size: " + fileSizeForColSize + "B");
            } else {
                fileSizeInKB = fileSize / 1024;
                if (fileSizeInKB <= 1023) {
                    zoomTimes.setText("Original Size: " + fileSizeInKB + "KB");
                } else {
                    // As in onCreate, MB comes from the whole-KB count divided by 1024 and rounded
                    // half-up to two places.
                    kbInString = Float.toString(fileSizeInKB / 1024f);
                    inputMb = new BigDecimal(kbInString).setScale(2, RoundingMode.HALF_UP);
                    zoomTimes.setText(String.format(Locale.getDefault(), "Original Size: %sMB", inputMb));
                }
            }

            ssiv = dialogView.findViewById(R.id.imageShowId);
            ssiv.setImage(ImageSource.bitmap(bitmapFinal));

            // The resolution comes from the bitmap that was encoded, not from the width and height
            // fields of the source.
            nameText.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", bitmapFinal.getWidth(), bitmapFinal.getHeight()));

            String fName = originalPath;
            File file = new File(fName);
            long saved, newImageSizeInKb;
            // A failed write cleared originalPath above, so this is the written file.
            saved = file.length();
            // This uses the same byte, KB and MB rules as the original size. For example, 350,000
            // bytes gives 341 KB and shows 341KB.
            newImageSizeInKb = saved / 1024;
            mbInString = Float.toString(newImageSizeInKb / 1024f);
            mbInDecimal = new BigDecimal(mbInString).setScale(2, RoundingMode.HALF_UP);

            if (saved <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dB", saved));
            } else if (newImageSizeInKb <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", newImageSizeInKb));
            } else {
                newImageSize.setText("New Image Size: " + mbInDecimal + "MB");
            }

            //shows saved size
            long diff;
            String kbSpent;
            long spent;
            BigDecimal bigDecimalSpent;

            // fileSize greater than saved reports Saved; any other case, including equal sizes,
            // reports Increased, so equal sizes show Increased : 0B.
            if (fileSize > saved) {
                diff = fileSize - saved;
                // spent is taken from the full byte difference before diff is cut down to KB, and
                // only the MB text uses it. For example, 3,000,000 minus 1,000,000 is 2,000,000
                // bytes, which is 1953 KB, above 1023, so the dialog shows 1953 / 1024 = 1.907… as
                // Saved : 1.91MB.
                spent = diff / 1024;
                kbSpent = Float.toString(spent / 1024f);
                bigDecimalSpent = new BigDecimal(kbSpent).setScale(2, RoundingMode.HALF_UP);

                if (diff <= 1023) {
                    youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dB", diff));
                } else {
                    // From here on, diff holds the KB count, and the MB text no longer reads it.
                    diff = diff / 1024;
                    if (diff <= 1023) {
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dKB", diff));
                    } else
                        youHaveSaved.setText("Saved : " + bigDecimalSpent + "MB");
                }
            } else {
                diff = saved - fileSize;
                spent = diff / 1024;
                kbSpent = Float.toString(spent / 1024f);
                bigDecimalSpent = new BigDecimal(kbSpent).setScale(2, RoundingMode.HALF_UP);

                if (diff <= 1023) {
                    youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dB", diff));
                } else {
                    diff = diff / 1024;
                    if (diff <= 1023) {
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dKB", diff));
                    } else
                        youHaveSaved.setText("Increased : " + bigDecimalSpent + "MB");
                }
            }


            // The ad setup runs on every save: MobileAds is initialized with a callback, then the
            // banner request is loaded and the view made visible.
            adView = dialogView.findViewById(R.id.adViewMainAlert);
            MobileAds.initialize(IntentActivity.this, IntentInitCallback.SECOND_INSTANCE);
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());
            adView.setVisibility(View.VISIBLE);


            // onPostExecute already runs on the main thread, so runOnUiThread runs ExecRunnable
            // right away with the created dialog.
            AlertDialog alertDialog = dialogHolder.create();
            DialogStyler.applyDialogStyle(0, alertDialog.getWindow(), alertDialog, true);
            runOnUiThread(new ExecRunnable(this, alertDialog));


            dismissFromDialogId.setOnClickListener(new DialogDismissListener(alertDialog, 8));
            shareImageFromDialog.setOnClickListener(new MultiClickListener(this));

            // The progress bar is hidden only after the dialog and its listeners are set up.
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as SaveOriginalTask, but for the bitmap from onSizeChosen. It writes to
     * compressedPath and uses a different ads callback and dismiss code.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveCompressedTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public static final int DEFAULT_VALUE = 0;
        public final IntentActivity owner = IntentActivity.this;

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            String filePath = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File folder = new File(filePath);
            boolean folderCreationSuccess = true;

            if (!folder.exists()) {
                folderCreationSuccess = folder.mkdirs();
            }

            if (folderCreationSuccess) {
                String fileNameWithoutExtension = FileNameSanitizer.sanitize(fileName);
                File file = new File(filePath, FileNameBuilder.build(fileNameWithoutExtension, ".jpg"));
                // The path is recorded before writing, and either catch clears it.
                compressedPath = file.getAbsolutePath();

                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Quality is fixed at 80, so the quality field set by onQualityChosen has no
                    // effect here.
                    params[DEFAULT_VALUE].compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    compressedPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    compressedPath = null;
                }
            }
            // As in SaveOriginalTask, this runs even when nothing was written, and a null path
            // ends in scanFile's catch.
            scanFile(compressedPath);

            return params[DEFAULT_VALUE];
        }


        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public void onPostExecute(Bitmap compressedImage) {
            Bitmap bitmapFinal = compressedImage;
            super.onPostExecute(bitmapFinal);
            // This is the same null check as in SaveOriginalTask, but it reads compressedPath, so
            // a failure of the other task does not affect it.
            if (compressedPath == null) {
                Toast.makeText(IntentActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            AlertDialog.Builder dialogHolder = new AlertDialog.Builder(IntentActivity.this, R.style.AlertD);
            View dialogView;
            dialogView = getLayoutInflater().inflate(R.layout.saved_image_dialog, null);
            dialogHolder.setView(dialogView);

            AppCompatTextView zoomTimes, newImageSize, youHaveSaved, nameText;
            ImageButton shareImageFromDialog;
            AppCompatButton dismissFromDialogId;
            SubsamplingScaleImageView ssiv;
            AdView adView;

            dismissFromDialogId = dialogView.findViewById(R.id.dismissFromDialogId);
            newImageSize = dialogView.findViewById(R.id.newImageSize);
            youHaveSaved = dialogView.findViewById(R.id.youHaveSaved);
            shareImageFromDialog = dialogView.findViewById(R.id.shareImageFromDialog);
            nameText = dialogView.findViewById(R.id.textName);
            zoomTimes = dialogView.findViewById(R.id.newImageZoom);

            // The original-size text uses the source fileSize with the same rules as
            // SaveOriginalTask, so the byte branch prints as a double.
            double fileSizeForColSize = fileSize;
            long fileSizeInKB;
            String kbInString, mbInString;
            BigDecimal mbInDecimal, inputMb = null;
            if (fileSizeForColSize <= 1023) {
                zoomTimes.setText("Original Size: " + fileSizeForColSize + "B");
            } else {
                fileSizeInKB = fileSize / 1024;
                if (fileSizeInKB <= 1023) {
                    zoomTimes.setText("Original Size: " + fileSizeInKB + "KB");
                } else {
                    kbInString = Float.toString(fileSizeInKB / 1024f);
                    inputMb = new BigDecimal(kbInString).setScale(2, RoundingMode.HALF_UP);
                    zoomTimes.setText(String.format(Locale.getDefault(), "Original Size: %sMB", inputMb));
                }
            }

            ssiv = dialogView.findViewById(R.id.imageShowId);
            ssiv.setImage(ImageSource.bitmap(bitmapFinal));

            nameText.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", bitmapFinal.getWidth(), bitmapFinal.getHeight()));

            // This length is of the file written at quality 80 from the Glide-resized bitmap.
            String fName = compressedPath;
            File file = new File(fName);
            long saved, newImageSizeInKb;
            saved = file.length();
            newImageSizeInKb = saved / 1024;
            mbInString = Float.toString(newImageSizeInKb / 1024f);
            mbInDecimal = new BigDecimal(mbInString).setScale(2, RoundingMode.HALF_UP);

            if (saved <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dB", saved));
            } else if (newImageSizeInKb <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", newImageSizeInKb));
            } else {
                newImageSize.setText("New Image Size: " + mbInDecimal + "MB");
            }

            //shows saved size
            long diff;
            String kbSpent;
            long spent;
            BigDecimal bigDecimalSpent;

            // As in SaveOriginalTask, equal sizes fall to the Increased branch, and the MB figure
            // comes from spent.
            if (fileSize > saved) {
                diff = fileSize - saved;
                spent = diff / 1024;
                kbSpent = Float.toString(spent / 1024f);
                bigDecimalSpent = new BigDecimal(kbSpent).setScale(2, RoundingMode.HALF_UP);

                if (diff <= 1023) {
                    youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dB", diff));
                } else {
                    diff = diff / 1024;
                    if (diff <= 1023) {
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Saved : %dKB", diff));
                    } else
                        youHaveSaved.setText("Saved : " + bigDecimalSpent + "MB");
                }
            } else {
                diff = saved - fileSize;
                spent = diff / 1024;
                kbSpent = Float.toString(spent / 1024f);
                bigDecimalSpent = new BigDecimal(kbSpent).setScale(2, RoundingMode.HALF_UP);

                if (diff <= 1023) {
                    youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dB", diff));
                } else {
                    diff = diff / 1024;
                    if (diff <= 1023) {
                        youHaveSaved.setText(String.format(Locale.getDefault(), "Increased : %dKB", diff));
                    } else
                        youHaveSaved.setText("Increased : " + bigDecimalSpent + "MB");
                }
            }


            adView = dialogView.findViewById(R.id.adViewMainAlert);
            MobileAds.initialize(IntentActivity.this, ImageItemIntentInitCallback.SECOND_INSTANCE);
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());
            adView.setVisibility(View.VISIBLE);


            AlertDialog alertDialog = dialogHolder.create();
            DialogStyler.applyDialogStyle(0, alertDialog.getWindow(), alertDialog, true);

            // runOnUiThread runs ShowCompressedDialog immediately here, because onPostExecute is
            // already on the main thread.
            runOnUiThread(new ShowCompressedDialog(this, alertDialog));


            dismissFromDialogId.setOnClickListener(new DialogDismissListener(alertDialog, 9));
            shareImageFromDialog.setOnClickListener(new MultiClickListener(this));

            // The progress bar shown in onSizeChosen is hidden once the dialog is ready.
            progressBar.setVisibility(View.GONE);
        }
    }

}
