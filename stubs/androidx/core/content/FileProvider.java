// Stand-in for AndroidX Core's androidx.core.content.FileProvider (androidx.core:core): a content provider for the app's own files. Only getUriForFile, which names a file as content://<authority>/<path below the app's data>.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class FileProvider extends ContentProvider {
    /**
     * Unlike AndroidX, which names the file by a root from the provider's paths XML and throws
     * IllegalArgumentException outside those roots, this stub only strips the data directory.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        String dataDir = context.getApplicationInfo() == null ? null : context.getApplicationInfo().dataDir;
        if (dataDir != null && path.startsWith(dataDir + "/")) {
            path = path.substring(dataDir.length() + 1);
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new Uri.Builder().scheme("content").authority(authority).encodedPath("/" + Uri.encode(path, "/")).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
