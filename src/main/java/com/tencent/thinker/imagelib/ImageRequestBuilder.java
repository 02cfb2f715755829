package com.tencent.thinker.imagelib;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Fluent builder. T is the concrete builder type, so chained calls keep returning it; ImageRequest
 * binds T to itself.
 */
public interface ImageRequestBuilder<T extends ImageRequestBuilder> {
    T asBitmap();

    T thumbnail(float thumbSizeMultiplier);

    T transformBounds(float left, float top, float right, float bottom);

    /**
     * 资源loading图
     * @param placeholderResId
     * @return
     */
    T placeholder(int placeholderResId);

    T sizeMultiplier(int type, float sizeMultiplier);

    T override(int width, int height);

    T placeholderDrawable(Drawable placeholder);

    /**
     * Shows the job's image (logo, corners and size) until the image itself is loaded.
     */
    default T setImageJob(com.tencent.reading.job.image.ImageJob job) {
        return placeholderDrawable(job);
    }

    T load(Uri uri);

    T diskCacheStrategy(DiskCacheStrategy diskCacheStrategy);

    T downSampleStrategy(DownSampleStrategy downSampleStrategy);

    T faceDimen(FaceDimen faceDimen);

    /**
     * 请求的优先级
     * @param priority
     * @return
     */
    T priority(Priority priority);

    /**
     * 显示模式设置， fix_xy、center_crop等显示模式
     * @param scaleType
     * @return
     */
    T scaleType(ScaleType scaleType);

    /**
     * 集成RequestBuilder实现的新的一个ImageRequestBuilder
     * @param imageRequestBuilder
     * @return
     */
    T apply(ImageRequestBuilder imageRequestBuilder);

    /**
     * 加载监听
     * @param listener
     * @return
     */
    T addListener(ImageLoadListener listener);

    /**
     * 一些选项设置，比如圆角、加边框、小圆圈等
     * @param requestOptions
     * @return
     */
    T requestOptions(RoundingParams requestOptions);

    /**
     * 通过文件加载
     * @param file
     * @return
     */
    T loadFile(File file);

    /**
     * 通过资源图加载
     * @param resId
     * @return
     */
    T loadResource(Integer resId);

    /**
     * 根据url加载
     * @param url
     * @return
     */
    T loadUrl(String url);

    /**
     * 是否使用动画
     * @param useAnimation
     * @return
     */
    T useAnimation(boolean useAnimation);

    /**
     * 错误图
     * @param errorResId
     * @return
     */
    T errorResId(int errorResId);

    T skipMemoryCache(boolean skipMemoryCache);

    T width(int width);

    T cacheOnDisk(boolean cacheOnDisk);

    T cacheInMemory(boolean cacheInMemory);

    T preload(boolean preload);

    /**
     * clearTarget and startLoad return void, so they can only end a chain, never sit in the middle
     * of one.
     */
    void clearTarget();

    T dontAnimate(boolean dontAnimate);

    /**
     * Nothing in this interface fixes an order, but every option meant for the load has to be set
     * before this call.
     */
    void startLoad();

    /**
     * 切换成圆形
     * @param type
     * @return
     */
    T circleCrop(boolean type);

    T roundedCorners(boolean type);

    T blur(boolean type);
}
