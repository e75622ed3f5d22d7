package listener;

import java.util.ArrayList;

import adapter.ImageAdapter;
import model.ImageItem;

/**
 * Events of the folder screen's picture grid.
 */
public interface ImageEventListener {
    void onItemSelected(ImageAdapter.ItemHolder item, int position, ArrayList<ImageItem> items);

    void onFolderChanged(String folderPath, String folderName);
}
