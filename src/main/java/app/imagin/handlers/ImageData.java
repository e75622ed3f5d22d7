/*
 * Holds descriptive fields for one image and carries them between components as a Parcelable.
 * loadDimensions fills height, width and size from a file path. writeToParcel and the Parcel
 * constructor move all eleven fields in the same fixed order, and CREATOR lets the platform
 * rebuild instances from that stream.
 */
package app.imagin.handlers;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageData implements Parcelable {
    public String displayName;
    public Uri uri;
    public String filePath;
    public String folder;
    public String album;
    public int height;
    public int width;
    public String size;
    public String date;
    public String author;
    public String description;



    // Load image dimensions from file path
    public void loadDimensions(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header, returning no bitmap but
        // filling outHeight and outWidth; the second decode repeats the same header read to take
        // the width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        height = options.outHeight;


        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options2);
        width = options2.outWidth;


        File file = new File(filePath);
        // Size is the byte length as text, for example "204800"; File.length gives 0 for a missing
        // file.
        size = String.valueOf(file.length());

        this.filePath = filePath;
    }

    // Parcelable implementation
    public ImageData() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, so a new field has to be added at the same
     * position in both.
     */
    public ImageData(Parcel in) {
        displayName = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        filePath = in.readString();
        folder = in.readString();
        album = in.readString();
        height = in.readInt();
        width = in.readInt();
        size = in.readString();
        date = in.readString();
        author = in.readString();
        description = in.readString();


    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeParcelable(uri, flags);
        dest.writeString(filePath);
        dest.writeString(folder);
        dest.writeString(album);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(size);
        dest.writeString(date);
        dest.writeString(author);
        dest.writeString(description);

    }
}
