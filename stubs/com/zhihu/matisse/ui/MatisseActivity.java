// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity): opens the system's
// content picker for the requested media types, keeps at most maxSelectable of the chosen files,
// and returns their Uris and file paths (a content Uri without a file path is copied into the
// cache folder).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Matisse, which draws its own album grid, this screen shows none and hands the choice to
 * ACTION_GET_CONTENT, and its settings come as intent extras rather than Matisse's shared
 * selection spec.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    private static final int REQUEST_PICK = 1;

    private int maxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        maxSelectable = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(commonType(types));
        if (types != null && !types.isEmpty()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The shared top-level type, e.g. images only give image/any; a mix gives any type. */
    private static String commonType(List<String> types) {
        String common = null;
        if (types != null) {
            for (String type : types) {
                String top = type.substring(0, type.indexOf('/'));
                if (common == null) {
                    common = top;
                } else if (!common.equals(top)) {
                    return "*/*";
                }
            }
        }
        return common == null ? "*/*" : common + "/*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker has no maximum, so picks past maxSelectable are dropped here, keeping
        // the first ones, whereas Matisse refuses extra picks in its grid.
        while (uris.size() > Math.max(1, maxSelectable)) {
            uris.remove(uris.size() - 1);
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String path = pathOf(uris.get(i), i);
            if (path != null) {
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private String pathOf(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "picked_" + index;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    name = index + "_" + new File(cursor.getString(display)).getName();
                }
            }
        } catch (RuntimeException e) {
            // No readable columns: the content is copied under a generated name.
        }
        // A content Uri without a readable file path is copied into the cache, so a returned path
        // may name a copy rather than the chosen file, unlike Matisse's paths.
        File dir = new File(getCacheDir(), "matisse");
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
