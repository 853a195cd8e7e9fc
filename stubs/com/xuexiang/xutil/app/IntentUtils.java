// Stand-in for XUtil's IntentUtils (com.xuexiang.xutil.app.IntentUtils): the intent that lets
// the user pick a document of a given type.
package com.xuexiang.xutil.app;

import android.content.Intent;
import android.os.Build;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getDocumentPickerIntent(String type) {
        Intent intent = new Intent(Build.VERSION.SDK_INT >= 19 ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }
}
