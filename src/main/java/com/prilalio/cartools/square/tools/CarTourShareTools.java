/*
 * Shares a car tour entry to a social platform after loading its cover image. The public share
 * method loads adimage with Glide and shows a loading dialog while it loads. It then calls the
 * private share with the loaded bitmap, or with null on failure so that a bundled logo is used
 * instead. The private share scales the bitmap and picks a target by type. The QQ and Qzone paths
 * first write the bitmap to a temporary JPEG, since those ShareUtils calls take a file path rather
 * than a bitmap.
 */
package com.prilalio.cartools.square.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.R;
import com.prilalio.cartools.square.CarTourBrowserActivity;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.cartools.util.ShareUtils;

import java.io.File;
import java.io.IOException;

public class CarTourShareTools {

    /**
     * type selects the target: 1 is WeiXin, 2 is QQ, 3 is Qzone and 4 is WeiBo; any other value
     * shares nothing. platform is passed only to the WeiXin call.
     */
    private static void share(Activity activity, CarTourInfo cartourInfo, int type, Bitmap bitmap, int platform) {
        if (null == bitmap) {
            // A null bitmap, as passed from onLoadFailed, is replaced by the bundled share logo,
            // so every share path has an image to scale.
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo_forshare);
        }
        String url = cartourInfo.getAdurl();
        bitmap = ImageUtils.scaleCenterBitmap(bitmap, 120);
        switch (type) {
            case 1:
                ShareUtils.getInstance(activity).shareUrlToWeiXin(url, cartourInfo.getTitle(), cartourInfo.getDesc(), bitmap, platform);
                break;
            case 2:
                try {
                    // If writing the image fails, the IOException is printed and the QQ share is
                    // skipped entirely; the Qzone case below behaves the same way.
                    String path = saveBitmapToFile(activity, bitmap);
                    ShareUtils.getInstance(activity).shareUrlToQQ(activity, cartourInfo.getTitle(), cartourInfo.getDesc(), url, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    String path = saveBitmapToFile(activity, bitmap);
                    ShareUtils.getInstance(activity).shareUrlToQzone(activity, cartourInfo.getTitle(), cartourInfo.getDesc(), url, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                ShareUtils.getInstance(activity).shareUrlToWeiBo(activity, cartourInfo.getTitle(), cartourInfo.getDesc(), bitmap, url);
                break;
            default:
                break;
        }
    }

    private static String saveBitmapToFile(Activity activity, Bitmap bitmap) throws IOException {

        // The file is named after the current time in milliseconds, and any file already at that
        // path is deleted before the new image is written.
        String path = FileUtils.getTempFilePath(activity, System.currentTimeMillis() + ".jpg");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ImageUtils.saveImageToSD(activity, path, bitmap, 100);
        return path;
    }

    /**
     * activity must be a CarTourBrowserActivity, because the callbacks cast it to show and dismiss
     * the loading dialog; any other Activity throws ClassCastException as soon as loading starts.
     */
    public static void share(final CarTourInfo cartourInfo, final Activity activity, final int type, final int platform) {
        Glide.with(activity)
                .asBitmap()
                .load(cartourInfo.getAdimage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        ((CarTourBrowserActivity) activity).showLoadDialog(activity.getResources().getString(R.string.progress_loading));
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ((CarTourBrowserActivity) activity).dismissLoadDialog();
                        // The loaded cover image becomes the share thumbnail once the dialog is
                        // closed.
                        share(activity, cartourInfo, type, resource, platform);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ((CarTourBrowserActivity) activity).dismissLoadDialog();
                        // Passing null makes the private share fall back to the bundled logo, so a
                        // broken image URL still produces a share.
                        share(activity, cartourInfo, type, null, platform);
                    }
                });

    }

}
