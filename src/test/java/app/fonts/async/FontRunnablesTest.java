/*
 * Checks that both font result runnables reach a ResourcesCompat callback through FontLoader's
 * adapter. The error runnable delivers its failure reason to onFontRetrievalFailed, and the
 * typeface runnable delivers its typeface to onFontRetrieved. Both are run directly with run() on
 * the test thread.
 */
package app.fonts.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import fontload.FontLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontRunnablesTest {
    @Test
    public void failureReasonAndTypefaceReachTheFontCallback() {
        // Slot 0 receives the typeface and slot 1 the reason; an array lets the anonymous callback
        // hand values back to the test.
        final Object[] got = new Object[2];
        ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                got[0] = typeface;
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                got[1] = reason;
            }
        };
        FontLoader.CallbackAdapter adapter = new FontLoader.CallbackAdapter(callback);

        new FontErrorRunnable(new FontResultHandler(), adapter,
                FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND).run();
        new TypefaceResultRunnable(new FontResultHandler(), adapter, Typeface.MONOSPACE).run();

        assertEquals(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND, got[1]);
        assertSame(Typeface.MONOSPACE, got[0]);
    }
}
