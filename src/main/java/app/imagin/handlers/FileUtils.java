/*
 * Turns a content or file Uri into a File the app can open. getFilePathFromUri first tries to find
 * a real filesystem path, by reading external storage document ids, querying the _data column
 * through queryDataColumn, or taking a file Uri's own path. When that fails or yields nothing it
 * falls back to copyToCache, which streams the content into the app's files directory and returns
 * the copy's path. The methods are static and share no state.
 */
package app.imagin.handlers;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    /** resolve a file for the given uri, copying its content where no path can be found **/
    @SuppressLint("Range")
    public static File getFilePathFromUri(Context context, Uri uri){
        String path = null;

        // From KitKat on, document Uris are split by authority into the three providers below; any
        // other document authority leaves path null for the copy at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context,uri)) {
                // ExternalStorage Provider
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // A document id such as primary:DCIM/a.jpg splits into the volume type primary
                    // and the relative path DCIM/a.jpg, appended to the external storage root.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else {
                        path = copyToCache(uri, context);
                        Log.d("Done", "Primary");
                    }
                }
                // DownloadsProvider
                else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                    final String id = DocumentsContract.getDocumentId(uri);

                    // The document id must parse as a long. A non-numeric id, such as
                    // "msf:12", throws inside the try and the content is copied instead.
                    try {
                        // A numeric id is appended to the public downloads content Uri and that
                        // row's _data column is read.
                        final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                        path = queryDataColumn(context, contentUri, null, null);

                    } catch (Exception e){
                        Log.d("Done", "DownloadsProvider");
                        path =  copyToCache(uri, context);
                    }

                }
                // MediaProvider
                else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                    final String docId = DocumentsContract.getDocumentId(uri);
                    // An id like image:42 gives type image, selecting the images table, and row id
                    // 42, matched through the _id=? selection.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    Uri contentMediaUri;
                    if ("image".equals(type)) {
                        contentMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentMediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // An unrecognised type leaves a null table Uri; any exception from the
                        // query below sends this branch to the copy.
                        contentMediaUri = null;
                    }
                    final String[] selectionArgs =  {split[1]};
                    try {
                        path = queryDataColumn(context, contentMediaUri, "_id=?", selectionArgs);

                    } catch (Exception e) {
                        Log.d("Done", "MediaProvider");
                        path = copyToCache(uri, context);
                    }

                }
            }
            // MediaStore
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Any other content Uri is queried directly for _data; a provider without that
                // column makes getColumnIndexOrThrow throw, which lands in the copy.
                try {
                    path =  queryDataColumn(context,uri, null, null);
                } catch (Exception e){
                    Log.d("Done", "MediaStore");
                    path =  copyToCache(uri, context);
                }

            }
            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                try {
                    // A file Uri already carries its path, so nothing is queried or copied.
                    path =  uri.getPath();
                } catch (Exception e){
                    Log.d("Done", "File");
                    path =  copyToCache(uri, context);
                }

            }

        } else {
            // Before KitKat the Uri is only queried and the cursor closed; the file always comes
            // from a copy.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) cursor.close();
            Log.d("Done", " Cursor ");
            path = copyToCache(uri, context);
        }
        // If no branch set a path, or a query found no row, the content is copied instead.
        if (path == null) path = copyToCache(uri, context);
        // A failed copy leaves path null, and then there is no file.
        return path == null ? null : new File(path);
    }
    /** get the file path from uri**/
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Reads the _data column of the first row only, returns null when the provider gives no
        // cursor or no rows, and lets getColumnIndexOrThrow's exception pass to the caller.
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every exit, including the early return and a thrown
            // exception.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    /** copy the selected file into the app's files directory **/
    public static String copyToCache(Uri uri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor returnCursor =
                resolver.query(uri, null, null, null, null);
        // Display name and size come from the provider's openable columns on the first row; the
        // name becomes the copy's file name.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        returnCursor.close();
        // only the last segment of the display name is used, so the copy stays inside the files directory
        File file = new File(context.getFilesDir(), new File(name).getName());
        // A later copy with the same display name overwrites the earlier file, since
        // FileOutputStream truncates it; both streams close when the block ends.
        try (InputStream inputStream = resolver.openInputStream(uri);
             FileOutputStream outputStream =
                    new FileOutputStream(file)) {
            int read;
            // An available() of 300 KB gives a 300 KB buffer, while 5 MB is capped at 1 MB
            // (1048576 bytes).
            int maxBufferSize = 1024 * 1024;
            int bytesAvailable = inputStream.available();

            // available() may report 0 although data follows
            int bufferSize = bytesAvailable > 0 ? Math.min(bytesAvailable, maxBufferSize) : maxBufferSize;

            final byte[] buffers = new byte[bufferSize];

            // Reads repeat until end of stream and write only the count just read, so a short read
            // never writes stale buffer bytes.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("Done", "Size " + file.length());

            Log.e("Done", "Path " + file.getPath());
            Log.e("Done", "Size " + file.length());

        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // A failed or partial copy gives no path.
            return null;
        }
        return file.getPath();
    }


}
