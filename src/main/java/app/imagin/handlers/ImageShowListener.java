package app.imagin.handlers;

import com.zaldanex.imagin.ImageItemShow;

/**
 * Stateless; the single shared INSTANCE serves every caller.
 */
public final class ImageShowListener implements h6.c_2 {

    public static final ImageShowListener INSTANCE = new ImageShowListener();

    @Override
    public final void a( h6.b_2 result) {
        int zeroValue = ImageItemShow.CompressTask.zeroValue;
    }
}
