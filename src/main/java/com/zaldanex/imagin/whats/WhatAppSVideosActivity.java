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

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.c0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.full.WAImageViewerActivity;
import com.google.android.gms.ads.AdView;

import f.j_2;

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

import helpers.DeleteConfirmListener;
import helpers.FileLister;
import helpers.MediaSentBusinessVideoSorter;
import helpers.MediaSentVideoSorter;
import helpers.NoOpListener;
import helpers.PathJoiner;
import helpers.ExternalMediaSentBusinessVideoSorter;
import helpers.ExternalMediaSentVideoSorter;
import helpers.ExternalSentBusinessVideoSorter;
import helpers.ExternalSentVideoSorter;
import helpers.SentBusinessVideoSorter;
import helpers.SentVideoSorter;

/**
 * Shows sent videos in a 3-column grid, gathered from eight folders: WhatsApp and WhatsApp
 * Business, in both the legacy and the Android/media layouts, each on internal storage and on the
 * removable volume.
 */
public class WhatAppSVideosActivity extends j_2 {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ArrayList<ImageData> mediaList = new ArrayList<>();
    /**
     * Read once when the activity is built, so a card mounted or removed later is not seen until
     * the activity is recreated.
     */
    public final Boolean isStorageMounted = Environment.getExternalStorageState().equals("mounted");
    public final Boolean isStorageRemovable = Environment.isExternalStorageRemovable();
    public File[] files;
    public k.a_2 actionMode;
    public int savedStatusBarColor;
    public ActionCallback actionCallback;
    public static final int INITIAL_INDEX = 0;
    public AdView adView;
    public WhatAppSVideosActivity() {
    }

    /**
     * Returns null unless storage is removable and mounted. Every entry is examined in turn and
     * each one overwrites path, so only the last entry decides the result.
     */
    public final String getExternalSdPath() {
        String path = null;
        if (isStorageRemovable && isStorageMounted) {
            File[] fList = d0.a_2.d(getApplicationContext(), null);
            for (File file : fList) {
                String sPath = file.getAbsolutePath();
                String vPath = file.getPath();
                // Drops the app-specific "/Android/data/<package>/files" suffix to get the volume root.
                if (sPath != null) {
                    if (!sPath.contains("emulated")) {
                        // This assumes the suffix is exactly 39 characters. A shorter path throws
                        // StringIndexOutOfBoundsException here, and nothing in this method catches
                        // it.
                        path = sPath.substring(0, sPath.length() - 39);
                        continue;
                    }
                } else {
                    try {
                        // This compares the whole path to "emulated", not a substring. A failed
                        // cut is caught and falls through to the reset below.
                        if (!vPath.equals("emulated")) {
                            path = vPath.substring(0, vPath.length()-39);
                            continue;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Reached for an emulated path or a failed cut, so a non-emulated entry found
                // earlier is discarded.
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
        // Every source block follows the same rules. Files are sorted only within their own
        // folder. An exception stops that block, but items already added stay in the list.
        files = FileLister.listFiles(PathAppender.append(new StringBuilder(), "/WhatsApp/Media/WhatsApp Video/Sent/"));
        if(files != null) {
            try {
                Arrays.sort(files, new SentVideoSorter(this));
                for (File file : files) {
                    ImageData imageData = new ImageData();
                    imageData.displayName = file.getName();
                    imageData.folder = file.getName();
                    imageData.uri = Uri.fromFile(file);
                    imageData.loadDimensions(file.getAbsolutePath());
                    // A file with no parent throws NullPointerException here, which ends the whole
                    // block through the catch.
                    String parent = Objects.requireNonNull(file.getParentFile()).getName();
                    imageData.author = parent;
                    // Dimensions are loaded before this filter, so .nomedia entries are still
                    // passed to loadDimensions even though they are dropped.
                    if(!imageData.uri.toString().endsWith(".nomedia")) {
                        fileList.add(imageData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list from the field initializer is replaced. The remaining sources are appended to
        // this same object, which is then handed to the adapter.
        mediaList = fileList;

        ArrayList<ImageData> fileListExternal = new ArrayList<>();
        // If getExternalSdPath returns null, concatenation produces the literal text
        // "null/WhatsApp/...".
        files = FileLister.listFiles(getExternalSdPath()+"/WhatsApp/Media/WhatsApp Video/Sent/");
        if(files != null) {
            try {
                Arrays.sort(files, new ExternalSentVideoSorter(this));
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
                Arrays.sort(files, new SentBusinessVideoSorter(this));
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
                Arrays.sort(files, new ExternalSentBusinessVideoSorter(this));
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
                Arrays.sort(files, new MediaSentVideoSorter(this));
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
                Arrays.sort(files, new ExternalMediaSentVideoSorter(this));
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
                Arrays.sort(files, new MediaSentBusinessVideoSorter(this));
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
                Arrays.sort(files, new ExternalMediaSentBusinessVideoSorter(this));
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
        // Sources are joined in a fixed order with no global sort and no duplicate removal. Items
        // from later folders always come after those from earlier ones.
        mediaList.addAll(fileListExternal);
        mediaList.addAll(businessFileList);
        mediaList.addAll(BusinessfileListExternal);
        mediaList.addAll(fileListmedia);
        mediaList.addAll(fileListExternalmedia);
        mediaList.addAll(fileListmediaBusiness);
        mediaList.addAll(fileListExternalmediaBusiness);

        recyclerView = findViewById(R.id.recycler_view_whats_app_sv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new VideoAdapter(mediaList, this);
        recyclerView.setAdapter(adapter);
        adapter.a.b();

        adapter.listener = new VideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(String path, int position, ArrayList<ImageData> data) {
                // While anything is selected, a tap toggles selection instead of opening the item.
                if (adapter.getSelectedCount() > 0) {
                    toggleSelection(WhatAppSVideosActivity.this, position);
                } else {
                    // The match is case-sensitive, so a file ending ".MP4" goes to the image
                    // viewer instead of the video fragment.
                    if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
                        c0_2 ft = u();
                        androidx.fragment.app.k0_2 ftr = new androidx.fragment.app.a_2(ft);
                        ftr.f(R.id.okSVideos, VideoFragment.newInstance(path));
                        ftr.c(null);
                        ftr.d();
                    } else{
                        Intent intent = new Intent(WhatAppSVideosActivity.this, WAImageViewerActivity.class);
                        // The viewer reads both values from the ImageHolder singleton, and
                        // position indexes into data, so both are set before the activity starts.
                        ImageHolder.getInstance().images = data;
                        ImageHolder.getInstance().position = position;
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                toggleSelection(WhatAppSVideosActivity.this, position);
            }
        };
        actionCallback = new ActionCallback();
        adView = findViewById(R.id.adViewMainSVideos);
        d6.j_2.a(this, PicturesVideosInitCallback.SECOND_INSTANCE);
        d6.d_2.a_2 requestBuilder = new d6.d_2.a_2();
        d6.d_2 request = new d6.d_2(requestBuilder);
        adView.b(request);
    }
    /**
     * Both the item tap and the long press route here, with the activity passed in explicitly.
     */
    public static void toggleSelection(final WhatAppSVideosActivity param, int position) {
        // actionMode is null before the first selection and again after d clears it, so the first
        // toggle builds a new one with actionCallback.
        if (param.actionMode == null) {
            param.actionMode = param.A(param.actionCallback);
        }
        param.adapter.toggleSelection(position);
        int count = param.adapter.getSelectedCount();
        // A count of 0 takes the c branch. Otherwise the text passed reads, for example, "3
        // selected" for three items.
        if (count == 0) {
            param.actionMode.c();
        } else {
            param.actionMode.o(count + " selected");
            param.actionMode.i();

        }
}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Handles the selection menu. b saves the status bar color before changing it, and d restores
     * it, so savedStatusBarColor only holds a real value after b has run.
     */
    public class ActionCallback implements k.a_2.a_3 {
        @Override
        public boolean a(k.a_2 actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.delete) {
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(WhatAppSVideosActivity.this);
                builder.setTitle("Delete");
                int count = adapter.getSelectedCount();
                String confirm = "Are you sure to delete (" +count;
                // One item gives "Are you sure to delete (1 Item) ?", and three give "Are you sure
                // to delete (3 Items) ?".
                confirm += count > 1 ? " Items) ?" : " Item) ?";
                builder.a.f = confirm;
                NoOpListener cancelClick = NoOpListener.INSTANCE;
                AlertController.b_2 a1 = builder.a;
                a1.i = "Cancel";
                a1.j = cancelClick;
                DeleteConfirmListener deleteClick = new DeleteConfirmListener(this, actionMode);
                a1.g = "Delete";
                a1.h = deleteClick;
                builder.c();
                return true;
            }
            if (menuItem.getItemId() == R.id.shareImage) {
                adapter.shareSelected();
                return true;
            }
            if (menuItem.getItemId() == R.id.multiple) {
                // When multiSelect is true, this press selects everything and the flag flips to
                // false with a checked icon. The next press clears the selection and flips it
                // back.
                if (adapter.multiSelect) {
                    adapter.selectAll(mediaList);
                    if (adapter.getSelectedCount() == 0) {
                        WhatAppSVideosActivity.this.actionMode.c();
                    } else {
                        // The text is built from the size of mediaList, not from getSelectedCount.
                        MessageBuilder.appendListSize(mediaList, new StringBuilder(), " selected", WhatAppSVideosActivity.this.actionMode);
                        WhatAppSVideosActivity.this.actionMode.i();
                    }
                    menuItem.setIcon(R.drawable.ic_baseline_check_box_24);
                    adapter.multiSelect = false;
                } else {
                    adapter.clearSelection();
                    if (adapter.getSelectedCount() == 0) {
                        WhatAppSVideosActivity.this.actionMode.c();
                    } else {
                        MessageBuilder.appendListSize(mediaList, new StringBuilder(), " selected", WhatAppSVideosActivity.this.actionMode);
                        WhatAppSVideosActivity.this.actionMode.i();
                    }
                    menuItem.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    adapter.multiSelect = true;
                }
                return true;
            }
            return false;
        }
        @Override
        public boolean b(k.a_2 actionMode, Menu menu) {
            actionMode.f().inflate(R.menu.main_menu_whats_app, menu);
            // getStatusBarColor and setStatusBarColor need API 21, so older devices keep their
            // color untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                savedStatusBarColor = getWindow().getStatusBarColor();
                getWindow().setStatusBarColor(Color.parseColor("#323332"));
            }
            return true;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void d(k.a_2 actionMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(savedStatusBarColor);
            }
            // Clearing the selection and nulling actionMode means the next tap or long press
            // starts a fresh action mode.
            adapter.a.b();
            adapter.clearSelection();
            WhatAppSVideosActivity.this.actionMode = null;
        }

        @Override
        public boolean c(k.a_2 actionMode, Menu menu) {
            // Returning false here leaves the menu unchanged.
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Home closes this screen, but the item is still passed to super.
            if (item.getItemId()== android.R.id.home){
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
