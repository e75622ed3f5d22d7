package model;

import android.net.Uri;

import java.io.File;

/**
 * One picture of a folder as the folder screen lists it from MediaStore.
 */
public class ImageItem {
    public String displayName;
    public String path;
    public String size;
    public String mimeType;
    public String extension;
    public Uri uri;
    public File file;

    public String getMimeType() {
        return mimeType;
    }
}
