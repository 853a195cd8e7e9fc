/*
 * Singleton that loads images into an ImageView through Glide, with one fixed set of request
 * options per method. Every public method first asks contextIsDie about the view's context and
 * returns without loading when it is null or a finishing Activity. Otherwise it builds one Glide
 * request bound to that context and targets the view. The methods differ in source type, decoding,
 * caching, transformation and placeholder or error drawables.
 */
package com.prilalio.libbase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.prilalio.libbase.R;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * description 图片加载框架自定义封装
 */
@SuppressLint("CheckResult")
public class GlideUtil {

    private static GlideUtil sInstance;

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        // Checked again inside the lock so two threads that both saw null create only one
        // instance.
        if (sInstance == null) {
            synchronized (GlideUtil.class) {
                if (sInstance == null) sInstance = new GlideUtil();
            }
        }
        return sInstance;
    }

    public void showImageView(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // asBitmap decodes a single still image, so an animated GIF URL shows only its first frame
        // here; showImageViewWithGif keeps the animation.
        Glide.with(iv.getContext()).asBitmap().load(imgUrl).into(iv);
    }

    public void showImageView(ImageView iv, int resId) {
        if (contextIsDie(iv.getContext())) return;
        // No asBitmap here because the DrawableTransitionOptions cross-fade applies only to a
        // Drawable request.
        Glide.with(iv.getContext())
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    public void showImageView(ImageView iv, File file) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext()).load(file).into(iv);
    }

    public void showImageViewWithGif(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext()).asGif().load(imgUrl).into(iv);
    }

    public void showImageViewWithThumbnail(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // thumbnail(0.1f) first shows the same image loaded at a tenth of its target size while
        // the full one loads.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(imgUrl)
                .thumbnail(0.1f)
                .into(iv);
    }

    public void showImageViewWithOriginalSize(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // SIZE_ORIGINAL keeps the source pixel size instead of scaling to the view, and
        // DiskCacheStrategy.ALL caches both the source data and the decoded result.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL)
                .into(iv);
    }

    public void showImageViewBlur(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // Blurs with radius 25 on an image downsampled by 3, caches only the transformed result on
        // disk and cross-fades it in.
        Glide.with(iv.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(25, 3))
                .into(iv);
    }

    public void showImageViewCircle(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // circleCrop crops to a centered circle; RESOURCE caches the cropped result, not the
        // source.
        Glide.with(iv.getContext())
                .load(imgUrl)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv);
    }

    public void showImageViewSquare(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // CropSquareTransformation crops to a square before display, with the same result-only
        // disk cache.
        Glide.with(iv.getContext())
                .load(imgUrl)
                .transform(new CropSquareTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv);
    }


    /**
     * 显示视频封面
     *
     * @param iv
     * @param videoUrl
     */
    public void showImageViewWithVideoPlaceholder(ImageView iv, String videoUrl) {
        if (contextIsDie(iv.getContext())) return;
        // Decoding the video source as a bitmap gives a single frame as the cover; the default
        // video drawable shows while loading and when decoding fails.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(videoUrl)
                .placeholder(R.drawable.ic_video_default) // 占位图片
                .error(R.drawable.ic_video_default)
                .into(iv);
    }

    /**
     * 显示视频封面
     *
     * @param iv
     * @param videoUri
     */
    public void showImageViewWithVideoPlaceholder(ImageView iv, Uri videoUri) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext())
                .asBitmap()
                .load(videoUri)
                .placeholder(R.drawable.ic_video_default) // 占位图片
                .error(R.drawable.ic_video_default)
                .into(iv);
    }

    public void showImageViewNoDiskCache(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    public void showImageViewNoMemoryCache(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext()).load(imgUrl).skipMemoryCache(true).into(iv);
    }

    public void showImageViewNoCache(ImageView iv, String imgUrl) {
        if (contextIsDie(iv.getContext())) return;
        // Both caches are skipped, so each call fetches and decodes the source again.
        Glide.with(iv.getContext())
                .load(imgUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    /**
     * 设置占位图
     *
     * @param iv
     * @param imgUrl
     * @param resId
     */
    public void showImageViewWithPlaceholder(ImageView iv, String imgUrl, int resId) {
        if (contextIsDie(iv.getContext())) return;
        // One resource serves as both the loading placeholder and the error image.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(imgUrl)
                .placeholder(resId) // 占位图片
                .error(resId)
                .into(iv);
    }

    /**
     * 设置加载失败图
     *
     * @param iv
     * @param imgUrl
     * @param resId
     */
    public void showImageViewWithError(ImageView iv, String imgUrl, int resId) {
        if (contextIsDie(iv.getContext())) return;
        Glide.with(iv.getContext())
                .asBitmap()
                .load(imgUrl)
                .error(resId) // 失败图片
                .into(iv);
    }

    /**
     * 上下文是否销毁
     *
     * @param context
     * @return
     */
    private boolean contextIsDie(Context context) {
        // FragmentActivity and Activity both answer with isFinishing; any other context, such as
        // the application, counts as alive.
        if (context == null) return true;
        if (context instanceof FragmentActivity)
            return ((FragmentActivity) context).isFinishing();
        else if (context instanceof Activity)
            return ((Activity) context).isFinishing();
        return false;
    }
}
