/*
 * Draws a `DrawerArrowDrawable` at progress 0 and at progress 1 into bitmaps of its intrinsic
 * size. It then checks that each drawing has visible pixels and that the two drawings differ.
 */
package drawer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really rasterize onto the canvas, so the bitmaps hold
 * real pixels that `sameAs` can compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerArrowDrawableTest {
    private static Bitmap draw(DrawerArrowDrawable drawable, float progress) {
        int size = drawable.getIntrinsicWidth();
        // The bitmap is square with side equal to the intrinsic width, and the bounds match it, so
        // the whole drawable lands inside it.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.setProgress(progress);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void barsAndArrowDrawDifferently() {
        DrawerArrowDrawable drawable = new DrawerArrowDrawable(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        assertTrue(drawable.getIntrinsicWidth() > 0);
        Bitmap bars = draw(drawable, 0f);
        Bitmap arrow = draw(drawable, 1f);
        // A freshly created ARGB_8888 bitmap is all transparent, so matching it would mean nothing
        // was drawn.
        Bitmap blank = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        assertFalse(bars.sameAs(blank));
        assertFalse(arrow.sameAs(blank));
        assertFalse(bars.sameAs(arrow));
    }
}
