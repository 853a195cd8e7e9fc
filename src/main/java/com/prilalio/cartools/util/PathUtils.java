package com.prilalio.cartools.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PathUtils {

    /**
     * A file path for a picked uri: the file itself, the media store's path, or else a copy of the
     * content in the cache folder. Null when it cannot be read.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
            return FileUtils.saveFile(in, FileUtils.getTempFilePath(context, ""), name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
