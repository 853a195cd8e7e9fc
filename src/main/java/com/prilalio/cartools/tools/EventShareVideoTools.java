/*
 * Loads an event video's thumbnail with Glide, builds a share picture from it, and hands the
 * event's share link to WeChat, QQ, Qzone or Sina Weibo through ShareUtils. The public shareVideo
 * only starts the load. Both its failure and its success callbacks call the private shareVideo; on
 * failure it passes null, so the bundled share logo is used as the picture. The activity is cast
 * to BaseActivity to show a progress dialog while loading and to hide it when loading ends. QQ and
 * Qzone take a file path rather than a bitmap, so saveBitmapToFile writes the picture to a temp
 * JPEG first.
 */
package com.prilalio.cartools.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.cartools.util.ShareUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shares an event video link, with a thumbnail, to WeChat, QQ, Qzone or Sina Weibo.
 */
public class EventShareVideoTools {

    /**
     * Builds the share thumbnail, then dispatches on shareType. Any value other than 1 to 4
     * builds the image and then does nothing. shareTo is only used for WeChat.
     */
    private static void shareVideo(Activity activity, EventInfo info, int shareType, Bitmap scalBitmap, int shareTo) {
        // A null bitmap comes from the Glide failure path; decoding the logo means every share
        // target still gets an image.
        if (scalBitmap == null) {
            scalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo_forshare);
        }
        String shareUrl = ApiClient.getShareEventVideoUrl(info.getKey_video_url());
        // The thumbnail is scaled with size 120, and the video logo is scaled with 80 and merged
        // into it by toConformBitmap; the exact layout is decided by ImageUtils.
        Bitmap newBitmap = ImageUtils.scaleCenterBitmap(scalBitmap, 120);
        Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_video_share_logo);
        newBitmap = ImageUtils.toConformBitmap(newBitmap, ImageUtils.scaleBitmap(logoBitmap, 80));
        switch (shareType) {
            case 1://微信分享
                ShareUtils.getInstance(activity).shareUrlToWeiXin(shareUrl, activity.getResources().getString(R.string.event_video_share_title),
                        info.getAddress(), newBitmap, shareTo);
                break;
            case 2://qq
                // If saving fails, the IOException is only printed and no QQ share is started, so
                // the user gets no message.
                try {
                    String path = saveBitmapToFile(activity, newBitmap);
                    ShareUtils.getInstance(activity).shareUrlToQQ(activity, activity.getResources().getString(R.string.event_video_share_title),
                            info.getAddress(), shareUrl, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3://qq空间
                try {
                    String path = saveBitmapToFile(activity, newBitmap);
                    ShareUtils.getInstance(activity).shareUrlToQzone(activity, activity.getResources().getString(R.string.event_video_share_title),
                            info.getAddress(), shareUrl, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4://新浪微博
                ShareUtils.getInstance(activity).shareUrlToWeiBo(activity, activity.getResources().getString(R.string.event_video_share_title),
                        info.getAddress(), newBitmap, shareUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 保存Bitmap为File
     *
     * @param bitmap
     * @return
     */
    public static String saveBitmapToFile(Activity activity, Bitmap bitmap) throws IOException {
        // The name is the current time in milliseconds, so two calls in the same millisecond get
        // the same path; any file already there is deleted before the write at quality 100. The
        // file is not removed here after sharing.
        String path = FileUtils.getTempFilePath(activity, System.currentTimeMillis() + ".jpg");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ImageUtils.saveImageToSD(activity, path, bitmap, 100);
        return path;
    }

    /**
     * 分享视频
     *
     * @param info
     * @param activity
     * @param shareType 分享类型：1微信 2qq 3qq空间 4新浪微博
     * @param shareTo   分享方式：WXSceneSession（分享到聊天界面）  WXSceneTimeline（分享到朋友圈）  WXSceneFavorite（添加到微信收藏）
     */
    public static void shareVideo(EventInfo info, Activity activity, int shareType, int shareTo) {
        // The activity must be a BaseActivity, since every callback casts it to that type for the
        // progress dialog.
        Glide.with(activity).asBitmap().load(info.getKey_thum_url()).into(new SimpleTarget<Bitmap>() {

            // The dialog shown here is dismissed by whichever of the two result callbacks runs,
            // before any share starts.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                ((BaseActivity) activity).showProgress(activity.getResources().getString(R.string.progress_loading));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ((BaseActivity) activity).dismissProgress();
                // A failed thumbnail load still shares; null makes the private method use the logo
                // instead.
                shareVideo(activity, info, shareType, null, shareTo);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ((BaseActivity) activity).dismissProgress();
                // The loaded bitmap is scaled and merged with the video logo before it is sent.
                shareVideo(activity, info, shareType, resource, shareTo);
            }
        });
    }

}
