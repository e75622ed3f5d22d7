/*
 * Checks the overview screen's four tiles against the fixture. Each tile must show the newest file
 * of its kind, and clicking a tile must start its grid activity. A folder holding only .nomedia
 * must show text and take no clicks. shownColor waits for a tile's drawable and samples its
 * centre, which on the solid fixture images gives the file's colour.
 */
package com.zaldanex.imagin.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaldanex.imagin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsAppActivitiesTest {

    private static int shownColor(ImageView view) throws InterruptedException {
        Drawable drawable = null;
        // Makes up to 100 tries, settling the looper for 100 ms and sleeping 50 ms after each
        // miss, since thumbnails load off the main thread.
        for (int i = 0; i < 100 && drawable == null; i++) {
            WhatsFixture.settle();
            drawable = view.getDrawable();
            if (drawable == null) Thread.sleep(50);
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel is enough because every fixture file is one solid colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertOpens(WhatsAppActivities activity, ImageView tile, Class<?> grid) {
        tile.performClick();
        // The started intent must name that tile's grid activity class.
        assertEquals(grid.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesShowNewestFileAndOpenTheirGrids() throws Exception {
        WhatsFixture.make(true);
        WhatsAppActivities activity = Robolectric.buildActivity(WhatsAppActivities.class).setup().get();

        // Each expected colour is the newest file in the WA folder of its kind. For example, RED
        // is p_new (3000 s), not the newer bp (5000 s) or ap (4000 s) in other folders, nor
        // .nomedia.
        assertEquals(Color.YELLOW, shownColor(activity.imageViewPrivateVideos));
        // DKGRAY is sv_new (2000 s) over sv_old; msv, at 3000 s, sits in another folder.
        assertEquals(Color.DKGRAY, shownColor(activity.imageViewSentVideos));
        assertEquals(Color.RED, shownColor(activity.imageViewPrivateImages));
        assertEquals(Color.MAGENTA, shownColor(activity.imageViewSentImages));

        assertOpens(activity, activity.imageViewPrivateVideos, WhatAppPVideosActivity.class);
        assertOpens(activity, activity.imageViewSentVideos, WhatAppSVideosActivity.class);
        assertOpens(activity, activity.imageViewPrivateImages, WhatAppPImagesActivity.class);
        assertOpens(activity, activity.imageViewSentImages, WhatAppSImagesActivity.class);

        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFolderTileShowsTextAndHasNoClick() throws Exception {
        // Without sent videos, that folder holds only .nomedia, so it counts as empty.
        WhatsFixture.make(false);
        WhatsAppActivities activity = Robolectric.buildActivity(WhatsAppActivities.class).setup().get();

        assertEquals(activity.getString(R.string.empty_folder), activity.textViewSentVideos.getText().toString());
        // The empty tile gets no click listener, while a filled one does.
        assertFalse(activity.imageViewSentVideos.hasOnClickListeners());
        assertTrue(activity.imageViewPrivateVideos.hasOnClickListeners());
    }
}
