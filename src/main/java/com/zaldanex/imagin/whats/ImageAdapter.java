/*
 * Backs a RecyclerView grid of image files with multi-selection, deletion and sharing.
 * onBindViewHolder loads each item's filePath with Glide and reflects whether its position is in
 * selectedItems by dimming the thumbnail and showing a check mark. Each bound view gets click and
 * long-click helper listeners that capture this adapter and the position. toggleSelection,
 * selectAll and clearSelection edit selectedItems and trigger rebinds, and shareSelected reads the
 * selection back through getSelectedPositions. Selection is keyed by adapter position, so it
 * refers to whatever entry sits at that index in items.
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

import helpers.ImageItemClickListener;
import helpers.ImageItemLongClickListener;


public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference, so removals in deleteItem also shrink the list the
     * caller passed in.
     */
    public ArrayList<ImageData> items;
    /**
     * Keys are adapter positions and only selected ones are stored, because toggleSelection
     * deletes a key on deselect instead of storing false; size() is therefore the selection count.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Last position passed to toggleSelection or selectAll, or -1; binding that position or
     * calling deleteItem puts it back to -1.
     */
    public int selectedPosition = -1;
    public boolean multiSelect = true;
    public android.content.Context context;
    public ImageItemListener listener;

    public ImageAdapter(ArrayList<ImageData> items, Context context) {
        this.items = items;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching it, since RecyclerView adds the holder's view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whats_pic_holder, null, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and always builds an
        // ImageViewHolder.
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        ImageData item = items.get(position);
        // DiskCacheStrategy.ALL lets Glide keep loaded results in its disk cache, so rows scrolled
        // back into view need not be decoded again.
        Glide.with(context).asBitmap().load(item.filePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
        viewHolder.thumbnail.setActivated(selectedItems.get(position, false));
        // The final argument tags the source view, 0 for the thumbnail and 1 for the check mark,
        // and the position is fixed at bind time, so rows must be rebound when indices shift.
        viewHolder.thumbnail.setOnClickListener(new ImageItemClickListener(this, item, position, 0));
        viewHolder.thumbnail.setOnLongClickListener(new ImageItemLongClickListener(this, position, 0));

        // Holders are recycled, so both branches must set alpha and visibility; otherwise a reused
        // holder would keep the 0.45 dimming and check mark of a previously selected row.
        if (selectedItems.get(position, false)) {
            for (int i = 0; i < items.size(); i++) {
                viewHolder.thumbnail.setAlpha(0.45f);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.thumbnail.setAlpha(1.0f);
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // Binding the toggled row consumes the marker, so it survives only until that row is
        // redrawn.
        if (selectedPosition == position) {
            selectedPosition = -1;
        }

        viewHolder.checkBox.setActivated(selectedItems.get(position, false));
        viewHolder.checkBox.setOnClickListener(new ImageItemClickListener(this, item, position, 1));
        viewHolder.checkBox.setOnLongClickListener(new ImageItemLongClickListener(this, position, 1));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps keys in ascending order, so selecting position 5 and then 2 yields
     * [2, 5], not click order.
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
        // A full rebind is needed because every previously dimmed row must drop its check mark.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void deleteItem(int position) {
        String filePath = items.get(position).filePath;
        File file = new File(filePath);
        // Nothing changes unless the file exists; once it does, the row leaves the list whatever
        // delete() returns, and the media scanner runs only when delete() reported success.
        if (file.exists()) {
            boolean b = file.delete();
            items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one move up one index, so their listeners, which captured the
            // old positions, are refreshed by rebinding.
            notifyItemRangeChanged(position, items.size());
            notifyDataSetChanged();
            if (b) {
                // Scanning the now missing path lets the media store update its record of the
                // file; both callbacks do nothing.
                MediaScannerConnection.scanFile(context, new String[]{filePath, filePath}, new String[]{"image/jpg", "image/png", "image/gif", "image/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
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
            // After the loop this holds the file at the highest selected position, the only file
            // the single-share branch uses.
            fileWithinMyDir = new File(items.get(selectedItemPositions.get(i)).filePath);
        }
        // One less than the selection count: three selected gives 2 and takes the SEND_MULTIPLE
        // branch, one selected gives 0 and takes the single SEND branch.
        int size = selectedItemPositions.size() - 1;
        if (size >= 1) {
            try {
                for (String file : fileNames) {
                    File fileURI = new File(String.valueOf(file));
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app; getUriForFile throws for files outside
                    // that provider's configured paths, which the catch turns into a toast.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileURI);
                    uris.add(uri);
                }
                Log.d("my", "Uris:" + uris);
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("image/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                intent.setFlags(3);
                context.startActivity(Intent.createChooser(intent, "Sharing Images"));
            } catch (Exception e) {
                Toast.makeText(context, "Could not share ", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                // The URI is also put in ClipData so the intent's flags apply to it when the
                // chooser passes it on.
                intent.setClipData(ClipData.newRawUri("Picture", uri));
                intent.setFlags(3);
                context.startActivity(Intent.createChooser(intent, "Sharing Image "));
            } catch (Exception e) {
                Toast.makeText(context, "Could not share", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Selects indices 0 to n-1 of the list passed in: with 4 entries keys 0 to 3 become true and
     * selectedPosition ends at 3.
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
     * Flips membership of one position, then rebinds only that row so its dimming and check mark
     * follow.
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
     * Callback contract for a host: a click reports the image path, its position and the backing
     * list, a long click only the position.
     */
    public interface ImageItemListener {
        void onItemClick(String imagePath, int position, ArrayList<ImageData> items);

        void onItemLongClick(int position);
    }

    /**
     * Caches the thumbnail and check-mark views, looked up once per holder instead of on every
     * bind.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;
        public AppCompatImageView checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.folderPicWhatApp);
            checkBox = itemView.findViewById(R.id.checkboxIdPS);
        }
    }
}
