/*
 * Shows the images of one folder in a four-column grid and lets the user select several of them to
 * recompress, downscale, share, inspect or delete. The folder arrives through the shared
 * ImageHolder singleton, and the image list comes from a MediaStore query. A tap either opens the
 * full viewer, again through the holder, or toggles selection in the adapter. Selection runs under
 * a contextual action mode whose callback opens dialogs that start the CompressTask,
 * ResolutionTask or DetailsTask background jobs. The compress and resize jobs both write JPEGs
 * into one output folder and ask the media scanner to index each file. Each ends with a size
 * summary built by the static formatting helpers.
 */
package com.zaldanex.imagin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import naming.FileNameSanitizer;

import app.imagin.handlers.ActionClickListener;
import app.imagin.handlers.ClickDispatcher;
import app.imagin.handlers.ImagesModeListener;
import app.imagin.handlers.ConstantEventHandler;
import app.imagin.handlers.ImageItemCounterInitCallback;
import app.imagin.handlers.DialogConfirmListener;
import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.DismissClickListener;
import app.imagin.handlers.DismissDialogListener;
import app.imagin.handlers.DispatchRunnable;
import app.imagin.handlers.ExecRunnable;
import app.imagin.handlers.ImageActionClickListener;
import app.imagin.handlers.ImageItemIntentInitCallback;
import app.imagin.handlers.ImageShowListener;
import app.imagin.handlers.ItemShowCallback;
import app.imagin.handlers.MessageBuilder;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.ResolutionSeekListener;
import app.imagin.handlers.ShowCompressedDialog;
import app.imagin.handlers.SizeSeekListener;
import app.imagin.handlers.VideoModeListener;

import model.ImageHolder;
import model.ImageItem;

import listener.ImageEventListener;

import adapter.ImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import strings.FileNameBuilder;

public class ImageItemShow extends AppCompatActivity implements ImageEventListener {
    /**
     * Folder name is the toolbar title; folder path is the text used to filter MediaStore paths in
     * loadImages. Both are copied from ImageHolder in onCreate and stay null when the holder has
     * no path.
     */
    public String folderName, folderPath;
    /**
     * Current contextual selection mode. It is null whenever no selection is active:
     * toggleSelection checks that to start a mode lazily, and onDestroyActionMode sets it back to
     * null.
     */
    public ActionMode actionMode;
    public ImageAdapter imageAdapter;
    public int pendingCount;
    /**
     * savedStatusBarColor holds the window colour captured in onCreateActionMode so
     * onDestroyActionMode can put it back.
     */
    public int savedStatusBarColor, compressQuality = 60;
    public SelectionCallback selectionCallback;
    public CompressTask compressTask;
    public ResolutionTask resolutionTask;
    public float ratio = 1.35f;
    /**
     * Zero, used both as the first index of an array or list and as the empty-selection count that
     * ends the action mode.
     */
    public static final int DEFAULT_POSITION = 0;
    public AdView adViewMain, adViewSecondary;
    /**
     * Images of the current folder, newest first. The adapter is built over this list and the
     * select-all loop walks its indexes.
     */
    public ArrayList<ImageItem> imageList;


    /**
     * Delegates Back to the dispatcher, so any registered back callbacks get their turn before the
     * default finishing behaviour.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Builds the grid, loads the folder's images synchronously, wires the tap handler and starts
     * the banner ad. An exception while loading or attaching the adapter shows a short failure
     * toast and hides the loader instead of ending the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_item_show);
        imageList = new ArrayList<>();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
        // The folder is handed over through the singleton rather than through intent extras, so it
        // is read only when a path was stored there.
        if (ImageHolder.getInstance().folderPath != null) {
            folderName = ImageHolder.getInstance().folderName;
            folderPath = ImageHolder.getInstance().folderPath;
            actionBar.setTitle(folderName + "");
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerViewShow);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        final ProgressBar loader = findViewById(R.id.imageShowLoader);
        try {
            loader.setVisibility(View.VISIBLE);
            // The query runs on the calling thread before the adapter exists, so the loader is
            // shown and hidden within this same call.
            imageList = loadImages(folderPath);
            imageAdapter = new ImageAdapter(imageList, this, ImageItemShow.this, folderName);
            recyclerView.setAdapter(imageAdapter);

            loader.setVisibility(View.GONE);
            imageAdapter.onItemClickListener = new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ImageAdapter.ItemHolder item, ImageItem imageItem, int position, ArrayList<ImageItem> allImages, String foldername) {
                    // While at least one item is selected, a tap grows or shrinks the selection
                    // instead of opening the viewer. For example, with 2 items selected, tapping
                    // position 5 adds it and the title becomes 3.
                    if (imageAdapter.getSelectedCount() > DEFAULT_POSITION) {
                        toggleSelection(ImageItemShow.this, position);
                    } else {
                        Intent intent = new Intent(ImageItemShow.this, PicturesMainActivity.class);
                        // The full list, tapped index and folder name are stored in the singleton
                        // before startActivity, so they are in place when the viewer screen
                        // starts.
                        ImageHolder.getInstance().images = allImages;
                        ImageHolder.getInstance().position = position;
                        ImageHolder.getInstance().folderName = foldername;
                        startActivity(intent);
                    }

                }
            };
        } catch (Exception el) {
            Toast.makeText(ImageItemShow.this, "Failed to load ", Toast.LENGTH_SHORT).show();
            loader.setVisibility(View.GONE);
        }
        // Created once and reused for every action mode that toggleSelection starts.
        selectionCallback = new SelectionCallback();

        adViewMain = findViewById(R.id.adViewMainFolder);
        adViewSecondary = findViewById(R.id.adViewMainFolderReactAngle);

        // The banner request is built and loaded right after SDK initialisation is requested, with
        // ItemShowCallback as the completion listener.
        MobileAds.initialize(this, ItemShowCallback.INSTANCE);//Requesting
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();//Loading
        adViewMain.loadAd(adRequest);
    }

    @Override
    public void onItemSelected(ImageAdapter.ItemHolder item, int position, ArrayList<ImageItem> items) {

    }

    @Override
    public void onFolderChanged(String folderPath, String folderName) {

    }

    /**
     * Queries external images whose DATA path contains the given text, using SQL like with % on
     * both sides, so any path containing it matches, e.g. "Cam" also matches ".../Camera/x.jpg".
     * Rows come back oldest first by DATE_ADDED and are reversed so the newest comes first.
     * onCreate passes folderPath here even though the parameter is called foldername.
     */
    public ArrayList<ImageItem> loadImages(String foldername) {
        String searchParams = "%" + foldername + "%";
        ArrayList<ImageItem> theimages = new ArrayList<>();
        Cursor cursor_final;
        Uri extarnallink;
        // From API 29 the content URI is taken for the named external volume; older releases use
        // the fixed external images URI.
        if (Build.VERSION.SDK_INT >= 29) {
            extarnallink = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            extarnallink = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
        // The selection argument is bound through the ? placeholder rather than pasted into the
        // where clause. Sort order is DATE_ADDED ascending, which the reverse loop below turns
        // into newest first.
        cursor_final = getContentResolver().query(extarnallink, columns, MediaStore.Images.Media.DATA + " like ? ", new String[]{searchParams}, MediaStore.Images.Media.DATE_ADDED);
        try {
            // With no rows, moveToFirst returns false and the first getString throws, so the catch
            // leaves the list empty and it is returned as is. A null cursor also ends in the
            // catch, and the finally block then skips close.
            cursor_final.moveToFirst();
            do {
                ImageItem item = new ImageItem();
                item.displayName = cursor_final.getString(cursor_final.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                item.path = cursor_final.getString(cursor_final.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                item.size = cursor_final.getString(cursor_final.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                item.mimeType = cursor_final.getString(cursor_final.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                // The uri is parsed from the raw file path, not a content URI; the share action
                // later turns its string form back into a File.
                item.uri = Uri.parse(item.path);
                item.file = new File(item.path);
//Now two loops will make the order of sorting from last to first instead of first to last
                theimages.add(item);

            } while (cursor_final.moveToNext());
            ArrayList<ImageItem> reverseSorted = new ArrayList<ImageItem>();

            // Walks backward so that, for example, [a, b, c] becomes [c, b, a].
            for (int i = theimages.size() - 1; i > -1; i--) {
                reverseSorted.add(theimages.get(i));
            }
            theimages = reverseSorted;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_final != null)
                cursor_final.close();
        }
        return theimages;
    }

    /**
     * Toggles one grid position in the adapter's sparse selection map and keeps the action mode in
     * step. It starts the mode on the first selection, titles it with the count, and finishes it
     * when the count falls to zero; finishing runs onDestroyActionMode, which clears the field. It
     * is static and takes the activity so the tap listener can call it with that reference.
     */
    public static void toggleSelection(ImageItemShow show, int position) {
        if (show.actionMode == null) {
            show.actionMode = show.startSupportActionMode(show.selectionCallback);
        }
        ImageAdapter adp = show.imageAdapter;
        // selectedPosition always records the most recently toggled position, whether it was added
        // or removed.
        adp.selectedPosition = position;
        if (adp.selectedItems.get(position, false)) {
            adp.selectedItems.delete(position);
        } else {
            adp.selectedItems.put(position, true);
        }
        // Only the toggled cell is rebound, not the whole grid.
        adp.notifyItemChanged(position);

        final int count = show.imageAdapter.getSelectedCount();
        if (count == DEFAULT_POSITION) {
            // Finishing here, instead of leaving an empty mode with a title of 0, is what ends
            // selection when the last item is deselected.
            show.actionMode.finish();
        } else {
            show.actionMode.setTitle(String.valueOf(count));
            // invalidate asks the framework to run onPrepareActionMode again.
            show.actionMode.invalidate();
        }
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows only the up arrow; the action
     * items come from the contextual menu instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The main banner is destroyed with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adViewMain != null) adViewMain.destroy();
    }

    /**
     * The main banner is paused with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adViewMain != null) adViewMain.pause();
    }

    /**
     * The main banner is resumed with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adViewMain != null) adViewMain.resume();
    }

    /**
     * Drives the contextual action bar. It inflates the menu, swaps the status bar colour while
     * selection is active, and routes each action either to a dialog that starts a task or
     * directly to a task or share intent.
     */
    public class SelectionCallback implements ActionMode.Callback {
        public final ImageItemShow outer = ImageItemShow.this;

        /**
         * Returns true for each handled menu id and false for any other, so the framework can
         * handle unknown items itself.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            DialogInterface.OnClickListener listener;
            if (item.getItemId() == R.id.multiple) {
                // selectAll on the adapter acts as a toggle flag: true means the next press
                // selects every item, false means it clears them.
                if (imageAdapter.selectAll) {
                    ArrayList<ImageItem> allitems = imageList;
                    Log.d("my", allitems.size() + " All");
                    // Every index of imageList is marked; for example, 12 images mark positions 0
                    // to 11, and selectedPosition ends at 11.
                    for (int i = 0; i < allitems.size(); i++) {

                        imageAdapter.selectedPosition = i;
                        imageAdapter.selectedItems.put(i, true);
                        imageAdapter.selectItem(i);
                    }

                    // After the loop the count can be zero only if the folder has no images.
                    if (imageAdapter.getSelectedCount() == DEFAULT_POSITION) {
                        actionMode.finish();
                    } else {
                        MessageBuilder.appendListSize(imageList, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }
                    item.setIcon(R.drawable.ic_baseline_check_box_24);
                    imageAdapter.selectAll = false;
                    Toast.makeText(ImageItemShow.this, "Selected All Photos", Toast.LENGTH_SHORT).show();

                } else {
                    // Clears every mark and redraws all cells. The count is then zero, so the mode
                    // finishes and onDestroyActionMode runs.
                    imageAdapter.selectedItems.clear();
                    imageAdapter.notifyDataSetChanged();
                    if (imageAdapter.getSelectedCount() == DEFAULT_POSITION) {
                        actionMode.finish();
                    } else {
                        MessageBuilder.appendListSize(imageList, new StringBuilder(), " selected", actionMode);
                        actionMode.invalidate();
                    }
                    // The flag flips back to true, so the next press on this item selects all
                    // again.
                    item.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
                    imageAdapter.selectAll = true;
                    Toast.makeText(ImageItemShow.this, "Deselected All Photos", Toast.LENGTH_SHORT).show();
                }
            } else if (item.getItemId() == R.id.reduceMultipleImages) {
                // Quality dialog: the seek bar reports to SizeSeekListener together with the value
                // label, and OK gets ActionClickListener holding the activity and the dialog.
                AlertDialog.Builder bld = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
                LayoutInflater inf = getLayoutInflater();
                View vw = inf.inflate(R.layout.recude_selected_images_dialog, null);
                bld.setView(vw);
                Button ok = vw.findViewById(R.id.reduceOKButton);
                Button cancel = vw.findViewById(R.id.reduceCancelButton);
                AdView adView = vw.findViewById(R.id.adViewResize);
                AppCompatTextView compressDisplay = vw.findViewById(R.id.reduceSeekValue);
                MobileAds.initialize(ImageItemShow.this, ImageItemIntentInitCallback.FIRST_INSTANCE);//Request
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);//Load
                AppCompatSeekBar compressSeekBar = vw.findViewById(R.id.reduceSeekBar);
                AlertDialog d = bld.create();
                // A transparent window background lets only the inflated layout's own background
                // show.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setCancelable(true);
                // The dialog is shown before its listeners are attached; they refer to views
                // inside it that exist once it is created.
                d.show();
                compressSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(ImageItemShow.this, compressDisplay));
                ok.setOnClickListener(new ActionClickListener(ImageItemShow.this, d));
                cancel.setOnClickListener(new DismissClickListener(d, 0));
            } else if (item.getItemId() == R.id.reResolutionMultipleImages) {
                // Resolution dialog: same layout pattern as the quality dialog, with
                // ResolutionSeekListener on the seek bar and ImageActionClickListener on OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.resolution_selected_images_dialog, null);
                builder.setView(view);
                Button ok = view.findViewById(R.id.resolutionOKButton);
                Button cancel = view.findViewById(R.id.resolutionCancelButton);
                AdView adView = view.findViewById(R.id.adViewResolution);
                AppCompatTextView compressDisplay = view.findViewById(R.id.resolutionSeekValue);
                MobileAds.initialize(ImageItemShow.this, ConstantEventHandler.INSTANCE);//Request
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);//Load
                AppCompatSeekBar compressSeekBar = view.findViewById(R.id.resolutionSeekBar);
                AlertDialog d = builder.create();
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setCancelable(true);
                d.show();
                // The resolution seek bar runs from 0 to 100.
                compressSeekBar.setMax(100);
                compressSeekBar.setOnSeekBarChangeListener(new ResolutionSeekListener(ImageItemShow.this, compressDisplay));
                ok.setOnClickListener(new ImageActionClickListener(ImageItemShow.this, d));
                cancel.setOnClickListener(new DialogDismissListener(d, 0));

            } else if (item.getItemId() == R.id.details) {
                // Details reads the selected file paths and starts DetailsTask with their count
                // and the list itself.
                ArrayList<String> selectedPaths = imageAdapter.getSelectedPaths();
                DetailsTask detailsTask = new DetailsTask(selectedPaths.size());
                detailsTask.execute(selectedPaths);

            } else if (item.getItemId() == R.id.shareImage) {
                ImageAdapter adp = imageAdapter;
                // Share: one selected item uses ACTION_SEND and more use ACTION_SEND_MULTIPLE.
                // Both turn file paths into FileProvider content URIs under the
                // "<package>.provider" authority and grant the receiving app read and write
                // access.
                List<Integer> positions = adp.getSelectedPositions();
                ArrayList<Uri> imageUris = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();
                File file = null;
                // file ends up as the last selected item, which is the one the single-item branch
                // shares.
                for (int i = 0; i < positions.size(); i++) {
                    imageUris.add(adp.items.get(positions.get(i)).uri);
                    file = new File(adp.items.get(positions.get(i)).path);
                }
                // True when zero or one position is selected.
                if (positions.size() - 1 < 1) {
                    try {
                        Uri fileUri = FileProvider.getUriForFile(adp.context, adp.context.getApplicationContext().getPackageName() + ".provider", file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        // The URI is also placed in ClipData, so the grant flags cover it through
                        // the clip as well as through the stream extra.
                        shareIntent.setClipData(ClipData.newRawUri("Picture", fileUri));
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        adp.context.startActivity(Intent.createChooser(shareIntent, "Sharing Image "));
                    } catch (Exception e) {
                        Toast.makeText(adp.context, "Could not share", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        for (Uri uri : imageUris) {
                            // The uri's string form is the original file path, because loadImages
                            // parsed it from that path.
                            File file1 = new File(String.valueOf(uri));
                            uris.add(FileProvider.getUriForFile(adp.context, adp.context.getApplicationContext().getPackageName() + ".provider", file1));
                        }
                        Intent interior = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        interior.setType("image/*");
                        interior.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        interior.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        adp.context.startActivity(Intent.createChooser(interior, "Sharing Images"));

                    } catch (Exception e) {
                        Toast.makeText(adp.context, "Could not share ", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (item.getItemId() == R.id.delete) {
                // Delete asks for confirmation first. The message changes with the count: 1 gives
                // "(1 Item) ?", and 3 gives "(3 Items) ?".
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this);
                builder.setTitle("Delete");
                int selected = imageAdapter.getSelectedCount();
                builder.setMessage("Are you sure to delete (" + selected + ((selected > 1) ? " Items) ?" : " Item) ?"));

                // One local listener variable serves both buttons; each value is passed to its
                // setter before the next assignment.
                listener = DismissDialogListener.INSTANCE;
                builder.setNegativeButton("Cancel", listener);
                // The confirm listener receives this callback and the current mode.
                listener = new DialogConfirmListener(this, mode);
                builder.setPositiveButton("Delete", listener);
                builder.show();

            } else {
                return false;
            }
            return true;
        }

        /**
         * Inflates the same contextual menu each time a selection mode starts.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.main_menu, menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The current colour is saved before being overridden, so onDestroyActionMode can
                // restore it when selection ends; onCreateActionMode must run before it.
                savedStatusBarColor = getWindow().getStatusBarColor();
                getWindow().setStatusBarColor(Color.parseColor("#2196F3"));
            }//Status bar color change
            return true;
        }

        /**
         * Ends selection. It restores the colour saved in onCreateActionMode, clears every
         * selection mark, redraws the grid and drops actionMode.
         */
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(savedStatusBarColor);
            }//Status back to default
            imageAdapter.notifyDataSetChanged();
            imageAdapter.selectedItems.clear();
            imageAdapter.notifyDataSetChanged();
            // Setting the field back to null makes the next toggle start a new mode instead of
            // reusing the finished one.
            actionMode = null;

        }

        /**
         * Returning false tells the framework the menu was not changed on invalidate.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

    /**
     * Re-encodes each given path as a JPEG at the chosen quality into the output folder, then
     * shows a summary of byte totals. It shows a progress dialog that touch and Back cannot close;
     * its own cancel button gets a ClickDispatcher that holds the task. The size totals are fields
     * written on the background thread and read in onPostExecute or onCancelled on the UI thread
     * afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class CompressTask extends AsyncTask<Object, Object, Object> {
        public final ImageItemShow outer = ImageItemShow.this;
        /**
         * Running byte totals. originalSize adds source file lengths and compressedSize adds
         * output file lengths, both only for images that decoded.
         */
        public long compressedSize = DEFAULT_POSITION, originalSize = DEFAULT_POSITION;
        /**
         * totalCount is fixed at construction. remainingCount drops by one on each progress
         * update, and completedCount holds its value from just before that drop.
         */
        public int completedCount, totalCount, remainingCount;
        public ProgressBar progressBar;
        public AdView adViewProcessing;
        public ProgressDialog progressDialog;
        public int quality;
        public AppCompatTextView progressText, remainingText;

        /**
         * Creates the ProgressDialog here, so the task must be constructed on the UI thread with a
         * live activity.
         */
        public CompressTask(int itemsSize, int compressQuality) {
            progressDialog = new ProgressDialog(ImageItemShow.this, R.style.AlertD);
            quality = compressQuality;
            totalCount = itemsSize;
            remainingCount = itemsSize;
        }

        /**
         * Inflates the processing layout, labels the item count (1 gives "1 Image", 5 gives "5
         * Images"), loads the ad and shows the dialog before any work starts.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.processing_dialog, null);
            progressBar = view.findViewById(R.id.progress_bar);
            AppCompatTextView totalItems = view.findViewById(R.id.totalItems);
            remainingText = view.findViewById(R.id.totalItemsMinus);
            adViewProcessing = view.findViewById(R.id.adViewProcessing);
            progressText = view.findViewById(R.id.progress_text);
            Button cancelProcess = view.findViewById(R.id.reduceCancelButton);
            totalItems.setText("" + totalCount + ((totalCount > 1) ? " Images" : " Image"));

            MobileAds.initialize(ImageItemShow.this, VideoModeListener.IMAGE_MODE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adViewProcessing.loadAd(adRequest);//LOAD

            // Incrementing by zero leaves the secondary progress unchanged.
            progressBar.incrementSecondaryProgressBy(zeroValue); //increment initial one
            progressBar.setMax(100); // Maximum Progress,  100
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The custom view is set after show(), so it replaces the default content that
            // ProgressDialog builds when shown.
            progressDialog.setContentView(view);
            cancelProcess.setOnClickListener(new ClickDispatcher(CompressTask.this));
        }



        /**
         * Runs on the UI thread in place of onPostExecute once the task was cancelled. It
         * dismisses the progress dialog and shows the same summary built from the partial totals,
         * plus a toast.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The totals include the image that was in progress at cancel time, because the loop
            // adds its sizes before it checks isCancelled.
            String saved = formatFileSize(ImageItemShow.this, originalSize);
            String saved2 = formatFileSizeCompact(ImageItemShow.this, compressedSize);

            AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.recuded_dialog, null);
            builder.setView(view);
            TextView totalOriginal = view.findViewById(R.id.totalOriginalSize);
            TextView totalReduced = view.findViewById(R.id.totalReducedSize);
            TextView totalSaved = view.findViewById(R.id.totalSavedSize);
            Button done = view.findViewById(R.id.done);
            totalOriginal.setText("Total Original Size:  " + saved);
            totalReduced.setText("Total Resized Size:  " + saved2);
            totalSaved.setText(formatSavedSize(ImageItemShow.this, originalSize, compressedSize));

            AdView adView = view.findViewById(R.id.adViewReducedAlert);
            MobileAds.initialize(ImageItemShow.this, ImagesModeListener.IMAGE_MODE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);//Load

            AlertDialog d = builder.create();
            // The dialog is styled, then handed with the task to ShowCompressedDialog, which is
            // posted to the UI thread.
            DialogStyler.applyDialogStyle(0, d.getWindow(), d, true);
            runOnUiThread(new ShowCompressedDialog(CompressTask.this, d));
            done.setOnClickListener(new DialogDismissListener(d, 1));
            Toast.makeText(ImageItemShow.this, "Process Cancelled !", Toast.LENGTH_SHORT).show();
        }


        /**
         * Expects the first argument to be the ArrayList of source paths; the cast is unchecked.
         * It returns the final compressedSize.
         */
        @SafeVarargs
        @Override
        public final Object doInBackground(Object... data) {
            ArrayList<String> paths = ((ArrayList<String>[]) data)[DEFAULT_POSITION];
            // Every image is written into this single folder.
            String save_path = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File save_folder = new File(save_path);
            // mkdirs also returns false when the folder already exists, so the folder may already
            // be present at this point.
            if (!save_folder.mkdirs()) {
                save_folder.mkdirs();
            }
            int selectedImage = DEFAULT_POSITION;
            while (selectedImage < paths.size()) {
                // Full-size decode. It yields null for unreadable or non-image files, which are
                // skipped with no progress update and no size added.
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(selectedImage));//Decoding bitmap
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // The EXIF rotation is applied to the pixels, because the JPEG that
                    // Bitmap.compress writes has no orientation tag. A 90 degree source therefore
                    // comes out stored upright.
                    int rotation = ImageItemShow.getExifRotation(paths.get(selectedImage));
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, DEFAULT_POSITION, DEFAULT_POSITION, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // The output name comes from the sanitized source file name, passed to
                    // FileNameBuilder with a .jpg suffix.
                    String imageName = FileNameSanitizer.sanitize(new File(paths.get(selectedImage)).getName());
                    File file = new File(save_folder, FileNameBuilder.build(imageName, ".jpg"));
                    Log.d("Done", "A " + file.getAbsolutePath());
                    // Read before the write, which replaces a source already in the output folder.
                    long originalImageSize = new File(paths.get(selectedImage)).length();
                    // try-with-resources closes the stream. A write failure is only printed, and
                    // the loop still adds whatever length the output file has afterwards.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        out.flush();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    originalSize = originalSize + originalImageSize;
                    // UPDATING IMAGES
                    publishProgress(new Integer[]{selectedImage});
                    // The scan broadcast lets the media index pick up the new file.
                    ImageItemShow.scanMediaFile(ImageItemShow.this, file.getAbsolutePath());
                    File image = new File(file.getAbsolutePath());
                    long fileSize = image.length();
                    compressedSize = compressedSize + fileSize;
                    // Cancellation is checked only after a file is written and counted, so the
                    // current image is always finished first.
                    if (isCancelled()) {
                        break;
                    }
                    selectedImage++;
                } else {
                    Log.d("Done", "Null");
                    selectedImage++;
                }
            }
            return compressedSize;
        }


        /**
         * Dismisses the progress dialog, then builds the summary dialog with the original total,
         * the new total and their difference from formatSavedSize.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Object object) {
            // The result is the compressedSize returned by doInBackground, boxed as a Long.
            super.onPostExecute((Long) object);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // formatFileSize and formatFileSizeCompact use the same arithmetic, so both lines use
            // the same units rule.
            String saved = formatFileSize(ImageItemShow.this, originalSize);
            String saved2 = formatFileSizeCompact(ImageItemShow.this, compressedSize);
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.recuded_dialog, null);
            builder.setView(view);
            TextView totalOriginal = view.findViewById(R.id.totalOriginalSize);
            TextView totalReduced = view.findViewById(R.id.totalReducedSize);
            TextView totalSaved = view.findViewById(R.id.totalSavedSize);
            Button done = view.findViewById(R.id.done);
            totalOriginal.setText("Total Original Size:  " + saved);
            totalReduced.setText("Total Resized Size:  " + saved2);
            totalSaved.setText(formatSavedSize(ImageItemShow.this, originalSize, compressedSize));

            AdView adView = view.findViewById(R.id.adViewReducedAlert);
            MobileAds.initialize(ImageItemShow.this, ImageShowListener.INSTANCE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);//Load

            AlertDialog d = builder.create();
            DialogStyler.applyDialogStyle(0, d.getWindow(), d, true);
            // The styled dialog is passed with the task to ExecRunnable, which is posted to the UI
            // thread.
            runOnUiThread(new ExecRunnable(this, d));
            done.setOnClickListener(new DismissClickListener(d, 2));
        }


        /**
         * values[0] is the index of the image just written. With totalCount 4, indexes 0 to 3 give
         * 0, 25, 50 and 75 percent, and the count label shows 4, 3, 2 and 1. Any exception in
         * here, including a division by a zero totalCount, is caught and logged.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(Object[] data) {
            Integer[] values = (Integer[]) data;
            super.onProgressUpdate(values);
            try {
                int progress = (values[DEFAULT_POSITION] * 100) / totalCount;
                completedCount = remainingCount--;
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                remainingText.setText(completedCount + " /");
            } catch (Exception e) {
                Log.d("Done", "Progress  :Null");
            }
        }

    }

    /**
     * Same pipeline as CompressTask, but each rotated image is scaled down by scale in both
     * dimensions and written at a fixed quality of 79. Its own cancel button gets a
     * MultiClickListener holding the task.
     */
    @SuppressLint("StaticFieldLeak")
    public class ResolutionTask extends AsyncTask<Object, Object, Object> {
        public final ImageItemShow outer = ImageItemShow.this;
        /**
         * Divisor for width and height; for example, 2 halves both sides, and a value below 1
         * enlarges the image.
         */
        public float scale;
        public long compressedSize = DEFAULT_POSITION, originalSize = DEFAULT_POSITION;
        public int completedCount, totalCount, remainingCount;
        public ProgressBar progressBar;
        public AdView adViewProcessing;
        public ProgressDialog progressDialog;
        public AppCompatTextView progressText, remainingText;

        /**
         * Creates its ProgressDialog here, so it must be constructed on the UI thread.
         */
        public ResolutionTask(int itemsNumber, float scale) {
            progressDialog = new ProgressDialog(ImageItemShow.this, R.style.AlertD);
            this.scale = scale;
            totalCount = itemsNumber;
            remainingCount = itemsNumber;
        }


        /**
         * Same dialog setup as CompressTask, with the wait text changed for resolution work.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.processing_dialog, null);
            progressBar = view.findViewById(R.id.progress_bar);
            AppCompatTextView totalItems = view.findViewById(R.id.totalItems);
            AppCompatTextView wait = view.findViewById(R.id.wait);
            wait.setText("Changing Resolution Please Wait...");
            remainingText = view.findViewById(R.id.totalItemsMinus);
            adViewProcessing = view.findViewById(R.id.adViewProcessing);
            progressText = view.findViewById(R.id.progress_text);
            Button cancelProcess = view.findViewById(R.id.reduceCancelButton);
            totalItems.setText("" + totalCount + ((totalCount > 1) ? " Images" : " Image"));

            MobileAds.initialize(ImageItemShow.this, ConstantEventHandler.INSTANCE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adViewProcessing.loadAd(adRequest);//LOAD

            progressBar.incrementSecondaryProgressBy(zeroValue); //increment initial one
            progressBar.setMax(100); // Maximum Progress,  100

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(view);
            cancelProcess.setOnClickListener(new MultiClickListener(ResolutionTask.this));
        }


        /**
         * Expects the first argument to be the ArrayList of source paths and returns the final
         * compressedSize.
         */
        @SafeVarargs
        @Override
        public final Object doInBackground(Object... data) {
            ArrayList<String> paths = ((ArrayList<String>[]) data)[DEFAULT_POSITION];
            String save_path = PathAppender.append(new StringBuilder(), "/Pictures/ImagIN");
            File save_folder = new File(save_path);
            if (!save_folder.mkdirs()) {
                save_folder.mkdirs();
            }
            int selectedImage = DEFAULT_POSITION;

            while (selectedImage < paths.size()) {
                // The output file is named before decoding here, so undecodable sources still get
                // a name, but nothing is written for them.
                String imageName = FileNameSanitizer.sanitize(new File(paths.get(selectedImage)).getName());
                File file = new File(save_folder, FileNameBuilder.build(imageName, ".jpg"));
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(selectedImage));//Decoding bitmap
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    int rotation = ImageItemShow.getExifRotation(paths.get(selectedImage));
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, DEFAULT_POSITION, DEFAULT_POSITION, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Target size is the rotated size divided by scale. For 4000x3000 with scale 2
                    // that is 2000x1500, so the matrix scales by 0.5 on each axis.
                    float width = ((float) bitmap.getWidth()) / scale;
                    float height = ((float) bitmap.getHeight()) / scale;
                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    Matrix resizedMatrix = new Matrix();
                    resizedMatrix.postScale(width / ((float) originalWidth), height / ((float) originalHeight));
                    // filter is false, so scaling samples pixels without bilinear filtering.
                    bitmap = Bitmap.createBitmap(bitmap, DEFAULT_POSITION, DEFAULT_POSITION, originalWidth, originalHeight, resizedMatrix, false);
                    // Read before the write, which replaces a source already in the output folder.
                    long originalImageSize = new File(paths.get(selectedImage)).length();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The quality is fixed at 79; this task ignores the compressQuality field.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 79, out);
                        out.flush();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    originalSize = originalSize + originalImageSize;
                    // UPDATING IMAGES
                    publishProgress(new Integer[]{selectedImage});
                    ImageItemShow.scanMediaFile(ImageItemShow.this, file.getAbsolutePath());
                    File image = new File(file.getAbsolutePath());
                    long fileSize = image.length();
                    compressedSize = compressedSize + fileSize;
                    if (isCancelled()) {
                        break;
                    }
                    selectedImage++;
                } else {
                    Log.d("Done", "Null");
                    selectedImage++;
                }
            }
            return compressedSize;
        }


        /**
         * Same summary flow as CompressTask, passing the dialog to DispatchRunnable on the UI
         * thread.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute((Long) object);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String saved = formatFileSize(ImageItemShow.this, originalSize);
            String saved2 = formatFileSizeCompact(ImageItemShow.this, compressedSize);
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.recuded_dialog, null);
            builder.setView(view);
            TextView totalOriginal = view.findViewById(R.id.totalOriginalSize);
            TextView totalReduced = view.findViewById(R.id.totalReducedSize);
            TextView totalSaved = view.findViewById(R.id.totalSavedSize);
            Button done = view.findViewById(R.id.done);
            totalOriginal.setText("Total Original Size:  " + saved);
            totalReduced.setText("Total Resized Size:  " + saved2);
            totalSaved.setText(formatSavedSize(ImageItemShow.this, originalSize, compressedSize));

            AdView adView = view.findViewById(R.id.adViewReducedAlert);
            MobileAds.initialize(ImageItemShow.this, ConstantEventHandler.INSTANCE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);//Load

            AlertDialog d = builder.create();
            DialogStyler.applyDialogStyle(0, d.getWindow(), d, true);
            runOnUiThread(new DispatchRunnable(this, d));
            done.setOnClickListener(new DialogDismissListener(d, 2));
        }

        /**
         * Runs in place of onPostExecute after cancellation, showing the partial totals; the
         * cancelled image's sizes are already included.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                String saved = formatFileSize(ImageItemShow.this, originalSize);
                String saved2 = formatFileSizeCompact(ImageItemShow.this, compressedSize);

                AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.recuded_dialog, null);
                builder.setView(view);
                TextView totalOriginal = view.findViewById(R.id.totalOriginalSize);
                TextView totalReduced = view.findViewById(R.id.totalReducedSize);
                TextView totalSaved = view.findViewById(R.id.totalSavedSize);
                Button done = view.findViewById(R.id.done);
                totalOriginal.setText("Total Original Size:  " + saved);
                totalReduced.setText("Total Resized Size:  " + saved2);
                totalSaved.setText(formatSavedSize(ImageItemShow.this, originalSize, compressedSize));

                AdView adView = view.findViewById(R.id.adViewReducedAlert);
                MobileAds.initialize(ImageItemShow.this, ConstantEventHandler.INSTANCE);//Request
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);//Load

                AlertDialog d = builder.create();
                // Unlike the other summaries, this one sets a transparent background and
                // cancelable flag directly instead of calling DialogStyler.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setCancelable(true);
                runOnUiThread(new ExecRunnable(this, d));
                done.setOnClickListener(new DismissClickListener(d, 3));
                Toast.makeText(ImageItemShow.this, "Process Cancelled !", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // the summary dialog is skipped if it cannot be built
            }
        }



        /**
         * Same progress formula as CompressTask: index * 100 / totalCount, with the
         * remaining-count label dropping by one per update.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(Object[] data) {
            Integer[] values = (Integer[]) data;
            super.onProgressUpdate(values);
            try {
                int progress = (values[DEFAULT_POSITION] * 100) / totalCount;
                completedCount = remainingCount--;
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                remainingText.setText(completedCount + " /");
            } catch (Exception e) {
                // progress views may not be ready
            }
        }

    }

    /**
     * Zero, passed to incrementSecondaryProgressBy in both processing dialogs.
     */
    public static final int zeroValue = 0;

    /**
     * Sums the byte lengths of the selected files off the UI thread. It then shows a dialog with
     * the total size, the count, and the folder of the first selected path.
     */
    @SuppressLint("StaticFieldLeak")
    public class DetailsTask extends AsyncTask<ArrayList<String>, Object, Object> {
        public final ImageItemShow outer = ImageItemShow.this;
        public int selectedCount;
        /**
         * Accumulated on the background thread and read only in onPostExecute.
         */
        public long totalSize = DEFAULT_POSITION;

        public DetailsTask(int selectedCount) {
            this.selectedCount = selectedCount;
        }

        /**
         * Needs a non-empty list, since get(0) on an empty one throws. A file that does not exist
         * adds 0, because File.length returns 0 for it.
         */
        @SafeVarargs
        @Override
        public final Object doInBackground(ArrayList<String>... paths) {
            ArrayList<String> selectedPaths = paths[DEFAULT_POSITION];
            for (int i = 0; i < selectedPaths.size(); i++) {
                File imageToCompress = new File(selectedPaths.get(i));
                long originalImageSize = imageToCompress.length();
                totalSize = totalSize + originalImageSize;
            }

            // Only the first path is passed on; the dialog's folder and path lines describe that
            // file alone.
            return paths[DEFAULT_POSITION].get(DEFAULT_POSITION);
        }

        /**
         * Builds and shows the details dialog on the UI thread with the summed size.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Object object) {
            String path = (String) object;
            super.onPostExecute(path);
            String saved = formatFileSize(ImageItemShow.this, totalSize);
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageItemShow.this, R.style.AlertD);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.details_dialog, null);
            builder.setView(view);
            TextView totalOriginal = view.findViewById(R.id.totalSize);
            TextView totalImages = view.findViewById(R.id.totalImages);
            TextView folder = view.findViewById(R.id.folder);
            TextView path_Display = view.findViewById(R.id.imagePath);
            Button done = view.findViewById(R.id.close);
            totalOriginal.setText("Total Size  : " + saved);
            // Picks the singular or plural label: 1 gives "Selected Image  : 1".
            totalImages.setText((selectedCount > 1) ? "Selected Images  : " + selectedCount : "Selected Image  : " + selectedCount);
            File fileName = new File(path);
            // getParentFile is null for a bare file name with no directory part.
            final File folderName = fileName.getParentFile();
            assert folderName != null;
            folder.setText("Folder  : " + folderName.getName());
            // Shows the parent directory of the first selected file, not of every selection.
            path_Display.setText("Path  : " + new File(path).getParent());
            AdView adView = view.findViewById(R.id.adViewDetailsAlert);

            MobileAds.initialize(ImageItemShow.this, ImageItemCounterInitCallback.INSTANCE);//Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);//Load

            AlertDialog d = builder.create();
            DialogStyler.applyDialogStyle(0, d.getWindow(), d, true);
            runOnUiThread(new DispatchRunnable(this, d));
            done.setOnClickListener(new DismissClickListener(d, 1));

        }
    }

    /**
     * KB is sizeInBytes / 1024 with integer division, so 1536 bytes gives "1KB". MB and GB divide
     * that truncated KB value by 1024 as floats and round to two places with rounding mode 4, half
     * up. For example, 3,670,016 bytes is 3584 KB, which becomes "3.50MB". Values past 1023 MB
     * switch to GB: 1,048,000 KB is 1023.4375 MB and shows as "1.00GB".
     */
    public static String formatFileSize(ImageItemShow activity, long sizeInBytes) {
        long dividend = sizeInBytes / 1024L;
        float divisor = dividend / 1024.0f;
        // The BigDecimals are built from Float.toString, so rounding acts on the float's shortest
        // decimal form.
        String str2 = Float.toString((sizeInBytes / 1024L) / 1024.0f);
        BigDecimal bigDecimal = new BigDecimal(str2);
        bigDecimal = bigDecimal.setScale(2, 4);
        String str3 = Float.toString((((sizeInBytes / 1024L) / 1024.0f) / 1024.0f));
        BigDecimal bigDecimal2 = new BigDecimal(str3);
        bigDecimal2 = bigDecimal2.setScale(2, 4);

        if (sizeInBytes <= (1024L - 1)) {
            return sizeInBytes + "B";
        } else if (dividend <= (1024L - 1)) {
            return dividend + "KB";
        } else if (divisor <= (1024.0f - 1)) {
            return bigDecimal + "MB";
        } else {
            return bigDecimal2 + "GB";
        }
    }

    /**
     * Same arithmetic and thresholds as formatFileSize, giving identical strings for the same byte
     * count.
     */
    public static String formatFileSizeCompact(ImageItemShow activity, long sizeInBytes) {
        long dividend = sizeInBytes / 1024L;
        float divisor = dividend / 1024.0f;
        String str2 = Float.toString((sizeInBytes / 1024L) / 1024.0f);
        BigDecimal bigDecimal = new BigDecimal(str2);
        bigDecimal = bigDecimal.setScale(2, 4);
        String str3 = Float.toString((((sizeInBytes / 1024L) / 1024.0f) / 1024.0f));
        BigDecimal bigDecimal2 = new BigDecimal(str3);
        bigDecimal2 = bigDecimal2.setScale(2, 4);

        if (sizeInBytes <= (1024L - 1)) {
            return sizeInBytes + "B";
        } else if (dividend <= (1024L - 1)) {
            return dividend + "KB";
        } else if (divisor <= (1024.0f - 1)) {
            return bigDecimal + "MB";
        } else {
            return bigDecimal2 + "GB";
        }
    }

    /**
     * Formats the gap between the two totals with the same unit rules as formatFileSize, labelled
     * Saved when the original is larger and Increased otherwise. Equal totals take the Increased
     * branch and give "Total Increased Size:  0B". For example, 5,000,000 original and 2,000,000
     * reduced bytes give a 3,000,000 byte gap. That is 2929 KB after truncation, so the result is
     * "Total Saved Size:  2.86MB".
     */
    public static String formatSavedSize(ImageItemShow activity, long sizeInBytesOriginal, long sizeInBytesReduced) {
        String filesize;
        long dividend;
        float divisor;
        String str2, str3;
        if (sizeInBytesOriginal > sizeInBytesReduced) {
            dividend = (sizeInBytesOriginal - sizeInBytesReduced) / 1024L;
            divisor = dividend / 1024.0f;
            str2 = Float.toString(divisor);
            BigDecimal bigDecimal = new BigDecimal(str2);
            bigDecimal = bigDecimal.setScale(2, 4);
            str3 = Float.toString((divisor / 1024.0f));
            BigDecimal bigDecimal2 = new BigDecimal(str3);
            bigDecimal2 = bigDecimal2.setScale(2, 4);

            // The byte check uses the exact difference, so a gap under 1024 prints as whole bytes.
            if ((sizeInBytesOriginal - sizeInBytesReduced) <= (1024L - 1)) {
                filesize = "Total Saved Size:  " + (sizeInBytesOriginal - sizeInBytesReduced) + "B";
            } else if (dividend <= (1024L - 1)) {
                filesize = "Total Saved Size:  " + dividend + "KB";
            } else if (divisor <= (1024.0f - 1)) {
                filesize = "Total Saved Size:  " + bigDecimal + "MB";
            } else {
                filesize = "Total Saved Size:  " + bigDecimal2 + "GB";
            }
        } else {
            dividend = (sizeInBytesReduced - sizeInBytesOriginal) / 1024L;
            divisor = dividend / 1024.0f;
            str2 = Float.toString(divisor);
            BigDecimal bigDecimal = new BigDecimal(str2);
            bigDecimal = bigDecimal.setScale(2, 4);
            str3 = Float.toString((divisor / 1024.0f));
            BigDecimal bigDecimal2 = new BigDecimal(str3);
            bigDecimal2 = bigDecimal2.setScale(2, 4);

            if ((sizeInBytesReduced - sizeInBytesOriginal) <= (1024L - 1)) {
                filesize = "Total Increased Size:  " + (sizeInBytesReduced - sizeInBytesOriginal) + "B";
            } else if (dividend <= (1024L - 1)) {
                filesize = "Total Increased Size:  " + dividend + "KB";
            } else if (divisor <= (1024.0f - 1)) {
                filesize = "Total Increased Size:  " + bigDecimal + "MB";
            } else {
                filesize = "Total Increased Size:  " + bigDecimal2 + "GB";
            }
        }
        return filesize;
    }

    /**
     * Broadcasts a media scanner request for one file URI so the media index lists the new file.
     * Any exception from building or sending the broadcast is only logged.
     */
    public static void scanMediaFile(ImageItemShow activity, String path) {
        try {
            Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanFileIntent.setData(Uri.fromFile(new File(path)));
            activity.sendBroadcast(scanFileIntent);
        } catch (Exception e) {
            Log.d("Done", "Error");
        }
    }

    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) that the EXIF orientation tag
     * asks for. A missing file, a read error, and any other orientation value, including mirrored
     * ones, all give 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        try {
            File file = new File(imgPath);
            if (file.exists()) {
                // The tag is read with the androidx ExifInterface, while the tag name and
                // orientation constants come from the platform class.
                androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(file.getAbsolutePath());
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 0;
                }
            }

        } catch (Exception e) {
            degree = 0;
        }

        return degree;
    }

}
