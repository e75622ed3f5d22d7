/*
 * Builds a three-column grid of private video files gathered from eight folders, covering the
 * plain and business variants of the messaging app's media tree under both the internal storage
 * root and a removable card root. onCreate lists, sorts and wraps each folder's files as
 * ImageData, concatenates them into videoItems, and hands that list to VideoAdapter. Taps either
 * toggle selection or open the file, playing .mp4 and .3gp in a VideoFragment and sending other
 * files to WAImageViewerActivity. Long presses start a contextual action mode, whose callback
 * offers delete, share and select-all or clear, and restores the status bar colour when the mode
 * ends.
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
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imagin.handlers.DialogConfirmListener;
import app.imagin.handlers.DismissDialogListener;
import app.imagin.handlers.ImageData;
import app.imagin.handlers.MessageBuilder;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.VideoModeListener;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.full.WAImageViewerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import viewer.VideoFragment;

import model.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.scan.NewestFirstComparatorA;
import app.media.scan.NewestFirstComparatorB2;
import app.media.scan.NewestFirstComparatorC2;
import app.media.scan.NewestFirstComparatorD2;
import app.media.scan.NewestFirstComparatorE2;
import app.media.scan.NewestFirstComparatorF2;
import app.media.scan.NewestFirstComparatorG2;
import app.media.scan.NewestFirstComparatorH2;
import helpers.FileLister;
import helpers.PathJoiner;

public class WhatAppPVideosActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Created in onCreate over videoItems; both the click listener and the action mode callback
     * read its selection state.
     */
    public VideoAdapter adapter;
    /**
     * Replaced in onCreate by the first internal-storage list, which then also receives every
     * other source's items, so it is the exact list the adapter shows.
     */
    public ArrayList<ImageData> videoItems = new ArrayList<>();

    /**
     * Null whenever no contextual mode is showing; toggleItemSelection starts one lazily and
     * onDestroyActionMode resets this to null.
     */
    public ActionMode actionMode;
    public ActionModeCallback actionModeCallback;
    /**
     * Scratch slot reused for each folder listing in onCreate; afterwards it holds only the last
     * source's files.
     */
    public File[] files;
    /**
     * Both flags are read once when the activity object is constructed, not on each call to
     * getSdCardPath.
     */
    public final Boolean isMounted = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    public final Boolean isRemovable = Environment.isExternalStorageRemovable();

    public RecyclerView recyclerView;
    /**
     * Saved by onCreateActionMode so onDestroyActionMode can put back the colour that was showing
     * before the mode darkened it.
     */
    public int originalStatusBarColor;
    public AdView adView;


    /**
     * Starts the action mode on the first selection, then flips one item and syncs the mode to the
     * new count. Example: a long press on an unselected item gives count 1 and the title "1
     * selected"; tapping it again drops the count to 0, finishing the mode, which clears the
     * adapter and nulls actionMode.
     */
    public static void toggleItemSelection(WhatAppPVideosActivity activity, int position) {
        if (activity.actionMode == null) {
            activity.actionMode = activity.startSupportActionMode(activity.actionModeCallback);
        }
        activity.adapter.toggleSelection(position);
        int count = activity.adapter.getSelectedCount();
        if (count == 0) {
            activity.actionMode.finish();
        } else {
            activity.actionMode.setTitle(String.valueOf(count) + " selected");
            activity.actionMode.invalidate();
        }
    }

    /**
     * Scans every app-specific external files directory and reassigns path on each pass, so the
     * result comes from the last non-null entry. An entry whose path contains "emulated" sets
     * null, and any other entry is cut back to its volume root. Returns null when storage is not
     * mounted or no usable entry remains.
     */
    public final String getSdCardPath() {
        String path = null;
        if (isMounted) {
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
            for (File file : externalFilesDirs) {
                // An unavailable volume is listed as null.
                if (file == null) continue;

                String filePath = file.getAbsolutePath();
                String pathAlt = file.getPath();
                // 39 is the length of the app's "/Android/data/<package>/files" suffix
                if (filePath == null) {
                    // Substring can throw if the path is shorter than the trimmed suffix; that
                    // case yields null rather than crashing.
                    try {
                        if (!pathAlt.equals("emulated")) {
                            path = pathAlt.substring(0, pathAlt.length() - 39);
                        } else {
                            path = null;
                        }
                    } catch (Exception ex) {
                        path = null;
                    }
                } else {
                    if (!filePath.contains("emulated")) {
                        path = filePath.substring(0, filePath.length() - 39);
                    } else {
                        path = null;
                    }
                }
            }
        }

        return path;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_app_p_videos);

        LinearLayout linearLayout = findViewById(R.id.fullVideo);

        ArrayList<ImageData> audioArray = new ArrayList<>();

        // Sdcard Sub Folder
        File[] audios = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Video/Private/"));

        // Every source below follows the same steps: list the folder, sort the array with that
        // source's own comparator, wrap each file, and skip entries whose URI ends in ".nomedia".
        files = audios;
        if (files != null) {

            // An exception stops only this source's loop; items already added stay in the list and
            // later sources still load.
            try {
                Arrays.sort(files, new NewestFirstComparatorA());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    // Both displayName and folder get the file name, while author gets the name of
                    // the enclosing directory.
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // videoItems now aliases this first list, so the reassignment below leaves it intact and
        // later sources are appended onto it.
        videoItems = audioArray;


        // From here audioArray holds the removable-card results for the plain variant; these are
        // what the first addAll at the end appends.
        audioArray = new ArrayList<>();

        //sdCard External Folder
        audios = FileLister.listFiles(getSdCardPath() + "/WhatsApp/Media/WhatsApp Video/Private/");
        files = audios;
        if (files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorC2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ArrayList<ImageData> audioArray2 = new ArrayList<>();

        // Sdcard Sub Folder
        File[] audios2 = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp Business/Media/WhatsApp Business Video/Private/"));

        files = audios2;
        if (files != null) {

            try {
                Arrays.sort(files, new NewestFirstComparatorB2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray2.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ArrayList<ImageData> audioArray3 = new ArrayList<>();

        //sdCard External Folder
        File[] audios3 = FileLister.listFiles(getSdCardPath() + "/WhatsApp Business/Media/WhatsApp Business Video/Private/");
        files = audios3;
        if (files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorD2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray3.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        ArrayList<ImageData> audioArray4 = new ArrayList<>();

        // Sdcard Sub Folder
        File[] audios4 = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp",
                "/WhatsApp/Media/WhatsApp Video/Private/"));

        files = audios4;
        if (files != null) {

            try {
                Arrays.sort(files, new NewestFirstComparatorE2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray4.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        ArrayList<ImageData> audioArray5 = new ArrayList<>();

        //sdCard External Folder
        File[] audios5 = FileLister.listFiles(getSdCardPath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/Private/");
        files = audios5;
        if (files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorG2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray5.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        ArrayList<ImageData> audioArray6 = new ArrayList<>();

        // Sdcard Sub Folder
        File[] audios6 = FileLister.listFiles(PathJoiner.join(new StringBuilder(), "/Android/media/com.whatsapp.w4b",
                "/WhatsApp Business/Media/WhatsApp Business Video/Private/"));

        files = audios6;
        if (files != null) {

            try {
                Arrays.sort(files, new NewestFirstComparatorF2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray6.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        ArrayList<ImageData> audioArray7 = new ArrayList<>();

        //sdCard External Folder
        File[] audios7 = FileLister.listFiles(getSdCardPath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video/Private/");
        files = audios7;
        if (files != null) {
            try {
                Arrays.sort(files, new NewestFirstComparatorH2());
                for (File file : files) {
                    ImageData s = new ImageData();
                    s.displayName = file.getName();
                    s.folder = file.getName();
                    s.uri = Uri.fromFile(file);
                    s.loadDimensions(file.getAbsolutePath());
                    s.author = file.getParentFile().getName();
                    if (!s.uri.toString().endsWith(".nomedia")) {
                        audioArray7.add(s);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Final order is fixed by these calls: internal plain, card plain, internal business, card
        // business, then the same four for the media folders; each block keeps its own sort.
        videoItems.addAll(audioArray);
        videoItems.addAll(audioArray2);
        videoItems.addAll(audioArray3);
        videoItems.addAll(audioArray4);
        videoItems.addAll(audioArray5);
        videoItems.addAll(audioArray6);
        videoItems.addAll(audioArray7);


        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_whats_app_pv);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter gets videoItems itself, so the list built above is what it displays.
        adapter = new VideoAdapter(videoItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener is assigned after setAdapter, so it is in place before any touch reaches
        // the grid.
        adapter.listener = new VideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(String videoUrl, int position, ArrayList<ImageData> imageUrlList) {
                // While any item is selected, a tap extends or shrinks the selection instead of
                // opening the file.
                if (adapter.getSelectedCount() > 0) {
                    toggleItemSelection(WhatAppPVideosActivity.this, position);
                } else {
                    // Only these two extensions play in place; the fragment replaces the fullVideo
                    // container and is added to the back stack, so Back returns to the grid.
                    if (videoUrl.endsWith(".mp4") || videoUrl.endsWith(".3gp")) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.fullVideo, VideoFragment.newInstance(videoUrl));
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {


                        // The viewer receives the list and position through the shared ImageHolder
                        // instance, filled before startActivity, rather than through intent
                        // extras.
                        Intent i = new Intent(WhatAppPVideosActivity.this, WAImageViewerActivity.class);
                        ImageHolder.getInstance().images = imageUrlList;
                        ImageHolder.getInstance().position = position;

                        startActivity(i);



                    }
                }

            }

            @Override
            public void onItemLongClick(int position) {
                toggleItemSelection(WhatAppPVideosActivity.this, position);
            }
        };

        // Created after the listener is set but before any touch can reach it, so
        // toggleItemSelection always has a callback to start a mode with.
        actionModeCallback = new ActionModeCallback();

        adView = (AdView) findViewById(R.id.adViewMainPVideos);
        // The SDK is initialised with the value from VideoModeListener before the first ad request
        // is built and loaded into the banner.
        MobileAds.initialize(this, VideoModeListener.VIDEO_MODE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);

            }

    /**
     * Inner class, so it reaches the activity's adapter, actionMode and window directly; the outer
     * field is the same activity reference.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        public final WhatAppPVideosActivity outer = WhatAppPVideosActivity.this;

        @Override
        public boolean onCreateActionMode(ActionMode resultCallback, Menu menu) {
            // The status bar APIs used here exist only from API 21, which is why both the save and
            // the darkening are version-gated.
            resultCallback.getMenuInflater().inflate(R.menu.main_menu_whats_app, menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                originalStatusBarColor = getWindow().getStatusBarColor();
                getWindow().setStatusBarColor(Color.parseColor("#323332"));
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false reports that the menu was not changed on each invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            if (item.getItemId() == R.id.delete) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WhatAppPVideosActivity.this);
                dialog.setTitle("Delete");
                int selectedCount = adapter.getSelectedCount();
                // The count picks the wording, e.g. 1 gives "(1 Item)" and 3 gives "(3 Items)".
                String title = "Are you sure to delete (" + selectedCount + (selectedCount > 1 ? " Items" : " Item") + ") ?";
                dialog.setMessage(title);
                dialog.setNegativeButton(
                        "Cancel",
                        DismissDialogListener.INSTANCE);
                dialog.setPositiveButton(
                        "Delete",
                        new DialogConfirmListener(this, mode));
                dialog.show();
                return true;
            } else if (item.getItemId() == R.id.shareImage) {
                adapter.shareSelected();
                return true;
            } else if (item.getItemId() == R.id.multiple) {
                // multiSelect works as a toggle, not a status: true means this press selects
                // everything and arms the next press to clear. The icon is swapped to match what
                // the next press will do.
                if (adapter.multiSelect) {
                    adapter.selectAll(videoItems);
                    if (adapter.getSelectedCount() == 0) {
                        actionMode.finish();
                    } else {
                        // The title is built from the size of videoItems, not from the adapter's
                        // count, so it shows the whole list length after select-all.
                        MessageBuilder.appendListSize(videoItems, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }

                    item.setIcon(R.drawable.ic_baseline_check_box_24);
                    adapter.multiSelect = false;
                    Log.d("my","Yes");

                } else {
                    adapter.clearSelection();
                    // When clearing leaves the adapter with no selection the mode finishes, so the
                    // else branch runs only if some selection survives.
                    if (adapter.getSelectedCount() == 0) {
                        actionMode.finish();
                    } else {
                        MessageBuilder.appendListSize(videoItems, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }

                    item.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    adapter.multiSelect = true;
                    Log.d("my","No");
                }
                return true;
            }
            return false;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Restores the colour saved when the mode was created; guarded by the same API
                // level as the save.
                getWindow().setStatusBarColor(originalStatusBarColor);
            }
            adapter.notifyDataSetChanged();
            adapter.clearSelection();
            // Resetting to null lets the next toggleItemSelection start a fresh mode instead of
            // touching a finished one.
            actionMode = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; other items go to the default handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
