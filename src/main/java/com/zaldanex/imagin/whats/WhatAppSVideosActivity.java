/*
 * Builds a grid of sent videos gathered from eight folders: the regular and business variants of a
 * messaging app's media folders, in their older and Android/media locations, each on internal
 * storage and on the removable volume from getExternalSdPath. Each folder listing is sorted with a
 * comparator, turned into ImageData entries, and appended to mediaList in a fixed order before
 * VideoAdapter shows it in a three-column RecyclerView. Taps either play a video in a
 * VideoFragment or open an image viewer. Long presses enter a selection mode that toggleSelection
 * keeps in step with the adapter's selected count, and ActionCallback handles deleting, sharing
 * and select-all or clear in that mode. A banner ad is loaded once the list is set up.
 */
package com.zaldanex.imagin.whats;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.PicturesVideosInitCallback;

import viewer.VideoFragment;

import model.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.media.scan.NewestFirstComparatorB;
import app.media.scan.NewestFirstComparatorC;
import app.media.scan.NewestFirstComparatorD;
import app.media.scan.NewestFirstComparatorE;
import app.media.scan.NewestFirstComparatorF;
import app.media.scan.NewestFirstComparatorG;
import app.media.scan.NewestFirstComparatorH;
import app.media.scan.NewestFirstComparatorI;
import helpers.DeleteClickListener;
import helpers.FileLister;
import helpers.PathJoiner;

public class WhatAppSVideosActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ArrayList<ImageData> mediaList = new ArrayList<>();
    /**
     * Compared with the literal "mounted", the value Environment reports for mounted storage. As a
     * field initializer it is read once, when the activity instance is constructed, not on each
     * call to getExternalSdPath.
     */
    public final Boolean isStorageMounted = Environment.getExternalStorageState().equals("mounted");
    public final Boolean isStorageRemovable = Environment.isExternalStorageRemovable();
    /**
     * Scratch array that each of the eight listings in onCreate overwrites in turn, so after
     * onCreate it holds only the last folder's listing.
     */
    public File[] files;
    /**
     * Null whenever no selection mode is showing; toggleSelection and onDestroyActionMode set and
     * clear it.
     */
    public ActionMode actionMode;
    public int savedStatusBarColor;
    public ActionCallback actionCallback;
    public static final int INITIAL_INDEX = 0;
    public AdView adView;
    public WhatAppSVideosActivity() {
    }

    /**
     * Returns null unless storage is mounted. Every entry is examined in turn and
     * each one overwrites path, so only the last entry decides the result.
     */
    public final String getExternalSdPath() {
        String path = null;
        if (isStorageMounted) {
            // Returns one app-specific directory per storage volume, with the primary shared
            // storage first.
            File[] fList = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
            for (File file : fList) {
                // An unavailable volume is listed as null.
                if (file == null) continue;
                String sPath = file.getAbsolutePath();
                String vPath = file.getPath();
                // Drops the app-specific "/Android/data/<package>/files" suffix to get the volume root.
                if (sPath != null) {
                    // Entries on the primary shared storage have "emulated" in their path. They
                    // skip this branch and reach the reset to null below. For example, with the
                    // emulated volume first and a removable card second, the card's root is
                    // returned; with only the emulated volume, the result is null.
                    if (!sPath.contains("emulated")) {
                        path = sPath.substring(0, sPath.length() - 39);
                        continue;
                    }
                } else {
                    try {
                        // Only reached when getAbsolutePath gave null; any exception here is
                        // ignored, and the entry then resets path to null.
                        if (!vPath.equals("emulated")) {
                            path = vPath.substring(0, vPath.length()-39);
                            continue;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Any entry that did not continue above clears a path found by an earlier entry.
                path = null;
            }
        }
        return path;
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_app_s_videos);
        ArrayList<ImageData> fileList = new ArrayList<>();
        // FileLister may return null, as the check below expects; a null result skips this folder
        // entirely.
        files = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Video/Sent/"));
        if(files != null) {
            // A failure partway through, such as requireNonNull on a missing parent, ends this
            // folder's loop but keeps the entries already added.
            try {
                Arrays.sort(files, new NewestFirstComparatorB());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    // Both the display name and the folder field take the file name, not a
                    // directory name.
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    // author gets the name of the file's parent directory, not anything read from
                    // the file.
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    // Leaves out the ".nomedia" marker file, which only exists to hide a folder
                    // from media scanners.
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileList.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The internal regular folder's list becomes mediaList itself, so it always sits at the
        // front of the combined list.
        mediaList = fileList;

        ArrayList<ImageData> fileListExternal = new ArrayList<>();
        // getExternalSdPath is recomputed for each removable-volume listing rather than stored
        // once.
        files = FileLister.listFiles(getExternalSdPath()+"/WhatsApp/Media/WhatsApp Video/Sent/");
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorC());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileListExternal.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<ImageData> businessFileList = new ArrayList<>();
        files = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp Business/Media/WhatsApp Business Video/Sent/"));
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorD());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        businessFileList.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<ImageData> BusinessfileListExternal = new ArrayList<>();
        files = FileLister.listFiles(getExternalSdPath()+"/WhatsApp Business/Media/WhatsApp Business Video/Sent/");
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorE());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        BusinessfileListExternal.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<ImageData> fileListmedia = new ArrayList<>();
        files = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp", "/WhatsApp/Media/WhatsApp Video/Sent/"));
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorF());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileListmedia.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> fileListExternalmedia = new ArrayList<>();
        files = FileLister.listFiles(getExternalSdPath()+"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/Sent/");
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorG());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileListExternalmedia.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<ImageData> fileListmediaBusiness = new ArrayList<>();
        files = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b", "/WhatsApp Business/Media/WhatsApp Business Video/Sent/"));
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorH());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileListmediaBusiness.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<ImageData> fileListExternalmediaBusiness = new ArrayList<>();
        files = FileLister.listFiles(getExternalSdPath()+"/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video/Sent/");
        if(files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorI());
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileListExternalmediaBusiness.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The groups are appended in a fixed order: removable regular, internal business,
        // removable business, then the Android/media variants in the same pattern. Sorting
        // therefore only holds within each folder's group, not across the whole list.
        mediaList.addAll(fileListExternal);
        mediaList.addAll(businessFileList);
        mediaList.addAll(BusinessfileListExternal);
        mediaList.addAll(fileListmedia);
        mediaList.addAll(fileListExternalmedia);
        mediaList.addAll(fileListmediaBusiness);
        mediaList.addAll(fileListExternalmediaBusiness);

        recyclerView = findViewById(R.id.recycler_view_whats_app_sv);
        recyclerView.setHasFixedSize(true);
        // Three columns: for example, seven videos fill two full rows and one item on a third.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter gets the same mediaList reference that the select-all and title code in
        // ActionCallback later reads.
        adapter = new VideoAdapter(mediaList, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.listener = new VideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(String path, int position, ArrayList<ImageData> data) {
                // While any item is selected, a tap extends or shrinks the selection instead of
                // opening the item.
                if (adapter.getSelectedCount() > 0) {
                    toggleSelection(WhatAppSVideosActivity.this, position);
                } else {
                    // The extension test is case-sensitive, so a name ending in ".MP4" goes to the
                    // image viewer branch.
                    if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
                        FragmentManager ft = getSupportFragmentManager();
                        FragmentTransaction ftr = ft.beginTransaction();
                        // Shows the player inside the okSVideos container; because it is added to
                        // the back stack, Back removes the player and returns to the grid.
                        ftr.replace(R.id.okSVideos, VideoFragment.newInstance(path));
                        ftr.addToBackStack(null);
                        ftr.commit();
                    } else{
                        Intent intent = new Intent(WhatAppSVideosActivity.this, WAImageViewerActivity.class);
                        // The viewer receives the list and the tapped position through the shared
                        // ImageHolder instance, not through the intent, so both fields must be set
                        // before startActivity.
                        ImageHolder.getInstance().images = data;
                        ImageHolder.getInstance().position = position;
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press always toggles, so it is the way into selection mode when nothing
                // is selected yet.
                toggleSelection(WhatAppSVideosActivity.this, position);
            }
        };
        actionCallback = new ActionCallback();
        adView = findViewById(R.id.adViewMainSVideos);
        // The ads SDK is initialized before the banner's request is built and loaded below.
        MobileAds.initialize(this, PicturesVideosInitCallback.SECOND_INSTANCE);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        adView.loadAd(request);
    }
    public static void toggleSelection(final WhatAppSVideosActivity param, int position) {
        // actionMode is null before the first selection and again after onDestroyActionMode clears it, so the first
        // toggle builds a new one with actionCallback.
        if (param.actionMode == null) {
            param.actionMode = param.startSupportActionMode(param.actionCallback);
        }
        // The adapter is toggled first, so the count read next already includes this change.
        param.adapter.toggleSelection(position);
        int count = param.adapter.getSelectedCount();
        // A count of 0 takes the finish branch. Otherwise the text passed reads, for example, "3
        // selected" for three items.
        if (count == 0) {
            // finish() runs onDestroyActionMode, which clears the adapter's selection and sets
            // actionMode back to null.
            param.actionMode.finish();
        } else {
            param.actionMode.setTitle(count + " selected");
            // invalidate() makes the framework call onPrepareActionMode again for the updated
            // mode.
            param.actionMode.invalidate();

        }
}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar carries no menu items of its
        // own; only the home button reaches onOptionsItemSelected.
        return true;
    }
    /**
     * Handles the selection menu. onCreateActionMode saves the status bar color before changing it,
     * and onDestroyActionMode restores it, so savedStatusBarColor only holds a real value after
     * onCreateActionMode has run.
     */
    public class ActionCallback implements ActionMode.Callback {
        public final WhatAppSVideosActivity outer = WhatAppSVideosActivity.this;
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Deleting asks first. For example, a count of 3 gives "Are you sure to delete (3
            // Items) ?", and a count of 1 gives "(1 Item) ?".
            if (menuItem.getItemId() == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WhatAppSVideosActivity.this);
                builder.setTitle("Delete");
                int count = adapter.getSelectedCount();
                String confirm = "Are you sure to delete (" +count;
                confirm += count > 1 ? " Items) ?" : " Item) ?";
                builder.setMessage(confirm);
                DismissDialogListener cancelClick = DismissDialogListener.INSTANCE;
                builder.setNegativeButton("Cancel", cancelClick);
                // Deletion itself only happens if the positive button is pressed. The listener is
                // given this callback and the action mode passed to this method.
                DeleteClickListener deleteClick = new DeleteClickListener(this, actionMode);
                builder.setPositiveButton("Delete", deleteClick);
                builder.show();
                return true;
            }
            if (menuItem.getItemId() == R.id.shareImage) {
                adapter.shareSelected();
                return true;
            }
            // adapter.multiSelect works as a two-way switch: when true, this press selects
            // everything and sets it false; when false, it clears the selection and sets it true.
            if (menuItem.getItemId() == R.id.multiple) {
                if (adapter.multiSelect) {
                    adapter.selectAll(mediaList);
                    // An empty mediaList leaves nothing selected, so selection mode ends instead
                    // of showing a title.
                    if (adapter.getSelectedCount() == 0) {
                        WhatAppSVideosActivity.this.actionMode.finish();
                    } else {
                        // The title here is built from mediaList rather than from the adapter's
                        // selected count.
                        MessageBuilder.appendListSize(mediaList, new StringBuilder(), " selected", WhatAppSVideosActivity.this.actionMode);
                        WhatAppSVideosActivity.this.actionMode.invalidate();
                    }
                    // The icon shows which action the next press will take.
                    menuItem.setIcon(R.drawable.ic_baseline_check_box_24);
                    adapter.multiSelect = false;
                } else {
                    adapter.clearSelection();
                    if (adapter.getSelectedCount() == 0) {
                        WhatAppSVideosActivity.this.actionMode.finish();
                    } else {
                        MessageBuilder.appendListSize(mediaList, new StringBuilder(), " selected", WhatAppSVideosActivity.this.actionMode);
                        WhatAppSVideosActivity.this.actionMode.invalidate();
                    }
                    // Switching back to the empty-box icon marks that the next press will select
                    // all again.
                    menuItem.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    adapter.multiSelect = true;
                }
                return true;
            }
            return false;
        }
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.main_menu_whats_app, menu);
            // Reading and setting the status bar color needs API 21, so older devices keep their
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Saved before the change so onDestroyActionMode can put the original color back.
                savedStatusBarColor = getWindow().getStatusBarColor();
                getWindow().setStatusBarColor(Color.parseColor("#323332"));
            }
            return true;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Same API guard as onCreateActionMode, so a color is only restored on devices
                // where one was saved.
                getWindow().setStatusBarColor(savedStatusBarColor);
            }
            adapter.notifyDataSetChanged();
            adapter.clearSelection();
            // Clearing the field lets the next toggleSelection start a fresh action mode.
            WhatAppSVideosActivity.this.actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed by this call.
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The home button closes this screen, and the item is still passed on to the
            // superclass afterwards.
            if (item.getItemId()== android.R.id.home){
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
