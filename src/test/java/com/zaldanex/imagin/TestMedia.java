package com.zaldanex.imagin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The tests' device media: a MediaStore of image rows in SQLite, and a fresh FileProvider. */
public final class TestMedia {

    /** A MediaStore for the tests: image rows with their _data path, and the file behind each row. */
    public static class MediaProvider extends ContentProvider {
        /** Every cursor handed out since install, to check that the app closes them. */
        public static final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<>());
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, bucket_id TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            String id = uri.getLastPathSegment();
            if (id != null && id.matches("\\d+")) {
                s = "_id=?";
                a = new String[]{id};
            }
            Cursor cursor = db.query("images", p, s, a, null, null, order);
            cursors.add(cursor);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                c.moveToFirst();
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete("images", s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return db.update("images", v, s, a); }
    }

    /**
     * Registers the MediaStore, and empties FileProvider's static cache of roots, which would
     * otherwise keep an earlier test's storage folders.
     */
    public static void install() {
        MediaProvider.cursors.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** True when every MediaStore cursor handed out so far has been closed. */
    public static boolean cursorsClosed() {
        synchronized (MediaProvider.cursors) {
            return MediaProvider.cursors.stream().allMatch(Cursor::isClosed);
        }
    }
}
