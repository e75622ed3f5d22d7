package callbacks;

/** Called by the editing sheets to write the picture at a JPEG quality or at a size. */
public interface ImageSaveCallback {
    void onQualityChosen(int quality, String path);

    void onSizeChosen(int size, String path);
}
