package helpers;

import android.view.View;

import app.imagin.handlers.ImageData;
import com.zaldanex.imagin.whats.VideoAdapter;

/**
 * A tap on a cell of the video grid (kind tells the cell's view apart; each passes the tap on the
 * same way): hands the item's path, its position and the adapter's list to the adapter's listener.
 */
public final class VideoItemClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final ImageData item;
    public final int position;
    public final int kind;

    public VideoItemClickListener(VideoAdapter adapter, ImageData item, int position, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onItemClick(item.filePath, position, adapter.items);
    }
}
