/*
 * Shows images from WhatsApp and WhatsApp Business "Sent" image folders in a four-column grid, and
 * lets the user open, select, share and delete them. onCreate lists eight folders, turns each file
 * into an ImageData and joins the results into imageList, which backs ImageAdapter. Some folder
 * paths are built by PathAppender and PathJoiner, and others sit under the root returned by
 * getExternalStoragePath. A tap opens an image in WAImageViewerActivity through the shared
 * ImageHolder, or opens any other file in a VideoFragment. A long tap goes through
 * toggleItemSelection, which starts ActionModeCallback when none is showing and keeps its title in
 * step with the selection count. onRestart relaunches the activity so every folder is read again
 * from disk.
 */
package com.zaldanex.imagin.whats;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.full.WAImageViewerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.imagin.handlers.DismissDialogListener;
import app.imagin.handlers.ImageData;
import app.imagin.handlers.MessageBuilder;
import app.imagin.handlers.ImagesModeListener;
import app.imagin.handlers.PathAppender;

import model.ImageHolder;


import viewer.VideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.scan.NewestFirstComparatorI2;
import app.media.scan.NewestFirstComparatorJ;
import app.media.scan.NewestFirstComparatorK;
import app.media.scan.NewestFirstComparatorL;
import app.media.scan.NewestFirstFileComparator;
import app.media.scan.NewestFirstFileComparatorAlt;
import app.media.scan.ScoreKeyComparator;
import app.media.scan.SortKeyComparator;
import helpers.DeleteClickListener;
import helpers.FileLister;
import helpers.PathJoiner;

public class WhatAppSImagesActivity extends AppCompatActivity {

    public RecyclerView imagesRecyclerView;
    public ImageAdapter imagesAdapter;
    /**
     * Scratch array reused by every folder scan in onCreate. After onCreate it holds the listing
     * of the last folder scanned, not the whole gallery.
     */
    public File[] mediaFiles;
    /**
     * Every shown image, in folder order. The adapter and the select-all action both receive this
     * list.
     */
    public ArrayList<ImageData> imageList = new ArrayList<>();

    /**
     * Non-null only while the selection bar is showing. toggleItemSelection sets it and
     * onDestroyActionMode resets it to null, so a later selection starts a fresh action mode.
     */
    public ActionMode actionMode;
    public ActionModeCallback actionModeCallback;
    /**
     * Status bar colour saved in onCreateActionMode and put back in onDestroyActionMode.
     */
    public int savedStatusBarColor;

    public AdView adView;

    /**
     * Read once when the activity object is created. getExternalStoragePath uses this value
     * instead of checking again, so a later mount or unmount is only seen by a new instance, such
     * as the one onRestart starts.
     */
    public final Boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    /**
     * Whether the primary external storage is removable, also read once when the object is
     * created.
     */
    public final Boolean storageRemovable = Environment.isExternalStorageRemovable();

    /**
     * Derives a storage root from the app-specific external directories. For a directory whose
     * absolute path does not contain "emulated", the last 39 characters are cut off and the rest
     * becomes the result. A null entry leaves the current result as it is.
     */
    public final String getExternalStoragePath() {
        String path = null;
        // On unmounted storage the loop is skipped and the method returns null.
        if (storageMounted) {
            for (File file : ContextCompat.getExternalFilesDirs(getApplicationContext(), null)) {
                // An unavailable volume is listed as null.
                if (file == null) continue;
                String filePath = file.getAbsolutePath();
                String temp = file.getPath();

                if (filePath != null) {
                    if (!filePath.contains("emulated")) {
                        // A fixed 39 characters are cut from the end. A shorter path makes
                        // substring throw, and this branch has no catch around it.
                        path = filePath.substring(0, filePath.length() - 39);
                        continue;
                    }
                } else {
                    // Same trim, applied to getPath(). Any exception here is swallowed, including
                    // one from a too-short path, and control falls through to resetting the
                    // result.
                    try {
                        if (!temp.equals("emulated")) {
                            path = temp.substring(0, temp.length() - 39);
                            continue;
                        }
                    } catch (Exception e) {
                    }
                }
                // Only the last directory decides; an emulated one resets the result
                path = null;
            }
        }
        return path;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_app_s_images);

        // The first folder's list later becomes imageList itself, so its images come first in the
        // grid and the other seven lists are appended after them.
        ArrayList<ImageData> whatsImageList = new ArrayList<>();
        // Each of the eight blocks follows the same steps: list the folder, sort the array with
        // that block's comparator, build one ImageData per file and leave out .nomedia entries. A
        // null listing skips the block. An exception inside the loop stops that folder's scan but
        // keeps the entries already added.
        mediaFiles = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Images/Sent/"));
        if (mediaFiles != null) {
            try {
                // Sorting happens within one folder only, so the final grid is ordered folder by
                // folder, not across all folders.
                Arrays.sort(mediaFiles, SortKeyComparator.byLastModified);
                for (File file : mediaFiles) {
                    ImageData whats_image_data = new ImageData();
                    whats_image_data.displayName = file.getName();
                    // folder receives the file name, the same value as displayName, while the
                    // parent directory's name goes into author.
                    whats_image_data.folder = file.getName();
                    whats_image_data.uri = Uri.fromFile(file);
                    whats_image_data.loadDimensions(file.getAbsolutePath());
                    whats_image_data.author = file.getParentFile().getName();
                    // The test is on the URI's text, so only a name ending exactly in .nomedia is
                    // left out.
                    if (!whats_image_data.uri.toString().endsWith(".nomedia")) {
                        whatsImageList.add(whats_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // imageList now refers to whatsImageList itself, so the addAll calls below grow this same
        // list in place.
        imageList = whatsImageList; // re-assign
        
        ArrayList<ImageData> whatsImageList2 = new ArrayList<>();
        // getExternalStoragePath may return null, and string concatenation then puts the text
        // "null" at the front of the path. Whether this block adds anything then depends on what
        // FileLister.listFiles returns for that path.
        mediaFiles = FileLister.listFiles( getExternalStoragePath() + "/WhatsApp/Media/WhatsApp Images/Sent/");
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, new NewestFirstComparatorI2());
                for (File file : mediaFiles) {
                    ImageData whats_image_data = new ImageData();
                    whats_image_data.displayName = file.getName();
                    whats_image_data.folder = file.getName();
                    whats_image_data.uri = Uri.fromFile(file);
                    whats_image_data.loadDimensions(file.getAbsolutePath());
                    whats_image_data.author = file.getParentFile().getName();
                    if (!whats_image_data.uri.toString().endsWith(".nomedia")) {
                        whatsImageList2.add(whats_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        ArrayList<ImageData> businessImageList = new ArrayList<>();        
        mediaFiles = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp Business/Media/WhatsApp Business Images/Sent/"));
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, NewestFirstFileComparatorAlt.INSTANCE);
                for (File file : mediaFiles) {
                    ImageData whatsBusiness_image_data = new ImageData();
                    whatsBusiness_image_data.displayName = file.getName();
                    whatsBusiness_image_data.folder = file.getName();
                    whatsBusiness_image_data.uri = Uri.fromFile(file);
                    whatsBusiness_image_data.loadDimensions(file.getAbsolutePath());
                    whatsBusiness_image_data.author = file.getParentFile().getName();
                    if (!whatsBusiness_image_data.uri.toString().endsWith(".nomedia")) {
                        businessImageList.add(whatsBusiness_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       
        ArrayList<ImageData> businessImageList2 = new ArrayList<>(); // business images external         
        mediaFiles = FileLister.listFiles ( getExternalStoragePath() + "/WhatsApp Business/Media/WhatsApp Business Images/Sent/" );
        if (mediaFiles  != null) {
            try {
                Arrays.sort(mediaFiles, new NewestFirstComparatorJ());
                for (File file : mediaFiles) {
                    ImageData whatsBusiness_image_data = new ImageData();
                    whatsBusiness_image_data.displayName = file.getName();
                    whatsBusiness_image_data.folder = file.getName();
                    whatsBusiness_image_data.uri = Uri.fromFile(file);
                    whatsBusiness_image_data.loadDimensions(file.getAbsolutePath());
                    whatsBusiness_image_data.author = file.getParentFile().getName();
                    if (!whatsBusiness_image_data.uri.toString().endsWith(".nomedia")) {
                        businessImageList2.add(whatsBusiness_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        ArrayList<ImageData> androidWhatsappImageList = new ArrayList<>();        
        // PathJoiner builds this path from the com.whatsapp media directory and the WhatsApp
        // subpath. Another block reads the same subpath under the root from
        // getExternalStoragePath.
        mediaFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp", "/WhatsApp/Media/WhatsApp Images/Sent/"));
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, ScoreKeyComparator.byLastModified);
                for (File file : mediaFiles) {
                    ImageData androidWhatsapp_image_data = new ImageData();
                    androidWhatsapp_image_data.displayName = file.getName();
                    androidWhatsapp_image_data.folder = file.getName();
                    androidWhatsapp_image_data.uri = Uri.fromFile(file);
                    androidWhatsapp_image_data.loadDimensions(file.getAbsolutePath());
                    androidWhatsapp_image_data.author = file.getParentFile().getName();
                    if (!androidWhatsapp_image_data.uri.toString().endsWith(".nomedia")) {
                        androidWhatsappImageList.add(androidWhatsapp_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
       ArrayList<ImageData> androidWhatsappImageList2 = new ArrayList<>();
       mediaFiles = FileLister.listFiles( getExternalStoragePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent/");
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, new NewestFirstComparatorK());
                for (File file : mediaFiles) {
                    ImageData androidWhatsapp_image_data = new ImageData();
                    androidWhatsapp_image_data.displayName = file.getName();
                    androidWhatsapp_image_data.folder = file.getName();
                    androidWhatsapp_image_data.uri = Uri.fromFile(file);
                    androidWhatsapp_image_data.loadDimensions(file.getAbsolutePath());
                    androidWhatsapp_image_data.author = file.getParentFile().getName();
                    if (!androidWhatsapp_image_data.uri.toString().endsWith(".nomedia")) {
                        androidWhatsappImageList2.add(androidWhatsapp_image_data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        ArrayList<ImageData> androidBusinessImageList = new ArrayList<>();            
        mediaFiles = FileLister.listFiles ( getExternalStoragePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images/Sent/");
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, new NewestFirstComparatorL());
                 for (File file : mediaFiles) {
                     ImageData androidBusinessImageData = new ImageData();
                     androidBusinessImageData.displayName = file.getName();
                     androidBusinessImageData.folder = file.getName();
                     androidBusinessImageData.uri = Uri.fromFile(file);
                     androidBusinessImageData.loadDimensions(file.getAbsolutePath());
                     androidBusinessImageData.author = file.getParentFile().getName();
                     if (!androidBusinessImageData.uri.toString().endsWith(".nomedia")) {
                         androidBusinessImageList.add(androidBusinessImageData);
                     }
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        ArrayList<ImageData> androidBusinessImageList2 = new ArrayList<>();            
        mediaFiles = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b", "/WhatsApp Business/Media/WhatsApp Business Images/Sent/"));
        if (mediaFiles != null) {
            try {
                Arrays.sort(mediaFiles, NewestFirstFileComparator.INSTANCE);
                for (File file : mediaFiles) {
                    ImageData androidBusinessImageData = new ImageData();
                    androidBusinessImageData.displayName = file.getName();
                    androidBusinessImageData.folder = file.getName();
                    androidBusinessImageData.uri = Uri.fromFile(file);
                    androidBusinessImageData.loadDimensions(file.getAbsolutePath());
                    androidBusinessImageData.author = file.getParentFile().getName();
                    if (!androidBusinessImageData.uri.toString().endsWith(".nomedia")) {
                        androidBusinessImageList2.add(androidBusinessImageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       
       // Append order fixes grid order. After whatsImageList come whatsImageList2,
       // businessImageList, businessImageList2, androidWhatsappImageList and
       // androidWhatsappImageList2. Then androidBusinessImageList2 is added before
       // androidBusinessImageList, the reverse of the order in which those two were scanned.
       imageList.addAll(whatsImageList2);
       imageList.addAll(businessImageList);
       imageList.addAll(businessImageList2);
       
       imageList.addAll(androidWhatsappImageList);
       imageList.addAll(androidWhatsappImageList2);
       
       imageList.addAll(androidBusinessImageList2);
       imageList.addAll(androidBusinessImageList);
        
        imagesRecyclerView = findViewById(R.id.recycler_view_whats_app); // Recycler View
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesAdapter = new ImageAdapter(imageList, WhatAppSImagesActivity.this);
        imagesRecyclerView.setAdapter(imagesAdapter);
        imagesAdapter.notifyDataSetChanged();
        imagesAdapter.listener = new ImageAdapter.ImageItemListener() {
            @Override
            public void onItemClick(String imagessPath, int pos, ArrayList<ImageData> imList) {
                // While anything is selected, a tap only toggles that item, so further taps keep
                // extending or shrinking the selection.
                if (imagesAdapter.getSelectedCount() > 0) {
                    toggleItemSelection(WhatAppSImagesActivity.this, pos);
                } else {
                    // The extension test is case-sensitive, so a name ending in .JPG or .jpeg
                    // takes the fragment branch below.
                    if (imagessPath.endsWith(".jpg") || imagessPath.endsWith(".png")) {
                        Intent intent = new Intent(WhatAppSImagesActivity.this, WAImageViewerActivity.class);
                        // The viewer gets the list and start position through the ImageHolder
                        // singleton, not the Intent, so both fields must be set before
                        // startActivity.
                        ImageHolder singleton = ImageHolder.getInstance();
                        singleton.images = imList;
                        singleton.position = pos;
                        startActivity(intent);
                    } else {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Replaces the contents of the okSImages container with a VideoFragment
                        // for this path. Adding the transaction to the back stack lets Back remove
                        // the fragment and show the grid again.
                        fragmentTransaction.replace(R.id.okSImages, VideoFragment.newInstance(imagessPath));
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                // A long tap always toggles the item, which also starts the selection bar when
                // none is showing.
                toggleItemSelection(WhatAppSImagesActivity.this, pos);
            }
        };
        actionModeCallback = new ActionModeCallback();

        adView = findViewById(R.id.adViewMainSImages);
        // Initializes the Mobile Ads SDK with ImagesModeListener.IMAGES_MODE as its second
        // argument. The banner is then loaded from a default request with no options set.
        MobileAds.initialize(WhatAppSImagesActivity.this, ImagesModeListener.IMAGES_MODE);

        AdRequest.Builder adListener = new AdRequest.Builder();
        AdRequest adRequest = adListener.build();

        adView.loadAd(adRequest);
    }

    public class ActionModeCallback implements ActionMode.Callback {
        /**
         * Reference to the enclosing activity, reachable by code that receives this callback, such
         * as the DeleteClickListener built below.
         */
        public final WhatAppSImagesActivity outer = WhatAppSImagesActivity.this;

        // Creates the action mode: inflates its menu and darkens the status bar
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.main_menu_whats_app, menu);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Saved so that onDestroyActionMode can restore it. Below Lollipop both the save and the restore are
                // skipped.
                savedStatusBarColor = getWindow().getStatusBarColor(); // save old status bar color
                getWindow().setStatusBarColor(Color.parseColor("#323332"));
            }

            return true;
        }

        // Handles the action mode's menu items
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WhatAppSImagesActivity.this);
                builder.setTitle("Delete");

                // The count picks the singular or plural message. A count of 1 gives "Are you sure
                // to delete (1 Item) ?", and 3 gives "Are you sure to delete (3 Items) ?".
                int selectedCount = imagesAdapter.getSelectedCount();
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("Are you sure to delete (").append(selectedCount);
                if (selectedCount > 1) {
                    messageBuilder.append(" Items) ?");
                } else {
                    messageBuilder.append(" Item) ?");
                }
                builder.setMessage(messageBuilder.toString());

                builder.setNegativeButton("Cancel", DismissDialogListener.INSTANCE);
                // The confirm handler receives this callback and the action mode, while Cancel
                // only dismisses the dialog.
                builder.setPositiveButton("Delete", new DeleteClickListener(this, mode));

                builder.show();

                return true;

            } else if (item.getItemId() == R.id.shareImage) {
                // Sharing does not finish the action mode here, so the selection stays in place
                // afterwards.
                imagesAdapter.shareSelected();
                return true;

            } else if (item.getItemId() == R.id.multiple) {
                // multiSelect works as a two-state switch for this menu item. When true, a press
                // selects every imageList entry, shows a checked icon and sets the flag to false.
                // When false, a press clears the selection, shows an empty box icon and sets the
                // flag back to true.
                if (imagesAdapter.multiSelect) {
                    imagesAdapter.selectAll(imageList);
                    int selectedCount = imagesAdapter.getSelectedCount();
                    // With an empty list, select-all still leaves nothing selected, so the mode is
                    // finished, as toggleItemSelection does at zero.
                    if (selectedCount == 0) {
                        actionMode.finish();
                    } else {
                        StringBuilder messageBuilder = new StringBuilder();
                        // Here the title comes from MessageBuilder.appendListSize, given imageList
                        // and actionMode, not from selectedCount as in toggleItemSelection.
                        MessageBuilder.appendListSize(imageList, messageBuilder, " selected", actionMode);
                        actionMode.invalidate();
                    }
                    item.setIcon(R.drawable.ic_baseline_check_box_24);
                    imagesAdapter.multiSelect = false;
                    Log.d("my", "Yes");
                } else {
                    // When clearing leaves nothing selected, the mode is finished, which runs
                    // onDestroyActionMode and sets actionMode back to null.
                    imagesAdapter.clearSelection();
                    int selectedCount = imagesAdapter.getSelectedCount();
                    if (selectedCount == 0) {
                        actionMode.finish();
                    } else {
                        StringBuilder messageBuilder = new StringBuilder();
                        MessageBuilder.appendListSize(imageList, messageBuilder, " selected", actionMode);
                        actionMode.invalidate();
                    }
                    item.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    imagesAdapter.multiSelect = true;
                    Log.d("my", "No");
                }
                return true;
            }
            // Returning false tells the action mode that this callback did not handle the item.
            return false;
        }

        // Ends the action mode: restores the status bar and clears the selection
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Paired with the save in onCreateActionMode. Both use the same Lollipop check, so the
            // colour is only restored where one was saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(savedStatusBarColor);
            }
            imagesAdapter.notifyDataSetChanged();
            imagesAdapter.clearSelection();
            // Reset so the next long tap or selection tap makes toggleItemSelection start a new
            // action mode.
            actionMode = null;
        }

        // Prepares the action mode; nothing to update
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

    /**
     * Static helper used by both click callbacks. It creates the action mode if none is showing
     * and toggles position i. It then finishes the mode when nothing is selected, or else sets the
     * title to the count. Example: with nothing selected, a long tap on item 5 starts the mode
     * titled "1 selected", and a second tap on item 5 brings the count to 0 and finishes it.
     */
    public static void toggleItemSelection(WhatAppSImagesActivity waSImagesActivity, int i) {
        if (waSImagesActivity.actionMode == null) {
            waSImagesActivity.actionMode = waSImagesActivity.startSupportActionMode(waSImagesActivity.actionModeCallback);
        }
        waSImagesActivity.imagesAdapter.toggleSelection(i);

        int selectedCount = waSImagesActivity.imagesAdapter.getSelectedCount();

        if (selectedCount == 0) {
            waSImagesActivity.actionMode.finish();
        } else {
            ActionMode callback = waSImagesActivity.actionMode;
            StringBuilder message = new StringBuilder();
            message.append(selectedCount);
            message.append(" selected");
            callback.setTitle(message.toString());
            waSImagesActivity.actionMode.invalidate();
        }
    }

    /**
     * Passed as both animation resources to overridePendingTransition, where 0 means no animation.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the activity adds no options menu items of
        // its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button closes the activity, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
        startActivity(getIntent());
        overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
    }
   
}
