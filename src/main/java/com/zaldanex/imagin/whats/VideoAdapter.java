/*
 * Backs a RecyclerView grid of video files with multi-selection, deletion and sharing, mirroring
 * the image grid but with a play button on each row. onBindViewHolder loads a frame of each file
 * through Glide as a bitmap, wires the thumbnail, play button and check mark to helper listeners
 * tagged 0, 1 and 2, and dims selected rows. Selection lives in a SparseBooleanArray keyed by
 * adapter position; toggleSelection, selectAll and clearSelection change it and trigger rebinds.
 * shareSelected turns the selected positions into FileProvider URIs and opens a share chooser, and
 * deleteItem removes a file from disk and from the list.
 */
package com.zaldanex.imagin.whats;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.imagin.handlers.ImageData;

import helpers.VideoItemClickListener;
import helpers.VideoItemLongClickListener;


public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by reference with the caller; deleteItem removes entries from this same list.
     */
    public ArrayList<ImageData> items;
    /**
     * Only selected positions are stored as keys; deselection deletes the key, so size() counts
     * the selection.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Marks the last toggled position until that row is rebound or an item is deleted, when it
     * returns to -1.
     */
    public int selectedPosition = -1;
    public boolean multiSelect = true;
    public android.content.Context context;
    public VideoItemListener listener;

    public VideoAdapter(ArrayList<ImageData> items, Context context) {
        this.items = items;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView attaches each holder's view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whats_video_holder, null, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast only because onCreateViewHolder returns VideoViewHolder for every viewType.
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        ImageData item = items.get(position);
        // asBitmap makes Glide decode a still image from the video file for the thumbnail, cached
        // on disk under DiskCacheStrategy.ALL.
        Glide.with(context).asBitmap().load(item.filePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
        viewHolder.thumbnail.setActivated(selectedItems.get(position, false));
        // Tags distinguish the three targets, 0 thumbnail, 1 play button, 2 check mark, so one
        // listener class can act differently per view.
        viewHolder.thumbnail.setOnClickListener(new VideoItemClickListener(this, item, position, 0));
        viewHolder.thumbnail.setOnLongClickListener(new VideoItemLongClickListener(this, position, 0));
        viewHolder.playButton.setActivated(selectedItems.get(position, false));
        viewHolder.playButton.setOnClickListener(new VideoItemClickListener(this, item, position, 1));
        viewHolder.playButton.setOnLongClickListener(new VideoItemLongClickListener(this, position, 1));


        // Both branches are required since recycled holders would otherwise keep the 0.45 alpha or
        // visible check mark of an earlier row.
        if (selectedItems.get(position, false)) {
            viewHolder.thumbnail.setAlpha(0.45f);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.thumbnail.setAlpha(1.0f);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Rebinding the toggled row clears the marker.
        if (selectedPosition == position) {
            selectedPosition = -1;
        }

        viewHolder.checkBox.setActivated(selectedItems.get(position, false));
        // The check mark gets its own listeners with tag 2 so taps on it can be told apart from
        // thumbnail taps.
        viewHolder.checkBox.setOnClickListener(new VideoItemClickListener(this, item, position, 2));
        viewHolder.checkBox.setOnLongClickListener(new VideoItemLongClickListener(this, position, 2));
    }

    /**
     * Caches the three child views per holder; the check-mark id is the same one the image grid's
     * layout uses.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;
        public AppCompatImageView checkBox;
        public AppCompatImageButton playButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.folderVideoWhatApp);
            playButton = itemView.findViewById(R.id.openVideo);
            checkBox = itemView.findViewById(R.id.checkboxIdPS);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Keys come out in ascending order, e.g. selecting 7 then 3 gives [3, 7].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedPositions.add(selectedItems.keyAt(i));
        }
        return selectedPositions;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelection() {
        selectedItems.clear();
        // Every row is rebound so all dimmed rows return to full opacity.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void deleteItem(int position) {
        String filePath = items.get(position).filePath;
        File file = new File(filePath);
        // Only an existing file is handled; the row is then removed even if delete() returns
        // false, while the scanner runs only after a successful delete.
        if (file.exists()) {
            boolean b = file.delete();
            items.remove(position);
            notifyItemRemoved(position);
            // Later rows shift down by one index, and their listeners hold the old positions, so
            // they are rebound.
            notifyItemRangeChanged(position, items.size());
            notifyDataSetChanged();
            if (b) {
                // The scan tells the media store the path has changed so its listing of the video
                // can be updated; the callbacks are empty.
                MediaScannerConnection.scanFile(context, new String[]{filePath, filePath}, new String[]{"video/mp4", "video/mkv", "video/avi", "video/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            }
        }
        selectedPosition = -1;
    }

    public void shareSelected() {
        List<Integer> selectedItemPositions = getSelectedPositions();
        ArrayList<String> fileNames = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        File fileWithinMyDir = null;
        for (int i = 0; i < selectedItemPositions.size(); i++) {
            fileNames.add(items.get(selectedItemPositions.get(i)).filePath);
            // Ends as the file at the highest selected position, used by the single-share branch.
            fileWithinMyDir = new File(items.get(selectedItemPositions.get(i)).filePath);
        }
        // Count minus one: two selected gives 1 and sends multiple URIs, one selected gives 0 and
        // sends a single URI.
        int size = selectedItemPositions.size() - 1;
        if (size >= 1) {
            try {
                for (String file : fileNames) {
                    File fileURI = new File(String.valueOf(file));
                    // getUriForFile needs a FileProvider with authority package name plus
                    // ".provider" covering this path; any failure in building URIs or starting the
                    // chooser ends in the toast below.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileURI);
                    uris.add(uri);
                }
                Log.d("my", "Uris:" + uris);
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("video/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                intent.setFlags(3);
                context.startActivity(Intent.createChooser(intent, "Sharing Videos"));
            } catch (Exception e) {
                Toast.makeText(context, "Could not share ", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                // Putting the URI in ClipData as well makes the intent's flags cover it.
                intent.setClipData(ClipData.newRawUri("Video", uri));
                intent.setFlags(3);
                context.startActivity(Intent.createChooser(intent, "Sharing Video "));
            } catch (Exception e) {
                Toast.makeText(context, "Could not share", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks indices 0 to n-1 of the given list, so a list of 6 sets keys 0 to 5 and leaves
     * selectedPosition at 5; each row is rebound individually.
     */
    public void selectAll(ArrayList<ImageData> items) {
        Log.d("my", items.size() + " All");
        for (int i = 0; i < items.size(); i++) {
            selectedPosition = i;
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }
    }

    /**
     * Removes the key if present, otherwise adds it, then rebinds just that row.
     */
    public void toggleSelection(int position) {
        selectedPosition = position;
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Host-side callbacks: a click carries the path, position and list, a long click just the
     * position.
     */
    public interface VideoItemListener {
        void onItemClick(String imagePath, int position, ArrayList<ImageData> items);

        void onItemLongClick(int position);
    }
}
