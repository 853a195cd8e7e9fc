/*
 * Shares a square (community) video the same way the event sharer does: Glide loads the thumbnail,
 * and the private shareVideo builds a merged share picture and dispatches on shareType 1 to 4
 * (WeChat, QQ, Qzone, Weibo). Here the share link is built from many SquareInfo fields, and the
 * text is the video description. The activity may be one of three types. Each callback picks its
 * loading indicator with instanceof checks, and an activity of none of these types gets no
 * indicator but still shares. QQ and Qzone need a saved temp JPEG path, which saveBitmapToFile
 * provides.
 */
package com.prilalio.cartools.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.activity.DynamicActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.cartools.util.ShareUtils;

import java.io.File;
import java.io.IOException;

/**
 * Only the public shareVideo can be called from outside; the other two methods are private
 * helpers.
 */
public class SquareShareVideoTools {

    /**
     * Values of shareType other than 1 to 4 still build the picture but send nothing; shareTo is
     * passed only to WeChat.
     */
    private static void shareVideo(Activity activity, SquareInfo info, int shareType, Bitmap scalBitmap, int shareTo) {
        if (scalBitmap == null) {
            scalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo_forshare);
        }
        // ApiClient packs the video URL, thumbnail, avatar, description, shoot time, view, like
        // and comment counts, user name and video id into one link. Its encoding is left to
        // ApiClient.
        String shareUrl = ApiClient.getShareSquareVideoUrl(info.getVediourl(), info.getThumurl(), info.getUseravatar(),
                info.getVediodesc(), info.getShoottime(), info.getViewcount(), info.getLovedcount(), info.getCommentcount(), info.getUsername(), info.getVedioid());
        // The full share link is written to the verbose log.
        Log.v("SquareShareVideoTools", "SquareShareVideoTools encode:" + shareUrl);
        // A null bitmap was already replaced by the logo above, so the scaling here always has an
        // input.
        Bitmap newBitmap = ImageUtils.scaleCenterBitmap(scalBitmap, 120);
        Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_video_share_logo);
        newBitmap = ImageUtils.toConformBitmap(newBitmap, ImageUtils.scaleBitmap(logoBitmap, 80));
        switch (shareType) {
            case 1://微信分享
                ShareUtils.getInstance(activity).shareUrlToWeiXin(shareUrl, activity.getResources().getString(R.string.square_video_share_name),
                        info.getVediodesc(), newBitmap, shareTo);
                break;
            case 2://qq
                try {
                    // On an IOException the trace is printed and nothing is shared; no error is
                    // shown to the user.
                    String path = saveBitmapToFile(activity, newBitmap);
                    ShareUtils.getInstance(activity).shareUrlToQQ(activity, activity.getResources().getString(R.string.square_video_share_name),
                            info.getVediodesc(), shareUrl, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3://qq空间
                try {
                    String path = saveBitmapToFile(activity, newBitmap);
                    ShareUtils.getInstance(activity).shareUrlToQzone(activity, activity.getResources().getString(R.string.square_video_share_name),
                            info.getVediodesc(), shareUrl, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4://新浪微博
                ShareUtils.getInstance(activity).shareUrlToWeiBo(activity, activity.getResources().getString(R.string.square_video_share_name),
                        info.getVediodesc(), newBitmap, shareUrl);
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
    private static String saveBitmapToFile(Activity activity, Bitmap bitmap) throws IOException {
        // The millisecond file name can repeat within one millisecond; deleting an existing file
        // first makes the write start from empty.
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
    public static void shareVideo(SquareInfo info, Activity activity, int shareType, int shareTo) {
        // The thumbnail URL is used both as the Glide source and inside the share link.
        Glide.with(activity).asBitmap().load(info.getThumurl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The indicator is chosen by activity type: a progress dialog, a load dialog, or a
                // refresh animation for DynamicActivity.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgress(activity.getResources().getString(R.string.progress_loading));
                } else if (activity instanceof com.prilalio.cartools.MGBaseLibrary.BaseActivity) {
                    ((com.prilalio.cartools.MGBaseLibrary.BaseActivity) activity).showLoadDialog(activity.getResources().getString(R.string.progress_loading));
                } else if (activity instanceof DynamicActivity) {
                    ((DynamicActivity) activity).refreshStart();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The checks here run in a different order than in onLoadStarted: DynamicActivity
                // is tested before the library BaseActivity.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgress();
                } else if (activity instanceof DynamicActivity) {
                    ((DynamicActivity) activity).refreshComplete(null);
                } else if (activity instanceof com.prilalio.cartools.MGBaseLibrary.BaseActivity) {
                    ((com.prilalio.cartools.MGBaseLibrary.BaseActivity) activity).dismissLoadDialog();
                }
                // The thumbnail failed to load, so null makes the logo the share picture.
                shareVideo(activity, info, shareType, null, shareTo);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The indicator is hidden before sharing, so the share screen does not open over a
                // loading state.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgress();
                } else if (activity instanceof DynamicActivity) {
                    ((DynamicActivity) activity).refreshComplete(null);
                } else if (activity instanceof com.prilalio.cartools.MGBaseLibrary.BaseActivity) {
                    ((com.prilalio.cartools.MGBaseLibrary.BaseActivity) activity).dismissLoadDialog();
                }
                shareVideo(activity, info, shareType, resource, shareTo);
            }
        });
    }
}
