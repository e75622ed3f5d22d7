/*
 * Bottom sheet for resizing one image: it shows the width and height, lets a seek bar set the
 * shorter side while the other side is scaled to keep the aspect ratio, and saves a bitmap as a
 * JPEG. newInstance packs the path, byte size, dimensions and name into arguments, onCreate
 * unpacks them, and onCreateView wires the views. The public fields are shared state: the input
 * watchers write inputValue and targetValue, and SaveImageTask, started by SourceLoadCallback,
 * writes the file, records savedPath and then shows a dialog comparing the old and new sizes.
 */
package app.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldanex.imagin.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.imagin.handlers.ClickDispatcher;
import app.imagin.handlers.DetailsIntentInitCallback;
import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.DispatchRunnable;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;
import callbacks.ImageSaveCallback;
import naming.FileNameSanitizer;
import strings.FileNameBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

public class ResolutionFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {


    /**
     * Argument keys: 1 is the image path, 2 the original byte size as a decimal string, 3 and 4
     * the width and height, 5 the name used for the saved file.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    public static final int DEFAULT_INDEX = 0;
    public String imagePath;
    public String fileSizeText;
    public String fileName;
    /**
     * Null until a save writes a file; SaveImageTask sets it back to null on a failed write, and
     * onPostExecute treats null as failure.
     */
    public String savedPath = null;
    public ProgressBar progressBar;
    public ImageSaveCallback listener;
    public SeekBar sizeSeekBar;
    /**
     * Latest seek bar value, which is the shorter side in pixels once the image has loaded.
     */
    public int currentSize;
    public AppCompatTextView widthLabel, heightLabel;
    /**
     * Written by the input watchers: lowered by the old text length before each edit, then
     * replaced by the parsed new text.
     */
    public float inputValue = (float) 0.0;
    public long fileSize;
    public int originalHeight;
    public int originalWidth;
    /**
     * The watchers' last parsed input, truncated toward zero, so 12.7 becomes 12.
     */
    public int targetValue;

    /**
     * With this constructor listener stays null, while onCreate still restores the other fields
     * from the arguments.
     */
    public ResolutionFragment() {
        // required for the fragment system
    }

    public ResolutionFragment(ImageSaveCallback imageSaveCallback) {

        this.listener = imageSaveCallback;

    }

    public static ResolutionFragment newInstance(ImageSaveCallback listener, String param1, String param2, int width, int height, String name) {
        ResolutionFragment fragment = new ResolutionFragment(listener);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, width);
        args.putInt(ARG_PARAM4, height);
        args.putString(ARG_PARAM5, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle contains the information given while creating this fragment instance
        if (this.getArguments() != null) {
            imagePath = this.getArguments().getString(ARG_PARAM1);
            fileSizeText = this.getArguments().getString(ARG_PARAM2);
            // Long.parseLong throws NumberFormatException when the size string is null or not a
            // plain integer, which makes onCreate fail.
            fileSize = Long.parseLong(fileSizeText);
            originalWidth = this.getArguments().getInt(ARG_PARAM3);
            originalHeight = this.getArguments().getInt(ARG_PARAM4);
            fileName = this.getArguments().getString(ARG_PARAM5);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //create the fragment view
        View view = inflater.inflate(R.layout.fragment_resolution, container, false);

        final Button saveButton = view.findViewById(R.id.buttonResolutionSaveId);
        final Button buttonSwapValue = view.findViewById(R.id.buttonResolutionDigitId);
        final Button fixedRatio = view.findViewById(R.id.buttonResolutionFixedId);
        heightLabel = view.findViewById(R.id.textResolutionHeightId);
        widthLabel = view.findViewById(R.id.textResolutionWidthId);
        progressBar = view.findViewById(R.id.progressBareInput);
        sizeSeekBar = view.findViewById(R.id.seekBarResolutionId);
        // Progress runs from 0 to 8000, and SeekBar clamps setProgress to that range, so a shorter
        // side above 8000 shows as 8000.
        sizeSeekBar.setMax(8000);

        // Decodes the full bitmap asynchronously just to read its dimensions;
        // DiskCacheStrategy.ALL lets the later loads below reuse the cached result.
        RequestBuilder<Bitmap> glideItem = Glide
                .with(ResolutionFragment.this)
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        glideItem.into(new CustomTarget<Bitmap>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResourceReady(Bitmap o, Transition<? super Bitmap> transition) {

                Bitmap resource = (Bitmap) o;

                // Portrait: the width is the shorter side, so it becomes the seek bar value.
                // Landscape uses the height, and a square uses the width.
                if (resource.getHeight() > resource.getWidth()) {
                    widthLabel.setText(new StringBuilder().append("Width :").append(resource.getWidth()).append("px").toString());
                    heightLabel.setText(new StringBuilder().append("Height ").append(resource.getHeight()).append("px").toString());
                    currentSize = resource.getWidth();
                    sizeSeekBar.setProgress(resource.getWidth());

                } else {
                    if (resource.getWidth() > resource.getHeight()) {
                        heightLabel.setText(new StringBuilder().append("Height :").append(resource.getHeight()).append("px").toString());
                        widthLabel.setText(new StringBuilder().append("Width :").append(resource.getWidth()).append("px").toString());
                        currentSize = resource.getHeight();
                        sizeSeekBar.setProgress(resource.getHeight());


                    } else {

                        widthLabel.setText(new StringBuilder().append("Width :").append(resource.getWidth()).append("px").toString());
                        heightLabel.setText(new StringBuilder().append("Height ").append(resource.getHeight()).append("px").toString());
                        currentSize = resource.getWidth();
                        sizeSeekBar.setProgress(resource.getWidth());


                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every change, whether from a drag or from setProgress, starts a fresh Glide load
                // of the same path to get the dimensions for the labels.
                currentSize = seekBar.getProgress();
                RequestBuilder<Bitmap> glideItem = Glide
                        .with(ResolutionFragment.this)
                        .asBitmap()
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                glideItem.into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap o, Transition<? super Bitmap> transition) {

                        Bitmap resource = (Bitmap) o;

                        if (resource.getHeight() > resource.getWidth()) {

                            widthLabel.setText(String.format(Locale.getDefault(), "Width : %dpx", progress));
                            // Portrait: height = H/W × (progress − W) + H, which is H × progress /
                            // W. For 1000×2000 and progress 500: 2 × (−500) + 2000 = 1000.
                            int scale = (int) ((((float) resource.getHeight()) / 2) / (((float) resource.getWidth()) / 2) * (progress - resource.getWidth())) + resource.getHeight();
                            heightLabel.setText(String.format(Locale.getDefault(), "Height : %dpx", scale));


                        } else {

                            if (resource.getWidth() > resource.getHeight()) {
                                heightLabel.setText(String.format(Locale.getDefault(), "Height : %dpx", progress));

                                // Landscape mirror: width = W/H × (progress − H) + W. For
                                // 3000×1500 and progress 1000: 2 × (−500) + 3000 = 2000.
                                int scale2 = (int) ((((float) resource.getWidth()) / 2) / (((float) resource.getHeight()) / 2) * (progress - resource.getHeight())) + resource.getWidth();
                                widthLabel.setText(String.format(Locale.getDefault(), "Width : %dpx", scale2));

                            } else {

                                // A square keeps both sides equal to the progress.
                                heightLabel.setText(String.format(Locale.getDefault(), "Height : %dpx", progress));
                                widthLabel.setText(String.format(Locale.getDefault(), "Width : %dpx", progress));

                            }

                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        saveButton.setOnClickListener(new ClickHandler(this, 0));
        buttonSwapValue.setOnClickListener(new ClickDispatcher(this));
        fixedRatio.setOnClickListener(new ClickHandler(this, 1));

        return view;
    }

    /**
     * The compound assignment changes the fragment's field in place and returns the new value; the
     * watchers pass the current text length.
     */
    public static float decreaseInputValue(ResolutionFragment resolutionFragment, float input) {

        return resolutionFragment.inputValue -= input;
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask {

        public static final int FLAG_NONE = 0;
        public final ResolutionFragment outer = ResolutionFragment.this;

        @Override
        public Object doInBackground(Object[] objects) {

            Bitmap result = ((Bitmap[]) objects)[FLAG_NONE];
            String root = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File myDir = new File(root);
            // mkdirs runs only when the folder is missing; if it still can't be made, nothing is
            // written and savedPath keeps its earlier value.
            boolean wallpaperDirectoryCreated = myDir.exists();
            if (!wallpaperDirectoryCreated) {
                wallpaperDirectoryCreated = myDir.mkdirs();
            }
            if (wallpaperDirectoryCreated) {

                // Reads the field fileName; the local declared on the next line shadows it from
                // then on.
                String name = FileNameSanitizer.sanitize(fileName);
                String fileName = FileNameBuilder.build(name, ".jpg");
                File file = new File(root, fileName);
                // Set before writing; a failed write below clears it again.
                savedPath = file.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG quality is 79 of 100; try-with-resources closes the stream even when
                    // the write throws.
                    result.compress(Bitmap.CompressFormat.JPEG, 79, out);
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    savedPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    savedPath = null;
                }
            }

            // A null savedPath makes new File throw NullPointerException, and a detached fragment
            // makes requireActivity throw. The empty catch swallows both, so the media scan
            // broadcast is simply skipped.
            String string = ResolutionFragment.this.savedPath;
            try {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(new File(string));
                intent.setData(contentUri);
                Context context = ResolutionFragment.this.requireActivity();
                context.sendBroadcast(intent);
            } catch (Exception e) {

            }

            // Returns the in-memory bitmap, which onPostExecute shows and measures; the written
            // file is measured separately.
            return result;

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Object result) {

            Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            // On failure there is only a toast and the spinner is hidden; no dialog is shown.
            if (savedPath == null) {
                Toast.makeText(requireContext(), "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            Context context = requireContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertD);

            View dialogLayout = getLayoutInflater().inflate(R.layout.saved_image_dialog, null);

            builder.setView(dialogLayout);

            final Button buttonForDismiss = dialogLayout.findViewById(R.id.dismissFromDialogId);
            final TextView newImageSize = dialogLayout.findViewById(R.id.newImageSize);
            final TextView saved = dialogLayout.findViewById(R.id.youHaveSaved);
            final TextView zoom = dialogLayout.findViewById(R.id.newImageZoom);
            final ImageButton shareButton = dialogLayout.findViewById(R.id.shareImageFromDialog);
            final TextView textImageName = dialogLayout.findViewById(R.id.textName);


            double size = ResolutionFragment.this.fileSize;
            // k is whole kilobytes, floor-divided. The MB figure is built from k, so 2,000,000
            // bytes gives k = 1953, and 1953 / 1024 = 1.907…, rounded half-up to 1.91.
            long k = (long) (size / 1024);
            BigDecimal bdMb = new BigDecimal(Float.toString(k / 1024.0F)).setScale(2, BigDecimal.ROUND_HALF_UP);

            // size is a double, so the byte band prints as 500.0B for 500 bytes. From 1024 bytes
            // on it moves to KB, and once k exceeds 1023 it moves to MB.
            if (size <= 1023) {
                zoom.setText(new StringBuilder().append("Original Size: ").append(size).append("B").toString());
            } else if (k <= 1023) {
                zoom.setText(new StringBuilder().append("Original Size: ").append(k).append("KB").toString());
            } else {
                zoom.setText(new StringBuilder().append("Original Size: ").append(bdMb).append("MB").toString());
            }

            final SubsamplingScaleImageView imageView = dialogLayout.findViewById(R.id.imageShowId);
            imageView.setImage(ImageSource.bitmap(bitmap));
            textImageName.setText(String.format(Locale.getDefault(), "Resolution : %dW x %dH", bitmap.getWidth(), bitmap.getHeight()));

            String s = ResolutionFragment.this.savedPath;
            File file = new File(s);
            // A failed write cleared savedPath above, so this is the written file.
            long length = file.length();
            // Same three bands as the original size, but formatted from a long, so bytes print
            // without a decimal point.
            long l = length / 1024;
            BigDecimal bdMbS = new BigDecimal(Float.toString(l / 1024.0F)).setScale(2, BigDecimal.ROUND_HALF_UP);

            if (length <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dB", length));
            } else if (l <= 1023) {
                newImageSize.setText(String.format(Locale.getDefault(), "New Image Size: %dKB", l));
            } else {
                newImageSize.setText(String.format("New Image Size: %sMB", bdMbS));
            }

            long fileLength = ResolutionFragment.this.fileSize;
            String pattern;
            String mbPattern;

            // A smaller output reports Saved and anything else reports Increased, so equal sizes
            // show Increased : 0B. For 3,145,728 → 1,048,576 bytes the difference is 2,097,152,
            // which is 2048 KB, giving Saved : 2.00MB.
            if (fileLength > length) {

                long difference = fileLength - length;
                long differenceKb = difference / 1024;
                BigDecimal bdMbDifference = new BigDecimal(Float.toString(differenceKb / 1024.0F)).setScale(2, BigDecimal.ROUND_HALF_UP);

                if (difference <= 1023) {
                    pattern = "Saved : %dB";
                    saved.setText(String.format(Locale.getDefault(), pattern, difference));
                } else if (differenceKb <= 1023) {
                    pattern = "Saved : %dKB";
                    saved.setText(String.format(Locale.getDefault(), pattern, differenceKb));
                } else {
                    mbPattern = "Saved : %sMB";
                    saved.setText(String.format(mbPattern, bdMbDifference));
                }

            } else {

                long difference = length - fileLength;
                long differenceKb = difference / 1024;

                BigDecimal bdMbFileLength = new BigDecimal(Float.toString(differenceKb / 1024.0F)).setScale(2, BigDecimal.ROUND_HALF_UP);

                if (difference <= 1023) {
                    pattern = "Increased : %dB";
                    saved.setText(String.format(Locale.getDefault(), pattern, difference));
                } else if (differenceKb <= 1023) {
                    pattern = "Increased : %dKB";
                    saved.setText(String.format(Locale.getDefault(), pattern, differenceKb));
                } else {
                    mbPattern = "Increased : %sMB";
                    saved.setText(String.format(mbPattern, bdMbFileLength));
                }
            }

            final AdView mAdView = dialogLayout.findViewById(R.id.adViewMainAlert);
            // Initialises the ads SDK and loads a banner inside the dialog layout before the
            // dialog is built.
            MobileAds.initialize(requireContext(), DetailsIntentInitCallback.SECOND_INSTANCE);

            AdRequest.Builder adRequest = new AdRequest.Builder();

            mAdView.loadAd(adRequest.build());
            mAdView.setVisibility(View.VISIBLE);
            AlertDialog dialog = builder.create();

            DialogStyler.applyDialogStyle(0, dialog.getWindow(), dialog, true);

            // onPostExecute already runs on the main thread, so runOnUiThread runs the runnable at
            // once, before the two click listeners below are set.
            requireActivity().runOnUiThread(new DispatchRunnable(this, dialog));
            buttonForDismiss.setOnClickListener(new DialogDismissListener(dialog, 7));
            shareButton.setOnClickListener(new MultiClickListener(this));
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
