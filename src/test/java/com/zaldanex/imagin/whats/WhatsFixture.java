package com.zaldanex.imagin.whats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.imagin.handlers.ImageData;
import com.zaldanex.imagin.TestMedia;

/** WhatsApp and WhatsApp Business folders on the emulated storage, and small helpers. */
public final class WhatsFixture {
    public static final String WA = "WhatsApp/Media/", WAB = "WhatsApp Business/Media/";

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** A small solid PNG (under any name, so the .mp4 "videos" get thumbnails too), modified at the given second. */
    public static File put(String folder, String name, int color, long second) throws IOException {
        File dir = new File(root(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(second * 1000);
        return file;
    }

    /**
     * Every folder kind; the sent-videos folder stays empty (only .nomedia) unless withSentVideos.
     * FileProvider keeps the roots it first read in a static cache, and Robolectric gives each test
     * a new storage folder, so the cache is emptied first.
     */
    public static void make(boolean withSentVideos) throws Exception {
        // Shared storage is mounted, as on a phone. The scanners read this once, when their class
        // first loads, so every test that reaches them starts here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMedia.install();
        put(WA + "WhatsApp Images/Private", "p_old.jpg", Color.GREEN, 1000);
        put(WA + "WhatsApp Images/Private", "p_new.jpg", Color.RED, 3000);
        put(WA + "WhatsApp Images/Private", ".nomedia", Color.BLACK, 9000);
        put(WAB + "WhatsApp Business Images/Private", "bp.jpg", Color.BLUE, 5000);
        put("Android/media/com.whatsapp/" + WA + "WhatsApp Images/Private", "ap.png", Color.CYAN, 4000);
        put(WA + "WhatsApp Images/Sent", "s1.jpg", Color.GREEN, 1000);
        put(WA + "WhatsApp Images/Sent", "s2.jpg", Color.MAGENTA, 2000);
        put(WAB + "WhatsApp Business Images/Sent", "bs.jpg", Color.BLUE, 3000);
        put(WA + "WhatsApp Video/Private", "v_old.mp4", Color.GREEN, 1000);
        put(WA + "WhatsApp Video/Private", "v_new.mp4", Color.YELLOW, 2000);
        put(WAB + "WhatsApp Business Video/Private", "bv.mp4", Color.BLUE, 3000);
        put(WA + "WhatsApp Video/Sent", ".nomedia", Color.BLACK, 9000);
        if (withSentVideos) {
            put(WA + "WhatsApp Video/Sent", "sv_old.mp4", Color.GREEN, 1000);
            put(WA + "WhatsApp Video/Sent", "sv_new.mp4", Color.DKGRAY, 2000);
            put("Android/media/com.whatsapp.w4b/" + WAB + "WhatsApp Business Video/Sent", "msv.mp4", Color.BLUE, 3000);
        }
    }

    public static List<String> names(List<ImageData> list) {
        List<String> names = new ArrayList<>();
        for (ImageData data : list) names.add(data.displayName);
        return names;
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view with that id in the grid cell at position, after the grid has settled. */
    public static View cell(RecyclerView grid, int position, int id) {
        settle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The ACTION_SEND(_MULTIPLE) intent inside the chooser the activity started last. */
    public static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static Uri stream(Intent send) {
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
