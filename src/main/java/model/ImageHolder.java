package model;

import java.util.ArrayList;

/**
 * The one shared instance through which screens hand each other the chosen folder, and the
 * list and position of the chosen picture.
 */
public class ImageHolder {
    private static final ImageHolder INSTANCE = new ImageHolder();

    public String folderPath;
    public String folderName;
    public ArrayList images;
    public int position;

    public static ImageHolder getInstance() {
        return INSTANCE;
    }
}
