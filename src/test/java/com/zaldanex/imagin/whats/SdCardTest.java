/*
 * Runs the media scans with getExternalFilesDirs shadowed to list an emulated primary volume, a
 * card and an unavailable volume. setUp builds the usual fixture on shared storage, then adds one
 * file of each kind under the card's copy of the media folders. The test checks that the storage
 * root resolves to the card and that each static loader or scanner includes the card file. It also
 * checks that each of the four grid activities lists that file.
 */
package com.zaldanex.imagin.whats;

import static com.zaldanex.imagin.whats.WhatsFixture.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

import app.media.scan.PrivateImagesLoader;
import app.media.scan.SentImagesLoader;
import app.media.scan.SentVideoScanner;
import app.media.scan.StorageRootFinder;

/** The WhatsApp scans on a phone with emulated shared storage and a memory card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardTest.Volumes.class)
public class SdCardTest {

    /** The app's files folder on each volume, as a phone lists them. */
    @Implements(className = "android.app.ContextImpl")
    public static class Volumes extends ShadowContextImpl {
        /**
         * Set in setUp before any activity is built. The shadow hands this same array back for any
         * type argument.
         */
        static File[] dirs;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // Returned as is, including the null entry, so code reading it must cope with a
            // missing volume.
            return dirs;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Builds the shared-storage fixture without sent videos.
        WhatsFixture.make(false);
        String files = "Android/data/com.zaldanex.imagin/files";
        // An emulated primary volume, a card, and a volume that is not available (null).
        Volumes.dirs = new File[]{new File(WhatsFixture.root(), "emulated/0/" + files),
                new File(WhatsFixture.root(), "card/" + files), null};
        // The card files mirror the primary layout under card/, one file per folder kind.
        WhatsFixture.put("card/" + WhatsFixture.WA + "WhatsApp Images/Private", "card_p.jpg", Color.RED, 1);
        WhatsFixture.put("card/" + WhatsFixture.WA + "WhatsApp Images/Sent", "card_s.jpg", Color.RED, 1);
        WhatsFixture.put("card/" + WhatsFixture.WA + "WhatsApp Video/Private", "card_v.mp4", Color.RED, 1);
        WhatsFixture.put("card/" + WhatsFixture.WA + "WhatsApp Video/Sent", "card_sv.mp4", Color.RED, 1);
    }

    @Test
    public void cardFoldersAreListedBesideTheSharedStorage() {
        WhatsAppActivities overview = Robolectric.buildActivity(WhatsAppActivities.class).setup().get();
        // The root is expected to be the card folder, the part of the card's files path above
        // Android/data.
        assertEquals(new File(WhatsFixture.root(), "card").getAbsolutePath(), StorageRootFinder.findStorageRoot());
        assertTrue(names(PrivateImagesLoader.loadPrivateImages(overview)).contains("card_p.jpg"));
        assertTrue(names(SentImagesLoader.loadSentImages(overview)).contains("card_s.jpg"));
        assertTrue(names(SentVideoScanner.listSentVideos(overview)).contains("card_sv.mp4"));

        // Each grid activity exposes its list under a different field name.
        assertTrue(names(Robolectric.buildActivity(WhatAppPImagesActivity.class).setup().get().items).contains("card_p.jpg"));
        assertTrue(names(Robolectric.buildActivity(WhatAppSImagesActivity.class).setup().get().imageList).contains("card_s.jpg"));
        assertTrue(names(Robolectric.buildActivity(WhatAppPVideosActivity.class).setup().get().videoItems).contains("card_v.mp4"));
        assertTrue(names(Robolectric.buildActivity(WhatAppSVideosActivity.class).setup().get().mediaList).contains("card_sv.mp4"));
    }
}
