/*
 * Builds a four-column grid of image files gathered from eight hard-coded Private media
 * directories and lets the user open, share or delete them. Four paths are built with PathAppender
 * or PathJoiner, and four are prefixed with the root returned by getSdCardRoot. onCreate lists,
 * sorts and filters each directory into its own ImageData list, joins them into items and hands
 * that list to ImageAdapter. A plain click opens a viewer or a fragment. A long click, or any
 * click once something is selected, goes to toggleItemSelection, which starts the contextual
 * action mode run by MultiSelectCallback. The action mode, the saved status bar colour and the
 * adapter's selection are shared state, and MultiSelectCallback resets them when the mode ends.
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

import app.imagin.handlers.ImageData;
import app.imagin.handlers.MessageBuilder;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.DismissDialogListener;
import app.imagin.handlers.SettingsWhatsAppInitCallback;

import app.media.scan.PrivateAndroidImagesComparator;
import app.media.scan.PrivateAndroidSdImagesComparator;
import app.media.scan.PrivateBusinessAndroidImagesComparator;
import app.media.scan.PrivateBusinessAndroidSdImagesComparator;
import app.media.scan.PrivateBusinessImagesComparator;
import app.media.scan.PrivateBusinessSdImagesComparator;
import app.media.scan.PrivateImagesComparator;
import app.media.scan.PrivateSdImagesComparator;

import helpers.DeleteClickListener;
import helpers.FileLister;
import helpers.PathJoiner;

import model.ImageHolder;

import viewer.VideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields are public and toggleItemSelection is static, so the selection logic reaches the adapter
 * and action mode through a passed-in activity rather than through this.
 */
public class WhatAppPImagesActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    /**
     * Starts empty, but onCreate replaces it with the first directory's list and appends the other
     * seven lists to it; the adapter is given this same list object.
     */
    public ArrayList<ImageData> items = new ArrayList<>();
    /**
     * Scratch slot reused by every directory listing in onCreate, so afterwards it holds only the
     * last listing, which may be null.
     */
    public File[] files;
    public AdView adView;
    /**
     * Field initializers run once when the activity object is created, so both flags reflect
     * storage state at that moment and never update.
     */
    public final Boolean isExternalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    public final Boolean isExternalStorageRemovable = Environment.isExternalStorageRemovable();

    /** For save android status bar color. */
    public int savedStatusBarColor;
    /** Contextual Action mode used to delete multiple selected items. */
    public ActionMode actionMode;
    /** Contextual Actions Callback object to handle multiselect mode. */
    public MultiSelectCallback actionModeCallback;
    /**
     * Used as the zero selection count: every comparison against it decides whether nothing is
     * selected.
     */
    public static final int DEFAULT_FLAG = 0;

    /** When user long click on recyclerview item, while in multiselect mode
     * and not in actionMode, first we need to create actionMode. if actionMode is
     * already enabled, then we only need to call adapter method toggleSelection()
     * to highlight recyclerview item.
     * index is index of recyclerview item, that is currently clicked.
     */
    public static void toggleItemSelection(WhatAppPImagesActivity ctx, int index) {
        // A null actionMode means no contextual mode is running, either because none was started
        // yet or because onDestroyActionMode cleared it.
        if (ctx.actionMode == null) {
            ctx.actionMode = ctx.startSupportActionMode(ctx.actionModeCallback);
        }
        ctx.adapter.toggleSelection(index);
        final int count = ctx.adapter.getSelectedCount();
        // When this toggle removed the last selection the count is 0, so the mode is finished;
        // that runs onDestroyActionMode, which sets actionMode back to null so the next long click
        // starts a fresh mode.
        if (count == DEFAULT_FLAG) {
            ctx.actionMode.finish();
        }
        else {
            // With three items selected the title reads "3 selected".
            ctx.actionMode.setTitle("" + count + " selected");
            // Refreshes actionMode so its menu items are updated.
            ctx.actionMode.invalidate();
        }
    }

    /**
     * Returns null unless the primary external storage is mounted. Every entry
     * overwrites the result, so only the last directory in the array decides it. An entry
     * containing "emulated" resets it to null.
     */
    public final String getSdCardRoot() {
        String input = null;
        if (isExternalStorageMounted) {
            File[] externalDirs = ContextCompat.getExternalFilesDirs(
                    getApplicationContext(), null);
            for (File file : externalDirs) {
                // An unavailable volume is listed as null.
                if (file == null) continue;
                // getPath is consulted only when getAbsolutePath returns null.
                String path = file.getAbsolutePath();
                String pathPath = file.getPath();
                if (path != null) {
                    if (!path.contains("emulated")) {
                        // Strips the app specific files directory suffix.
                        input = path.substring(0, path.length() - 39);
                        continue;
                    }
                } else {
                    try {
                        // This branch tests for equality with "emulated", whereas the branch above
                        // tests for containment.
                        if (!pathPath.equals("emulated")) {
                            input = pathPath.substring(0, pathPath.length() - 39);
                            continue;
                        }
                    } catch (Exception ignored) {

                    }
                }
                // Reached when the path contains "emulated", or when the fallback matched or
                // threw; for dirs [emulated path, removable path] the second entry sets the
                // result, but in the reverse order the emulated entry comes last and resets it to
                // null.
                input = null;
            }
        }
        return input;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_app_p_images);

        recyclerView = findViewById(R.id.recycler_view_whats_app);

        ArrayList<ImageData> whatsAppU = new ArrayList<>();
        // First of eight blocks with the same shape: list a directory, sort it with a
        // directory-specific comparator, wrap each file in an ImageData and keep it unless its URI
        // ends in ".nomedia".
        files = FileLister.listFiles( PathAppender.append( new StringBuilder()
                        ,  "/WhatsApp/Media/WhatsApp Images/Private/" ) );
        // A null listing skips the block and leaves its list empty, so a missing directory adds
        // nothing.
        if (files != null)
            try {
                Arrays.sort(files, new PrivateImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    // folder and displayName both receive the bare file name, while author
                    // receives the name of the parent directory.
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    // assert only checks when assertions are enabled; otherwise a null parent
                    // throws NullPointerException on the next line, which the surrounding catch
                    // absorbs.
                    assert parent != null;
                    item.author = parent.getName();
                    // The filter compares the end of the URI string, so only entries whose name
                    // ends exactly in ".nomedia" are dropped.
                    if (!item.uri.toString().endsWith(".nomedia"))
                        whatsAppU.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // items becomes this very list, not a copy, so the addAll calls below grow it in place.
        items = whatsAppU;

        ArrayList<ImageData> sdwhatsAppU = new ArrayList<>();
        files = FileLister.listFiles(
                getSdCardRoot() + "/WhatsApp/Media/WhatsApp Images/Private/");
        if (files != null)
            try {
                // Each directory is sorted by its own comparator and the merged list is never
                // re-sorted, so order is only consistent within one directory.
                Arrays.sort(files, new PrivateSdImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        sdwhatsAppU.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData> whatsAppBu = new ArrayList<>();
        files = FileLister.listFiles( PathAppender.append ( new StringBuilder()
                        ,  "/WhatsApp Business/Media/WhatsApp Business Images/Private/" ) );
        if (files != null)
            try {
                Arrays.sort(files, new PrivateBusinessImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        whatsAppBu.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData> sdwhatsAppBu = new ArrayList<>();
        files = FileLister.listFiles(
                getSdCardRoot() + "/WhatsApp Business/Media/WhatsApp Business Images/Private/");
        if (files != null)
            try {
                Arrays.sort(files, new PrivateBusinessSdImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        sdwhatsAppBu.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData>  androidwhatappU = new ArrayList<>();

        // The remaining primary sources are built with PathJoiner from two segments, while each
        // matching removable-root source writes the same two segments as one string after
        // getSdCardRoot.
        files = FileLister.listFiles( PathJoiner.join( new StringBuilder ()
                ,  "/Android/media/com.whatsapp"
                ,  "/WhatsApp/Media/WhatsApp Images/Private/" ) );
        if (files != null)
            try {
                Arrays.sort(files, new PrivateAndroidImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        androidwhatappU.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData> sdandroidwhatsaappU = new ArrayList<>();
        files = FileLister.listFiles(
                getSdCardRoot() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Private/");
        if (files != null)
            try {
                Arrays.sort(files, new PrivateAndroidSdImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        sdandroidwhatsaappU.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData> androidwhatappBu = new ArrayList<>();

        files = FileLister.listFiles( PathJoiner.join( new StringBuilder()
                        , "/Android/media/com.whatsapp.w4b"
                        ,"/WhatsApp Business/Media/WhatsApp Business Images/Private/" ) );
        if (files != null)
            try {
                Arrays.sort(files, new PrivateBusinessAndroidImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        androidwhatappBu.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        ArrayList<ImageData> sdandroidwhatsaappBu = new ArrayList<>();
        files = FileLister.listFiles(
                getSdCardRoot() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images/Private/");
        if (files != null)
            try {
                Arrays.sort(files, new PrivateBusinessAndroidSdImagesComparator());
                for (File f : files) {
                    ImageData item = new ImageData();
                    item.folder = f.getName();
                    item.displayName = f.getName();
                    item.uri = Uri.fromFile(f);
                    item.loadDimensions(f.getAbsolutePath());
                    File parent = f.getParentFile();
                    assert parent != null;
                    item.author = parent.getName();
                    if (!item.uri.toString().endsWith(".nomedia"))
                        sdandroidwhatsaappBu.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        // updateList and this.items name the same list, so the final order is the eight sources in
        // the order appended; with 3 files in the first source and 2 in the next, they occupy
        // positions 0 to 2 and 3 to 4.
        ArrayList<ImageData> updateList = this.items;
        updateList.addAll(sdwhatsAppU);
        this.items.addAll(whatsAppBu);
        this.items.addAll(sdwhatsAppBu);
        this.items.addAll(androidwhatappU);
        this.items.addAll(sdandroidwhatsaappU);
        this.items.addAll(androidwhatappBu);
        this.items.addAll(sdandroidwhatsaappBu);

        recyclerView.setHasFixedSize(true);
        // Four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // Notifies the adapter's observers that the data set changed.
        adapter.notifyDataSetChanged();

        // Assigned after setAdapter, so the adapter must read listener only when a click happens,
        // not when it binds.
        adapter.listener = new ImageAdapter.ImageItemListener() {
            @Override
            public void onItemClick(String fPath,int position, ArrayList<ImageData> images) {
                // Once at least one item is selected, plain clicks toggle selection instead of
                // opening the file.
                if (adapter.getSelectedCount() > DEFAULT_FLAG) {
                    // Select the clicked recyclerViewItem in multiselect mode.
                    toggleItemSelection(WhatAppPImagesActivity.this, position);
                } else {
                    // The check is case-sensitive, so only names ending exactly in ".jpg" or
                    // ".png" open the image viewer; ".JPG", ".jpeg" or any other extension goes to
                    // VideoFragment.
                    if (fPath.endsWith(".jpg") || fPath.endsWith(".png")) {
                        Intent intent = new Intent(WhatAppPImagesActivity.this, WAImageViewerActivity.class);
                        // The list and position travel through the ImageHolder singleton rather
                        // than the Intent, so both must be set before startActivity.
                        ImageHolder.getInstance().images = images;
                        ImageHolder.getInstance().position = position;
                        startActivity(intent);
                    } else {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Replaces whatever is in the R.id.okokok container; adding to the back
                        // stack lets Back return to the grid.
                        transaction.replace(R.id.okokok, VideoFragment.newInstance(fPath));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // A long click always toggles, which is the only path that starts the action mode
                // when nothing is selected.
                toggleItemSelection(WhatAppPImagesActivity.this, position);
            }
        };

        // toggleItemSelection passes this callback to startSupportActionMode, so it must be set before
        // the first long click is handled.
        actionModeCallback = new MultiSelectCallback();

        adView = findViewById(R.id.adViewMainPImages);
        // Ads are initialized and then a default request is built and loaded into the banner on
        // every onCreate.
        MobileAds.initialize(this, SettingsWhatsAppInitCallback.SECOND_INSTANCE);
        final AdRequest.Builder adRequest = new AdRequest.Builder();
        final AdRequest adListenerWrapper = adRequest.build();
        adView.loadAd(adListenerWrapper);
    }

    @SuppressLint("NotifyDataSetChanged")
    public class MultiSelectCallback implements ActionMode.Callback {
        /**
         * Exposes the enclosing activity to code that holds only this callback, such as the
         * DeleteClickListener created with it.
         */
        public final WhatAppPImagesActivity outer = WhatAppPImagesActivity.this;

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            Log.d("my", "Pre");
            // Returning false tells the framework the menu was not changed here; the menu is built
            // once in onCreateActionMode.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Whenever actionMode starts, the statusbar color is changed.
            // The current statusbar color is saved first so it can be restored
            // after actionMode finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The colour is captured only here and restored in onDestroyActionMode, so each
                // mode start must pair with a destroy.
                savedStatusBarColor = WhatAppPImagesActivity.this.getWindow().getStatusBarColor();
                WhatAppPImagesActivity.this.getWindow().setStatusBarColor(Color.parseColor("#323332"));
            }
            mode.getMenuInflater().inflate(R.menu.main_menu_whats_app, menu);
            Log.d("my", "Create");
            // Returning true lets the action mode start; false would cancel it.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WhatAppPImagesActivity.this);
                builder.setTitle("Delete");

                final int count = adapter.getSelectedCount();
                // One selected item gives "Are you sure to delete (1 Item) ?" and three give "(3
                // Items) ?".
                String sb = "Are you sure to delete (" + count + ((count > 1) ? " Items) ?" : " Item) ?");
                builder.setMessage(sb);
                DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                builder.setNegativeButton("Cancel", dismissListener);
                // Nothing is deleted until the positive button is pressed; the listener gets this
                // callback and the mode so it can act on the selection and end the mode.
                DeleteClickListener deleteListener = new DeleteClickListener(this, mode);
                builder.setPositiveButton("Delete", deleteListener);
                builder.show();
                return true;
            } else if (item.getItemId() == R.id.shareImage) {
                adapter.shareSelected();
                return true;
            } else if (item.getItemId() == R.id.multiple) {
                // multiSelect works as a toggle: true means the next press selects everything,
                // false means it clears the selection, and each branch flips it and swaps the
                // icon.
                if (adapter.multiSelect) {
                    adapter.selectAll(items);
                    // If items is empty, selecting all still leaves the count at 0, so the mode is
                    // finished instead of retitled.
                    if (adapter.getSelectedCount() == DEFAULT_FLAG) {
                        actionMode.finish();
                    } else {
                        // Updates the title and refreshes the menu options of actionMode.
                        MessageBuilder.appendListSize(items, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }
                    item.setIcon(R.drawable.ic_baseline_check_box_24);
                    adapter.multiSelect = false;
                    Log.d("my", "Yes");
                } else {
                    adapter.clearSelection();
                    // After clearSelection the count is expected to be 0, so this usually finishes
                    // the mode and runs onDestroyActionMode.
                    if (adapter.getSelectedCount() == DEFAULT_FLAG) {
                        actionMode.finish();
                    } else {
                        // Updates the title and refreshes the menu options of actionMode.
                        MessageBuilder.appendListSize(items, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }
                    item.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    adapter.multiSelect = true;
                    Log.d("my", "No");
                }
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // After finishing actionMode, setting statusbar to saved color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                WhatAppPImagesActivity.this.getWindow().setStatusBarColor(savedStatusBarColor);
            // Redraws every cell so highlights vanish, then clears the selection; nulling
            // actionMode lets toggleItemSelection start a new mode later.
            adapter.notifyDataSetChanged();
            adapter.clearSelection();
            actionMode = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu contributes no items of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes this activity when the home button is pressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass still receives the item even after finish was called for home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Every return from the stopped state finishes this instance and relaunches it with the
        // same intent, so onCreate rescans all eight directories; the two zero transitions
        // suppress the exit and enter animations.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
}
