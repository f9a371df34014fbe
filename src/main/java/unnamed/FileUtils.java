/*
 * Static file helpers: deleting a file by renaming it first, building temp-file paths on external
 * storage, and resolving a content or file Uri to a filesystem path. getPath takes the
 * document-aware route on KitKat and later, and otherwise queries the _data column directly. Both
 * routes end in getDataColumn, which returns null on any failure instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * Does nothing for a null or missing file. Otherwise it renames the file to its own path with
     * the current millis appended (for example, /a/b.jpg becomes /a/b.jpg1234) and deletes that
     * name; the log reports only the rename result.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        boolean renamed = file.renameTo(to);
        to.delete();
        LogUtils.logWithTag("delete file", "rename " + file + (renamed ? " success" : " failed"));
    }

    /**
     * Only builds the File object; neither the file nor the TrickyHelper directory is created. For
     * example, suffix "png" gives <storage>/TrickyHelper/temp_<millis>.png.
     */
    public static File createTempFile(String suffix) {
        String tempDirPath = getStorageDir() + "TrickyHelper";
        return new File(tempDirPath, generateTempName() + "." + suffix);
    }

    /**
     * For a new path it creates the parent directories; for an existing path it runs deleteFile.
     * In neither case is the file itself created.
     */
    public static File ensureFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
        } else {
            deleteFile(f);
        }
        return f;
    }

    /**
     * The trailing separator lets callers append a name directly, as createTempFile does.
     */
    public static String getStorageDir() {
        return Environment.getExternalStorageDirectory() + File.separator;
    }

    private static String generateTempName() {
        return "temp_" + System.currentTimeMillis();
    }

    /**
     * Returns null when the Uri cannot be resolved.
     */
    public static String getPath(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathKitKat(context, uri);
        }
        return getDataColumnPath(context, uri);
    }

    private static String getDataColumnPath(final Context context, final Uri contentUri) {
        return getDataColumn(context, contentUri, null, null);
    }

    @SuppressLint("NewApi")
    private static String getPathKitKat(final Context context, final Uri uri) {
        String filePath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document Uris from providers other than media and downloads leave filePath null.
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form "type:id": the type names the media table and
                // the part after the colon is the row id.
                String[] split = docId.split(":");
                String id = split[1];
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The media query is narrowed to the single row whose _id is the part of the
                // document id after the colon.
                filePath = getDataColumn(context, contentUri,
                        "_id=?", new String[]{id});

            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                filePath = getDataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId)), null, null);
            }
        } else {
            // Plain Uris: the content scheme is compared case-insensitively and the file scheme
            // case-sensitively; any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = getDataColumn(context, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        // MediaStore-backed providers expose the file path in the _data column.
        String column = "_data";
        String[] projection = {column};
        // Any exception from the query or the column lookup is swallowed and null is returned; the
        // finally block closes the cursor on every path, including the early return.
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; an empty or null cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
