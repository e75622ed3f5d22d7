/*
 * Covers several small dispatcher cases in a single test. Each case wraps one object in a new
 * CallbackDispatcher or TaskDispatcher and calls one method on it. The cases return subtitle
 * output buffers to two decoder pools, score a codec against a format, deliver a stored DRM error,
 * derive the refresh period and vsync offset from a display, and group event metadata rows from a
 * cursor by id. A fresh dispatcher is built for every call, so no state carries from one case to
 * the next.
 */
package app.imagin.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.view.Display;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cea.CeaDecoder;
import drm.DrmEventListener;
import mediacodec.MediaCodecInfo;
import mediacodec.MediaCodecUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import persistence.EventStore;
import player.Format;
import subtitle.SimpleSubtitleDecoder;
import subtitle.SubtitleOutputBuffer;
import video.VideoFrameReleaseHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndStorePiecesTest {
    @Test
    public void bufferPoolsCodecScoreDrmErrorVsyncOffsetAndCursorGrouping() {
        // Decoder buffer pool return: cleared, stored at the count, count raised.
        SimpleSubtitleDecoder decoder = new SimpleSubtitleDecoder(2);
        SubtitleOutputBuffer buffer = new SubtitleOutputBuffer();
        // Non-zero flags and a subtitle are set first so the test can see that returning the
        // buffer clears both.
        buffer.flags = 4;
        buffer.subtitle = "cue";
        new CallbackDispatcher(decoder).returnToPool(buffer);
        // The decoder starts with no free buffers, so the returned buffer goes into slot 0 and the
        // count rises to 1.
        assertEquals(1, decoder.availableOutputBufferCount);
        assertSame(buffer, decoder.availableOutputBuffers[0]);
        assertEquals(0, buffer.flags);
        assertNull(buffer.subtitle);
        CeaDecoder cea = new CeaDecoder();
        CeaDecoder.CeaOutputBuffer ceaBuffer = new CeaDecoder.CeaOutputBuffer();
        ceaBuffer.flags = 1;
        ceaBuffer.subtitle = "cue";
        new TaskDispatcher(cea).returnToPool(ceaBuffer);
        // CeaDecoder keeps its free buffers in a queue, so the check uses peek rather than an
        // index and a count.
        assertSame(ceaBuffer, cea.availableOutputBuffers.peek());
        assertEquals(0, ceaBuffer.flags);
        assertNull(ceaBuffer.subtitle);

        // Codec score: 1 supported, 0 not, -1 when the query throws.
        CallbackDispatcher avc = new CallbackDispatcher(new Format("video/avc"));
        assertEquals(1, avc.checkMatch(new MediaCodecInfo("video/avc")));
        assertEquals(0, avc.checkMatch(new MediaCodecInfo("video/hevc")));
        // This anonymous subclass throws from isFormatSupported so that the query-failure branch,
        // which scores -1, is reached.
        assertEquals(-1, avc.checkMatch(new MediaCodecInfo("video/avc") {
            @Override
            public boolean isFormatSupported(Format format) throws MediaCodecUtil.DecoderQueryException {
                throw new MediaCodecUtil.DecoderQueryException(new IllegalStateException());
            }
        }));

        // DRM error: the constructor's exception reaches the event dispatcher.
        Exception error = new IllegalStateException("drm");
        Exception[] delivered = new Exception[1];
        new CallbackDispatcher(error).deliverError((DrmEventListener.EventDispatcher) e -> delivered[0] = e);
        assertSame(error, delivered[0]);

        // Vsync offset is 80% of the refresh period; unknown without a display.
        Display display = ShadowDisplay.getDefaultDisplay();
        // At 60 Hz the period is 1e9 / 60 = 16,666,666 ns once truncated. The offset is 80% of
        // that, 13,333,332.8 ns, truncated to 13,333,332.
        shadowOf(display).setRefreshRate(60f);
        VideoFrameReleaseHelper helper = new VideoFrameReleaseHelper();
        new TaskDispatcher(helper).updateFrameRate(display);
        assertEquals(16_666_666L, helper.refreshPeriodNs);
        assertEquals(13_333_332L, helper.vsyncOffsetNs);
        // With a null display, both fields are set to the same fixed sentinel instead of being
        // computed.
        new TaskDispatcher(helper).updateFrameRate(null);
        assertEquals(-9223372036854775807L, helper.refreshPeriodNs);
        assertEquals(-9223372036854775807L, helper.vsyncOffsetNs);

        // Kind 4: event metadata rows grouped by the id in column 0.
        MatrixCursor cursor = new MatrixCursor(new String[] {"event_id", "name", "value"});
        cursor.addRow(new Object[] {5L, "a", "x"});
        cursor.addRow(new Object[] {5L, "b", "y"});
        cursor.addRow(new Object[] {7L, "c", "z"});
        Map<Long, Set<EventStore.Metadata>> grouped = new HashMap<>();
        new TaskDispatcher(grouped).apply(cursor);
        assertEquals(2, grouped.size());
        Set<String> keys5 = new HashSet<>();
        // Set iteration order is not fixed, so the entries are collected as "key=value" strings
        // and compared as a set.
        for (EventStore.Metadata m : grouped.get(5L)) {
            keys5.add(m.key + "=" + m.value);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("a=x", "b=y")), keys5);
        EventStore.Metadata only7 = grouped.get(7L).iterator().next();
        assertEquals("c", only7.key);
        assertEquals("z", only7.value);
    }
}
