// Stand-in for the Weibo share SDK's linked page of a post (com.sina.weibo.sdk.api.WebpageObject).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Keeps the bitmap as PNG bytes in thumbData. */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
