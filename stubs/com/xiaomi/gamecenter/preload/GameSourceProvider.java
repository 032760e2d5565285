/*
 * Stand-in for the Xiaomi game center's pre-download content provider (authority
 * com.xiaomi.gamecenter.preload), registered by the example and the tests with
 * Robolectric.setupContentProvider. It serves the files that its caller added and logs each call
 * with its Uri.
 */
package com.xiaomi.gamecenter.preload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.zenmelin.sdk.utils.Log.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameSourceProvider extends ContentProvider {

    public static final String AUTHORITY = "com.xiaomi.gamecenter.preload";
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISHED = 1;
    private static final String TAG = "GameSourceProvider";
    private static final String[] COLUMNS = {"fileName", "md5", "fileLength", "state", "fileUri", "currentLength"};

    private int mSupport = 1;
    private final List<Object[]> mRows = new ArrayList<Object[]>();
    private final Map<String, File> mFiles = new HashMap<String, File>();

    /** What query=support answers in its one column: 2 means not supported. */
    public void setSupport(int support) {
        mSupport = support;
    }

    /** Adds a file of which currentLength bytes have arrived; it is finished when all have. Returns its Uri. */
    public Uri addFile(File file, String md5, long currentLength) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/game_source/" + file.getName());
        int state = currentLength == file.length() ? STATE_FINISHED : STATE_DOWNLOADING;
        mRows.add(new Object[]{file.getName(), md5, file.length(), state, uri.toString(), currentLength});
        mFiles.put(file.getName(), file);
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logs.i(TAG, "query " + uri);
        String query = uri.getQueryParameter("query");
        if ("support".equals(query)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"support"});
            cursor.addRow(new Object[]{mSupport});
            return cursor;
        }
        if ("list".equals(query)) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : mRows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logs.i(TAG, "delete " + uri);
        int deleted = 0;
        if ("true".equals(uri.getQueryParameter("finished"))) {
            for (Iterator<Object[]> it = mRows.iterator(); it.hasNext(); ) {
                Object[] row = it.next();
                if ((Integer) row[3] == STATE_FINISHED) {
                    mFiles.remove(row[0]);
                    it.remove();
                    deleted++;
                }
            }
        }
        return deleted;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Logs.i(TAG, "openFile " + uri);
        File file = mFiles.get(uri.getLastPathSegment());
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
