/*
 * Turns each ImageFolder into a grid cell: Glide loads the folder's newest picture center-cropped,
 * and the name goes into the text view. The click handler is an ActionClickListener built from
 * this adapter and a Pair of the folder's path and name. The folders list is read by position, so
 * changes to it show up after the adapter is notified.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldanex.imagin.R;

import app.imagin.handlers.ActionClickListener;

import listeners.ItemClickListener;
import models.ImageFolder;

import java.util.ArrayList;

/**
 * The main screen's folder grid: each cell shows a folder's newest picture and its name; a tap
 * calls onFolderClick with the folder's path and name.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    /**
     * Held as given; the grid reads this same list on every bind.
     */
    public final ArrayList<ImageFolder> folders;
    public final Context context;
    public final ItemClickListener listener;

    public FolderAdapter(ArrayList<ImageFolder> folders, Context context, ItemClickListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the cell the parent's layout
        // params; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final ImageFolder folder = folders.get(position);
        Glide.with(context).load(folder.imagePath).centerCrop().into(holder.folderImage);
        holder.folderName.setText(folder.name);
        // A new listener is made on each bind, so a recycled holder carries the path and name of
        // the folder it now shows.
        holder.itemView.setOnClickListener(new ActionClickListener(this, new Pair<>(folder.path, folder.name)));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView folderImage;
        public final TextView folderName;

        public FolderHolder(View itemView) {
            super(itemView);
            folderImage = itemView.findViewById(R.id.folderImage);
            folderName = itemView.findViewById(R.id.folderName);
        }
    }
}
