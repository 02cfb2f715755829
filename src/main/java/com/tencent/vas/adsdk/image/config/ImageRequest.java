/*
 * Describes one image load and submits it to ImageManager. A caller makes a Builder with a
 * Context, chains url, placeholder, size, callback, circle or memory-cache settings, and finishes
 * with into(view); into stores the view, builds an ImageRequest that copies each builder value
 * into its own fields, and passes it to ImageManager.getInstance().load. Builder fields with no
 * setter here keep their defaults, zero, null or false, apart from cacheEnabled. The request
 * exposes its values through getters, and getContext falls back to the application context that
 * ImageManager holds.
 */
package com.tencent.vas.adsdk.image.config;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import java.io.File;

/**
 * 图片加载请求
 */
public class ImageRequest {


    /**
     * Receives the Drawable produced for a request; the request keeps this reference and hands it
     * out through getCallback.
     */
    public interface Callback {
        /**
         * @param drawable 加载之后的Drawable对象
         */
        void onLoaded(Drawable drawable);
    }


    /**
     * Collects settings for one request; every setter returns this builder so calls chain, and
     * into ends the chain by submitting the request.
     */
    public static class Builder {

        public int reqWidth;
        public int reqHeight;
        private Context context;
        private String url; /* 图片url */
        private float scale;
        private Callback callback;
        private String tag;
        private String errorTag;
        private String extraTag;
        public Drawable placeholderDrawable; /* 占位图 */
        private int placeholderRes; /* 占位图 */
        private int loadingRes;
        private float padding;
        private File cacheFile;
        private String mimeType;

        private View targetView;


        public int priority; /* 优先级 */
        public int loopCount; /* 循环播放的次数 */
        public Animator enterAnimator;
        public Animation enterAnimation;

        private int errorRes; /* 错误占位图 */

        private boolean animate;
        private boolean centerCrop; /* 是否中心点裁剪 */


        private int displayType; /* 显示类型 */
        private int displayMode; /* 显示模式 */
        private int width;
        private int height;
        private int maxWidth;
        private int maxHeight;
        private int sampleSize; /* 图片大小压缩比例 */

        private ImageOptions displayOptions;


        private boolean roundCorners; /* 是否需要开启圆角 */
        private float radius; /* 圆角半径 */
        private boolean fitCenter;
        private float aspectRatio; /* 宽高比 */
        private boolean pauseWhenIdle = false;
        private boolean autoPlay = false;  /* 是否自动播放 */
        private boolean loop = false;
        private int retryCount; /* 重试次数 */
        private int timeout; /* 超时时间 */
        private int sizeLimit;
        private boolean gifEnabled = false; /* 是否为gif相关请求 */
        /**
         * Read from ImageManager.defaultCacheEnabled when the builder is created, so a later
         * change to that default does not reach builders that already exist.
         */
        private boolean cacheEnabled = ImageManager.defaultCacheEnabled; /* 是否开启缓存 */
        private boolean skipPlaceholder = false;
        private boolean memoryCache = false;
        private boolean diskCache = false;
        private boolean centerTop = false;
        private boolean forceReload = false; /* 是否强制更新 */
        private boolean dontTransform = false; /* 是否需要dontTransform */
        private boolean useBitmapPool = false;
        private boolean dontAnimate;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets gifEnabled when the text gif appears anywhere in the URL, for example in a path
         * ending .gif or in a folder name containing gif; a later call with another URL does not
         * clear it, and a null URL throws NullPointerException at the contains call.
         */
        public Builder setUrl(String url) {
            this.url = url;

            // url中含有gif时按gif请求处理
            if (url.contains("gif")) {
                this.gifEnabled = true;
            }

            return this;

        }

        /**
         * 开始执行加载
         *
         * @param targetView 目标View
         */
        public void into(View targetView) {
            // Must be the last call: the request copies the builder's values now and is handed to
            // ImageManager at once, so builder changes made afterwards do not reach it, except
            // through objects both share, such as displayOptions.
            this.targetView = targetView;
            new ImageRequest(this).registerRequest();
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder placeholder(Drawable placeholderDrawable) {
            return setPlaceholder(placeholderDrawable);
        }

        /** Shows the image cut to a circle. */
        public Builder circle(boolean circle) {
            // Creates the ImageOptions object on first use and then only sets its circle flag; the
            // request later holds this same object.
            if (displayOptions == null) {
                displayOptions = new ImageOptions();
            }
            displayOptions.circle = circle;
            return this;
        }

        /**
         * forceReload is a boxed Boolean, so passing null throws NullPointerException when setSize
         * unboxes it.
         */
        public Builder size(Boolean forceReload, int reqWidth, int reqHeight) {
            return setSize(forceReload, reqWidth, reqHeight);
        }

        public Builder callback(Callback callback) {
            return setCallback(callback);
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }

        /**
         * A null argument throws NullPointerException on unboxing; the value also becomes the
         * request's preload flag.
         */
        public Builder setMemoryCache(Boolean memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }


        public Builder setSize(Boolean forceReload, int reqWidth, int reqHeight) {
            this.forceReload = forceReload;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            return this;
        }

    }

    /**
     * Copies builder values one by one; three builder values fill two fields each: memoryCache
     * also sets preload, timeout also sets stopTimeout, and forceReload also sets requireLoad.
     */
    public ImageRequest(Builder builder) {
        context = builder.context;
        url = builder.url;
        scale = builder.scale;
        tag = builder.tag;
        cacheFile = builder.cacheFile;
        placeholderRes = builder.placeholderRes;
        errorTag = builder.errorTag;
        extraTag = builder.extraTag;
        mimeType = builder.mimeType;
        cacheEnabled = builder.cacheEnabled;
        targetView = builder.targetView;
        width = builder.width;
        height = builder.height;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        displayMode = builder.displayMode;
        // 显示类型只在显示模式为1时生效
        if (displayMode == 1) {
            displayType = builder.displayType;
        }
        loadingRes = builder.loadingRes;
        displayOptions = builder.displayOptions;
        priority = builder.priority;
        retryCount = builder.retryCount;
        enterAnimator = builder.enterAnimator;
        enterAnimation = builder.enterAnimation;
        errorRes = builder.errorRes;
        animate = builder.animate;
        centerCrop = builder.centerCrop;
        radius = builder.radius;
        roundCorners = builder.roundCorners;
        fitCenter = builder.fitCenter;
        aspectRatio = builder.aspectRatio;
        memoryCache = builder.memoryCache;
        diskCache = builder.diskCache;
        preload = builder.memoryCache;
        pauseWhenIdle = builder.pauseWhenIdle;
        autoPlay = builder.autoPlay;
        loop = builder.loop;
        padding = builder.padding;
        sampleSize = builder.sampleSize;
        forceReload = builder.forceReload;
        dontTransform = builder.dontTransform;
        sizeLimit = builder.sizeLimit;
        dontAnimate = builder.dontAnimate;
        callback = builder.callback;
        gifEnabled = builder.gifEnabled;
        timeout = builder.timeout;
        stopTimeout = builder.timeout;
        requireLoad = builder.forceReload;
        reqWidth = builder.reqWidth;
        reqHeight = builder.reqHeight;
        placeholderDrawable = builder.placeholderDrawable;
    }


    /**
     * Uses the builder's Context when one was given; otherwise it falls back to
     * ImageManager.appContext and stores it, so later calls return that stored Context, and the
     * result is null only while both are null.
     */
    public Context getContext() {
        if (context == null) {
            context = ImageManager.appContext;
        }
        return context;
    }

    private Context context;
    public float aspectRatio;
    private boolean preload;
    private boolean animate;
    private boolean centerCrop;
    private String url; /* 图片url */
    private String tag;
    private File cacheFile;
    private String mimeType;

    private String errorTag;
    private String extraTag;
    private boolean forceReload;

    private int displayMode;
    private int displayType; /* 显示类型 */

    private ImageOptions displayOptions;

    private boolean cacheEnabled;
    private boolean diskCache;
    private boolean memoryCache;
    private boolean roundCorners;
    private float padding;
    private float radius;
    private boolean gifEnabled = false;
    private boolean dontTransform;
    private boolean autoPlay;

    private boolean fitCenter;
    private boolean dontAnimate;
    private boolean pauseWhenIdle;
    private boolean loop;

    private int maxHeight;
    private int maxWidth;
    private int sizeLimit;
    private int sampleSize;
    private int loadingRes;
    private int placeholderRes; /* 占位图 */
    private float scale;

    private int priority; /* 优先级 */
    private int width;
    private int height;
    private int errorRes; /* 错误占位图 */
    private int timeout;
    private int retryCount;

    private boolean ignoreCache;


    private Animator enterAnimator;

    private Animation enterAnimation;

    private View targetView;

    private Callback callback;

    private int stopTimeout;

    public Drawable placeholderDrawable;

    public boolean requireLoad;

    public int reqWidth;

    public int reqHeight;

    /** Thumbnail size multiplier; 0 means no thumbnail. */
    public int thumbnail;

    /**
     * 将请求提交给ImageManager
     */
    private void registerRequest() {
        // Called only from Builder.into, after the constructor has filled every field.
        ImageManager.getInstance().load(this);
    }

    /**
     * True when a URL given to setUrl contained gif.
     */
    public boolean getGifEnabled() {
        return this.gifEnabled;
    }

    /**
     * 判断是否跳过缓存
     *
     * @return 是否跳过缓存
     */
    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    /**
     * 是否预加载
     *
     * @return 是否预加载
     */
    public boolean isPreload() {
        // Mirrors the builder's memoryCache setting, as copied in the constructor.
        return preload;
    }

    public View getTargetView() {
        return targetView;
    }

    public String getUrl() {
        return url;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Zero unless displayMode was 1 when the request was built.
     */
    public int getDisplayType() {
        return displayType;
    }


}
