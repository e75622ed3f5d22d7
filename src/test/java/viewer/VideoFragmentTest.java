/*
 * Tests the full-screen video view opened from the personal-videos grid. Tapping the first cell
 * puts a `VideoFragment` into the `fullVideo` container with the player on that file. The first
 * test presses repeat, rotate, share, save and back in turn, and checks the player, the activity,
 * the started intent, the copied file, the toast and the broadcast. The second test blocks the
 * save folder and checks the failure toast.
 */
package viewer;

import static com.zaldanex.imagin.whats.WhatsFixture.cell;
import static com.zaldanex.imagin.whats.WhatsFixture.settle;
import static com.zaldanex.imagin.whats.WhatsFixture.shared;
import static com.zaldanex.imagin.whats.WhatsFixture.stream;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.zaldanex.imagin.R;
import com.zaldanex.imagin.whats.WhatAppPVideosActivity;
import com.zaldanex.imagin.whats.WhatsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * `getDrawable` returns a new `Drawable` on each call, so the comparison uses constant states,
     * which are equal for drawables loaded from the same resource.
     */
    private static void assertIcon(int resId, VideoFragment fragment) {
        assertEquals(fragment.requireContext().getDrawable(resId).getConstantState(),
                fragment.repeatButton.getDrawable().getConstantState());
    }

    @Test
    public void tappedVideoPlaysAndItsButtonsWork() throws Exception {
        WhatsFixture.make(false);
        WhatAppPVideosActivity grid = Robolectric.buildActivity(WhatAppPVideosActivity.class).setup().get();
        // Item 0 is the file that tapping cell 0 opens, so its path must reach the player.
        File video = new File(grid.videoItems.get(0).filePath);
        cell(grid.findViewById(R.id.recycler_view_whats_app_pv), 0, R.id.openVideo).performClick();
        settle();
        VideoFragment fragment = (VideoFragment) grid.getSupportFragmentManager().findFragmentById(R.id.fullVideo);
        assertEquals(video.getAbsolutePath(), fragment.player.mediaPath);
        assertTrue(fragment.player.playing);

        // Repeat toggles between two modes: the first press sets the player's `G()` to 2 with the
        // repeat-one icon, and the second sets it back to 0 with the plain repeat icon.
        fragment.repeatButton.performClick();
        assertEquals(2, fragment.player.G());
        assertIcon(R.drawable.exo_controls_repeat_one, fragment);
        fragment.repeatButton.performClick();
        assertEquals(0, fragment.player.G());
        assertIcon(R.drawable.ic_baseline_repeat_24, fragment);

        // Rotate alternates the requested orientation, first to landscape and then back to
        // portrait.
        fragment.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, grid.getRequestedOrientation());
        fragment.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, grid.getRequestedOrientation());

        fragment.requireView().findViewById(R.id.videoShare).performClick();
        Intent send = shared(grid);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The share covers only the open video, v_new.mp4, as a single `ACTION_SEND` stream.
        assertTrue(stream(send).getPath().endsWith("/v_new.mp4"));

        fragment.requireView().findViewById(R.id.videoSave).performClick();
        // Save copies the file under the fixture root into Pictures/WhatsAppHidden with the same
        // name, and the bytes are compared in full.
        File saved = new File(WhatsFixture.root(), "Pictures/WhatsAppHidden/v_new.mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // `get(0)` expects the media-scanner broadcast to be the first one the application sent in
        // this test.
        Intent scan = shadowOf(grid.getApplication()).getBroadcastIntents().get(0);
        // Joining action and data puts both values into one comparison.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + " " + Uri.fromFile(saved), scan.getAction() + " " + scan.getData());

        // Back removes the fragment and stops the player, but leaves the grid activity running.
        fragment.requireView().findViewById(R.id.videoBack).performClick();
        settle();
        assertNull(grid.getSupportFragmentManager().findFragmentById(R.id.fullVideo));
        assertFalse(fragment.player.playing);
        assertFalse(grid.isFinishing());
    }

    @Test
    public void saveThatCannotBeWrittenSaysSo() throws Exception {
        WhatsFixture.make(false);
        // The save folder cannot be made where a file named Pictures stands.
        assertTrue(new File(WhatsFixture.root(), "Pictures").createNewFile());
        // The activity is built only after the blocking file exists, so the save attempt meets it.
        WhatAppPVideosActivity grid = Robolectric.buildActivity(WhatAppPVideosActivity.class).setup().get();
        cell(grid.findViewById(R.id.recycler_view_whats_app_pv), 0, R.id.openVideo).performClick();
        settle();
        VideoFragment fragment = (VideoFragment) grid.getSupportFragmentManager().findFragmentById(R.id.fullVideo);
        fragment.requireView().findViewById(R.id.videoSave).performClick();
        // A failed write is reported through the toast, and no exception escapes the click.
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
    }
}
