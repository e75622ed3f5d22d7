/*
 * Shows the pictures of one folder in a grid and keeps track of which positions are selected. Each
 * bind loads the item's path through Glide and shows the check mark when selectedItems holds true
 * for that position. A tap passes the holder, the item, the holder's current position, the whole
 * list and folderName to onItemClickListener. A long press hands the position to
 * ImageItemShow.toggleSelection. Selected positions are indexes into items, so if items changes
 * without selectedItems being updated they point at other pictures.
 */
package adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.R;

import java.util.ArrayList;
import java.util.List;

import listener.ImageEventListener;
import model.ImageItem;

/**
 * The folder screen's grid of pictures, with the selection the action mode works on. A tap goes
 * to onItemClickListener; a long press toggles the picture's selection.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ItemHolder> {

    /**
     * Set by the screen that owns the grid; while it is null, taps do nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, ImageItem imageItem, int position, ArrayList<ImageItem> allImages, String foldername);
    }

    public final ArrayList<ImageItem> items;
    public final Context context;
    public final ImageEventListener listener;
    public final String folderName;
    public OnItemClickListener onItemClickListener;
    /**
     * Keys are adapter positions; a cell shows as checked only when its value is true.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public int selectedPosition = -1;
    public boolean selectAll = true;

    public ImageAdapter(ArrayList<ImageItem> items, Context context, ImageEventListener listener, String folderName) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.folderName = folderName;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.image_item_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        final ImageItem item = items.get(position);
        Glide.with(context).load(item.path).into(holder.image);
        // Positions that are not in the array read as false, so new or cleared cells stay
        // unchecked.
        holder.check.setVisibility(selectedItems.get(position, false) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it follows the holder if the list moved it.
                    onItemClickListener.onItemClick(holder, item, holder.getAdapterPosition(), items, folderName);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast works only when context is an ImageItemShow; any other context throws
                // ClassCastException. Returning true consumes the press, so no tap follows it.
                ImageItemShow.toggleSelection((ImageItemShow) context, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only redraws the cell; the caller updates selectedItems first so that onBindViewHolder shows
     * the new check state.
     */
    public void selectItem(int position) {
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /** Selected positions in ascending order. */
    public List<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        // SparseBooleanArray keeps its keys sorted, so reading keyAt in index order gives
        // ascending positions: keys stored as 7 then 2 come out as [2, 7].
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (int position : getSelectedPositions()) {
            // Paths come out in the same ascending order as the positions.
            paths.add(items.get(position).path);
        }
        return paths;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image, check;

        public ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageCell);
            check = view.findViewById(R.id.checkCell);
        }
    }
}
