package listeners;

import androidx.recyclerview.widget.RecyclerView;

import model.ImageItem;

import java.util.ArrayList;

/**
 * Clicks on the main screen's grids: a picture cell or a folder cell.
 */
public interface ItemClickListener {
    void onImageClick(RecyclerView.ViewHolder holder, int position, ArrayList<ImageItem> allTitles);

    void onFolderClick(String path, String folder);
}
