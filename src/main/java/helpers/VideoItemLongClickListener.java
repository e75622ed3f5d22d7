package helpers;

import android.view.View;

import com.zaldanex.imagin.whats.VideoAdapter;

/**
 * A long press on a cell of the video grid (kind tells the cell's view apart; each acts the same):
 * hands the position to the adapter's listener and consumes the press.
 */
public final class VideoItemLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final int position;
    public final int kind;

    public VideoItemLongClickListener(VideoAdapter adapter, int position, int kind) {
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
