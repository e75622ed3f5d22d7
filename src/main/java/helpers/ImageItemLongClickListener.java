package helpers;

import android.view.View;

import com.zaldanex.imagin.whats.ImageAdapter;

/**
 * A long press on a cell of the image grid (kind tells the cell's view apart; each acts the same):
 * hands the position to the adapter's listener and consumes the press.
 */
public final class ImageItemLongClickListener implements View.OnLongClickListener {
    public final ImageAdapter adapter;
    public final int position;
    public final int kind;

    public ImageItemLongClickListener(ImageAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.listener.onItemLongClick(position);
        return true;
    }
}
