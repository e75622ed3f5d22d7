/*
 * Builds a hub screen of four folder tiles, private videos, sent videos, private images and sent
 * images, each showing the first item's thumbnail or an empty-folder label. Private videos are
 * collected here from eight candidate directories: four relative folders, each resolved once
 * through a path helper and once by prefixing StorageRootFinder's root, every listing sorted with
 * its own comparator, stripped of .nomedia entries and appended in a fixed order. The other three
 * lists come from loader classes that receive this activity. Tile and back-button taps go to
 * WhatsAppClickListener or SentFolderClickListener with an index, and a banner ad is requested
 * last. onRestart relaunches the activity so all of this is rebuilt.
 */
package com.zaldanex.imagin.whats;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.imagin.handlers.ImageData;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.SettingsWhatsAppInitCallback;


import helpers.FileLister;
import helpers.PathJoiner;
import helpers.SentFolderClickListener;
import helpers.WhatsAppClickListener;

import app.media.scan.NewestFirstComparatorA;
import app.media.scan.NewestFirstComparatorB2;
import app.media.scan.NewestFirstComparatorC2;
import app.media.scan.NewestFirstComparatorD2;
import app.media.scan.NewestFirstComparatorE2;
import app.media.scan.NewestFirstComparatorF2;
import app.media.scan.NewestFirstComparatorG2;
import app.media.scan.NewestFirstComparatorH2;
import app.media.scan.PrivateImagesLoader;
import app.media.scan.SentImagesLoader;
import app.media.scan.SentVideoScanner;
import app.media.scan.StorageRootFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WhatsAppActivities extends AppCompatActivity {

    public static final int EMPTY_FLAG = 0;
    public AppCompatImageButton backButton;
    public AppCompatImageView imageViewPrivateVideos, imageViewSentVideos, imageViewPrivateImages, imageViewSentImages;
    public AppCompatTextView textViewPrivateVideos, textViewSentVideos, textViewPrivateImages, textViewSentImages;
    public AdView adView;

    @Override
    public void onBackPressed() {
        // Back presses go to the OnBackPressedDispatcher instead of the default activity handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * All listing, sorting and dimension loading run synchronously here before any tile is filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_whats_app);
        // These lookups must follow setContentView because findViewById searches the layout it
        // inflated.
        backButton = findViewById(R.id.whatAppActivitiesBack);
        imageViewPrivateVideos = findViewById(R.id.imageViewWhatsAppPrivateVideos);
        imageViewSentVideos = findViewById(R.id.imageViewWhatsAppSentVideos);
        imageViewPrivateImages = findViewById(R.id.imageViewWhatsAppPrivateImages);
        imageViewSentImages = findViewById(R.id.imageViewWhatsAppSentImages);
        textViewPrivateVideos = findViewById(R.id.textViewPrivateVideos);
        textViewSentVideos = findViewById(R.id.textViewSentVideos);
        textViewPrivateImages = findViewById(R.id.textViewPrivateImages);
        textViewSentImages = findViewById(R.id.textViewSentImages);

        // The static field is set before any findStorageRoot call below, since that helper is
        // handed the activity this way rather than through a parameter.
        StorageRootFinder.activity = this;

        //--------------private videos-----------------
        ArrayList<ImageData> videosList_private = new ArrayList<>();
        // First candidate: the relative folder resolved through PathAppender.
        String private_videos = PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Video/Private/");
        File[] files = FileLister.listFiles(private_videos);
        // A null array, for instance when the folder cannot be listed, leaves this block's list
        // empty and scanning continues with the next candidate.
        if (files != null) {
            // An exception inside the loop stops only this block and keeps the entries already
            // added; the other blocks still run.
            try {
                // The array is ordered by this block's comparator before conversion, and that
                // order is kept in the merged list.
                Arrays.sort(files, new NewestFirstComparatorA());
                for (File value : files) {
                    ImageData data = new ImageData();
                    // displayName and folder both get the file name, while author gets the name of
                    // the file's parent directory.
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName = data.uri.toString();
                    // Drops the media-hiding .nomedia marker so it never appears as a video entry.
                    if (!fileName.endsWith(".nomedia"))
                        videosList_private.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_2 = new ArrayList<>();
        // Same relative folder as the first block, but prefixed with the root that
        // StorageRootFinder reports.
        String root_2 = StorageRootFinder.findStorageRoot();
        String private_videos_2 = root_2 + "/WhatsApp/Media/WhatsApp Video/Private/";
        File[] files_2 = FileLister.listFiles(private_videos_2);
        if (files_2 != null) {
            try {
                Arrays.sort(files_2, new NewestFirstComparatorC2());
                for (File value : files_2) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_2 = data.uri.toString();
                    if (!fileName_2.endsWith(".nomedia"))
                        videosList_private_2.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_3 = new ArrayList<>();
        // Third candidate: the business variant's private video folder, resolved through
        // PathAppender.
        String private_videos_3 = PathAppender.append(new StringBuilder(), "/WhatsApp Business/Media/WhatsApp Business Video/Private/");
        File[] files_3 = FileLister.listFiles(private_videos_3);
        if (files_3 != null) {
            try {
                Arrays.sort(files_3, new NewestFirstComparatorB2());
                for (File value : files_3) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_3 = data.uri.toString();
                    if (!fileName_3.endsWith(".nomedia"))
                        videosList_private_3.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_4 = new ArrayList<>();
        String root_4 = StorageRootFinder.findStorageRoot();
        // Business folder again, this time under StorageRootFinder's root.
        String private_videos_4 = root_4 + "/WhatsApp Business/Media/WhatsApp Business Video/Private/";
        File[] files_4 = FileLister.listFiles(private_videos_4);
        if (files_4 != null) {
            try {
                Arrays.sort(files_4, new NewestFirstComparatorD2());
                for (File value : files_4) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_4 = data.uri.toString();
                    if (!fileName_4.endsWith(".nomedia"))
                        videosList_private_4.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_5 = new ArrayList<>();
        // PathJoiner receives the package's media directory and the inner folder as separate
        // parts.
        String private_videos_5 = PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp", "/WhatsApp/Media/WhatsApp Video/Private/");
        File[] files_5 = FileLister.listFiles(private_videos_5);
        if (files_5 != null) {
            try {
                Arrays.sort(files_5, new NewestFirstComparatorE2());
                for (File value : files_5) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_5 = data.uri.toString();
                    if (!fileName_5.endsWith(".nomedia"))
                        videosList_private_5.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_6 = new ArrayList<>();
        String root_6 = StorageRootFinder.findStorageRoot();
        // The same two parts joined by hand after StorageRootFinder's root.
        String private_videos_6 = root_6 + "/Android/media/com.whatsapp" + "/WhatsApp/Media/WhatsApp Video/Private/";
        File[] files_6 = FileLister.listFiles(private_videos_6);
        if (files_6 != null) {
            try {
                Arrays.sort(files_6, new NewestFirstComparatorG2());
                for (File value : files_6) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_6 = data.uri.toString();
                    if (!fileName_6.endsWith(".nomedia"))
                        videosList_private_6.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_7 = new ArrayList<>();
        // Business package's media directory combined with its private video folder through
        // PathJoiner.
        String private_videos_7 = PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b", "/WhatsApp Business/Media/WhatsApp Business Video/Private/");
        File[] files_7 = FileLister.listFiles(private_videos_7);
        if (files_7 != null) {
            try {
                Arrays.sort(files_7, new NewestFirstComparatorF2());
                for (File value : files_7) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_7 = data.uri.toString();
                    if (!fileName_7.endsWith(".nomedia"))
                        videosList_private_7.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> videosList_private_8 = new ArrayList<>();
        String root_8 = StorageRootFinder.findStorageRoot();
        // Last candidate: the business media path under StorageRootFinder's root.
        String private_videos_8 = root_8 + "/Android/media/com.whatsapp.w4b" + "/WhatsApp Business/Media/WhatsApp Business Video/Private/";
        File[] files_8 = FileLister.listFiles(private_videos_8);
        if (files_8 != null) {
            try {
                Arrays.sort(files_8, new NewestFirstComparatorH2());
                for (File value : files_8) {
                    ImageData data = new ImageData();
                    data.displayName = value.getName();
                    data.folder = value.getName();
                    data.uri = Uri.fromFile(value);
                    data.loadDimensions(value.getAbsolutePath());
                    data.author=value.getParentFile().getName();
                    String fileName_8 = data.uri.toString();
                    if (!fileName_8.endsWith(".nomedia"))
                        videosList_private_8.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Blocks are appended in order 1 to 8, so the tile thumbnail is the first entry of the
        // first non-empty block; if blocks 1 to 4 are empty and block 5 has files, its first
        // sorted file is shown.
        videosList_private.addAll(videosList_private_2);
        videosList_private.addAll(videosList_private_3);
        videosList_private.addAll(videosList_private_4);
        videosList_private.addAll(videosList_private_5);
        videosList_private.addAll(videosList_private_6);
        videosList_private.addAll(videosList_private_7);
        videosList_private.addAll(videosList_private_8);

        //---------------private images----------------
        ArrayList<ImageData> imagesList_private = PrivateImagesLoader.loadPrivateImages(this);

        //-------------sent images---------------------
        ArrayList<ImageData> imagesList_sent = SentImagesLoader.loadSentImages(this);

        //-------------sent videos---------------------
        ArrayList<ImageData> videosList_sent = SentVideoScanner.listSentVideos(this);

        // A tile gets a thumbnail and a tap handler only when its list is non-empty and the first
        // entry has a filePath; an empty list gets the empty-folder label instead, and a null path
        // leaves the tile untouched.
        if (videosList_private.size() > 0) {
            ImageData data = videosList_private.get(0);
            String photoPath = data.filePath;
            if (photoPath != null) {
                Glide.with(this).asBitmap().load(photoPath).into(imageViewPrivateVideos);
                // Index 0 opens private videos; the same listener class uses 1 for private images
                // and 2 for the back button.
                imageViewPrivateVideos.setOnClickListener(new WhatsAppClickListener(this, 0));
            }
        } else {
            // setTextSize with one argument uses scaled pixels, so the label is 16sp in white.
            textViewPrivateVideos.setText(R.string.empty_folder);
            textViewPrivateVideos.setTextColor(Color.WHITE);
            textViewPrivateVideos.setTextSize(16);
        }
        if (videosList_sent.size() > 0) {
            ImageData data = videosList_sent.get(0);
            String photoPath = data.filePath;
            if (photoPath != null) {
                Glide.with(this).asBitmap().load(photoPath).into(imageViewSentVideos);
                // SentFolderClickListener distinguishes the two sent folders by index, 0 here for
                // videos and 1 below for images.
                imageViewSentVideos.setOnClickListener(new SentFolderClickListener(this, 0));
            }
        } else {
            textViewSentVideos.setText(R.string.empty_folder);
            textViewSentVideos.setTextColor(Color.WHITE);
            textViewSentVideos.setTextSize(16);
        }
        if (imagesList_private.size() > 0) {
            ImageData data = imagesList_private.get(0);
            String photoPath = data.filePath;
            if (photoPath != null) {
                Glide.with(this).asBitmap().load(photoPath).into(imageViewPrivateImages);
                imageViewPrivateImages.setOnClickListener(new WhatsAppClickListener(this, 1));
            }
        } else {
            textViewPrivateImages.setText(R.string.empty_folder);
            textViewPrivateImages.setTextColor(Color.WHITE);
            textViewPrivateImages.setTextSize(16);
        }
        if (imagesList_sent.size() > 0) {
            ImageData data = imagesList_sent.get(0);
            String photoPath = data.filePath;
            if (photoPath != null) {
                Glide.with(this).asBitmap().load(photoPath).into(imageViewSentImages);
                imageViewSentImages.setOnClickListener(new SentFolderClickListener(this, 1));
            }
        } else {
            textViewSentImages.setText(R.string.empty_folder);
            textViewSentImages.setTextColor(Color.WHITE);
            textViewSentImages.setTextSize(16);
        }
        // Back navigation goes through WhatsAppClickListener with index 2 rather than calling
        // onBackPressed directly.
        backButton.setOnClickListener(new WhatsAppClickListener(this, 2));
        adView = this.findViewById(R.id.adViewMainWhatsFolder);
        // MobileAds.initialize gets a ready-made callback constant, and the ad request below is
        // issued right away without waiting for that callback.
        MobileAds.initialize(this, SettingsWhatsAppInitCallback.SECOND_INSTANCE);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Despite its name this holds the built AdRequest, not a listener.
        AdRequest adListener = builder.build();
        adView.loadAd(adListener);
    }

    @Override
    public void onRestart() {
        // Coming back to this screen finishes it and starts the same intent again, with both
        // transitions set to 0 so no animation plays, so every folder is rescanned and the tiles
        // reflect any files added or deleted meanwhile.
        super.onRestart();
        Log.d("my", "Restart");
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
}
