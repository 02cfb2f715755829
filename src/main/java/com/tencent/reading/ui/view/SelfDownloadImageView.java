/*
 * An ImageView that downloads an image through ImageLoader2, then either shows it as a still
 * bitmap or plays it with a GifPlayer that hands frames back through onGifFrame. Animated files
 * are those in GIF or SHARPP_ANIMATE format, and they play only when GIF support is on. loadImage
 * records the URL and mode and passes control to loadImageUrl. That method builds the request,
 * cancels the previous subscription and subscribes. The file result is classified in a map step,
 * then delivered on the main thread to loadGifFile or loadBitmapFrom, with onLoadError on any
 * failure. Progress layouts, a Lottie loading animation and a lazily inflated error view are
 * supplied through setters and toggled along this path, while the shared gifLoading flag keeps
 * playback from starting twice and lets it resume after reattach.
 */
package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.gif.player.GifPlayer;
import com.tencent.reading.module.comment.CustomCommentStateView;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.ui.adapter.ImageDetailPagerAdapter;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.reading.utils.ActivityUtils;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.RequestHandle;
import com.tencent.thinker.imagelib.DownSampleStrategy;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.imageformat.ImageFormat;
import com.tencent.thinker.imagelib.imageformat.ImageFormatUtils;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SelfDownloadImageView extends ImageView implements GifPlayer.Callback {
    private ViewStub errorViewStub;// 失败提示
    /**
     * Inflated from errorViewStub the first time an error is shown and reused afterwards; it stays
     * null until then.
     */
    private View errorView;
    private View.OnClickListener errorClickListener;
    /**
     * Decode size and scaling applied to each request; it is rebuilt from fixWidth and fixHeight
     * on every load when both are positive, otherwise the previous value is kept.
     */
    protected DecodeOption imageSize;
    /**
     * 共有的字段定义
     */
    // 默认显示的图片
    protected ThemeManager defaultImageOptions = null;
    /**
     * Placeholder resource. loadImageUrl shows it only when defaultImageOptions is non-null and
     * this value is non-zero, while onLoadError checks only defaultImageOptions.
     */
    protected int defaultImageResId = 0;
    protected String origImgUrl = null;
    // 图片的源地址
    protected String imageSrcUrl = null;
    // 存放普通模式的layout
    protected RelativeLayout normalProgressBarLayout;
    // 是否为GIF模式
    protected boolean gifMode = false;
    // GIF图片的源地址
    protected String gifImageSrcUrl = null;
    // 存放GIF的layout
    protected RelativeLayout progressBarLayout;
    // GIF和IMG的进度条
    protected ProgressBar progressBar;
    // GIF的文件
    protected File gifFile = null;
    // 加载进度的文本说明
    private TextView progressBarText;
    // GIFloading动画
    private LottieAnimationView gifLoadingView;
    // 图片下载错误时的回调
    private ImageDetailPagerAdapter.ImageErrorListener downloadErrorListener = null;
    protected ImageDetailPagerAdapter.DismissListener dismissOnLongClickListener = null;
    protected boolean circleBitmap = false;
    protected boolean supportGif = false;
    // 是否允许播放GIF
    private boolean allowPlay = false;
    /**
     * Claimed with getAndSet(true) in loadCachedGif and startGif, so only one caller starts the
     * player until stopGif, a failed play or a new load resets it to false.
     */
    protected AtomicBoolean gifLoading = new AtomicBoolean(false);
    protected RequestHandle requestHandle = null;
    protected Context context;
    protected GifPlayer gifPlayer;
    /**
     * The current download or decode subscription; each new load unsubscribes it, and
     * loadBitmapFrom replaces it with the decode subscription.
     */
    private Subscription loadSubscription;

    public SelfDownloadImageView(Context context) {
        super(context);
        // Both constructors create the player and keep the context; showErrorView later casts that
        // context to Activity, so the view must be built with an Activity context for the error
        // view to work.
        gifPlayer = new GifPlayer();
        this.context = context;
    }

    public SelfDownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gifPlayer = new GifPlayer();
        this.context = context;
    }

    /**
     * 变量和方法定义，ImageView使用
     */
    private Boolean wasLoadingOnDetach = false;
    /**
     * Set by setFixSize. Only when both values are above zero does loadImageUrl build a
     * DecodeOption from them, e.g. 300 by 200 gives override(300, 200) with CENTER_INSIDE
     * downsampling.
     */
    private int fixWidth = 0;
    private int fixHeight = 0;
    protected int orientation = 0;
    protected int lastOrientation = 0;
    protected boolean reserved = false;
    protected boolean showProgress = false;
    private String extraText = null;

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getResources().getConfiguration();
        // Read before the stop calls below, because stopGif resets gifLoading when GIF support is
        // on and the value would then be lost for onAttachedToWindow.
        wasLoadingOnDetach = gifLoading.get();
        // 断循环
        stopGifIfSupported();
        // Cancels the Lottie loading animation and hides it while the view is off screen.
        stopGifAnimation();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Records the current orientation each time the view is attached.
        orientation = getResources().getConfiguration().orientation;
        // gifLoading is cleared before loadCachedGif because its getAndSet(true) would otherwise
        // refuse to start. allowPlay is forced on because stopGif turned it off during detach.
        if (wasLoadingOnDetach) {
            allowPlay = true;
            gifLoading.set(false);
            loadCachedGif();
        }
    }

    public void setErrorLayout(ViewStub view) {
        this.errorViewStub = view;
    }

    public void setNormalProgressBarLayout(RelativeLayout view) {
        this.normalProgressBarLayout = view;
    }

    private void hideLoading() {
        // Outside GIF mode only the normal progress layout is hidden; in GIF mode the GIF layouts
        // are handled by their own paths. The error view is hidden either way.
        if (!gifMode) {
            if (normalProgressBarLayout != null && normalProgressBarLayout.getVisibility() != GONE) {
                normalProgressBarLayout.setVisibility(GONE);
            }
        }
        hideErrorView();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setGifLoadingAnimationView(LottieAnimationView animationView) {
        this.gifLoadingView = animationView;
    }

    public void setProgressBarLayout(RelativeLayout progressBarLayout) {
        this.progressBarLayout = progressBarLayout;
        // Hidden at once when set; loadImageUrl shows it again only for GIF loads with GIF support
        // on.
        if (this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(GONE);
        }
    }

    public void setProgressBarLayoutText(TextView progressBarText) {
        this.progressBarText = progressBarText;
        if (this.progressBarText != null) {
            this.progressBarText.setText(R.string.photo_loading);
        }
    }

    public String getImageSrcUrl() {
        return this.imageSrcUrl;
    }

    public String getGifImageSrcUrl() {
        return this.gifImageSrcUrl;
    }

    // 设置图片成圆形
    public void setCircleBitmap(boolean circle) {
        this.circleBitmap = circle;
    }

    // 是否支持播放GIF
    public boolean isSupportGif() {
        return this.supportGif;
    }

    // 设置是否支持播放GIF
    public void setSupportGif(boolean supportGif) {
        // Playback is stopped while supportGif still holds its old value, since stopGifIfSupported
        // does nothing once support is already off.
        if (!supportGif) {
            this.stopGifIfSupported();
        }
        this.supportGif = supportGif;
    }

    // 是否播放GIF
    public void setAllowPlay(boolean allowPlay) {
        this.allowPlay = allowPlay;
    }

    // 显示图片出现错误
    public void setDownLoadImageErrorListener(ImageDetailPagerAdapter.ImageErrorListener errorListener) {
        this.downloadErrorListener = errorListener;
    }

    // 长按图片时的回调
    public void setDismissOnLongClickListener(ImageDetailPagerAdapter.DismissListener dismissListener) {
        this.dismissOnLongClickListener = dismissListener;
    }

    // 加载图片, isGif为true时按GIF模式加载
    public synchronized boolean loadImage(String url, ThemeManager defaultIconOpt, int defaultImageResId, boolean isGif) {
        // A GIF load stops any current playback and hides the normal progress layout, and its URL
        // goes to gifImageSrcUrl instead of imageSrcUrl. gifLoading is cleared so the new file can
        // start, and the result is whatever loadImageUrl returns.
        if (isGif) {
            this.showProgress = isGif;
            this.gifImageSrcUrl = url;
            this.gifMode = true; // 使用gif模式
            this.stopGif();
            if (normalProgressBarLayout != null) {
                normalProgressBarLayout.setVisibility(GONE);
            }
        } else {
            this.imageSrcUrl = url;
        }
        this.defaultImageOptions = defaultIconOpt;
        this.defaultImageResId = defaultImageResId;
        this.gifLoading.set(false);
        return this.loadImageUrl(url);
    }

    protected boolean loadCachedGif() {
        boolean playSucc = false;
        // gifLoading is claimed last, only after the file is known to exist, and is released if
        // playFile fails so a later call can retry.
        if (this.allowPlay && this.gifFile != null && this.gifFile.exists() && !this.gifLoading.getAndSet(true)) {
            this.hideProgressLayouts();
            playSucc = this.gifPlayer.playFile(this.gifFile.getPath(), true);
            if (!playSucc) {
                this.gifLoading.set(false);
            }
        }
        return playSucc;
    }

    public void setFixSize(int w, int h) {
        this.fixWidth = w;
        this.fixHeight = h;
    }

    public void setOrigImgUrl(String origUrl) {
        this.origImgUrl = origUrl;
    }

    public String getOrigImgUrl() {
        return StringUtils.normalize(this.origImgUrl);
    }

    protected boolean loadImageUrl(final String url) {
        // When the player already holds a loaded GIF and replaying the cached file succeeds, no
        // download is made and false is returned.
        if (this.supportGif && gifPlayer.isLoaded()) {
            if (loadCachedGif()) {
                return false;
            }
        }

        // Blur is requested only for GIF loads that have both GIF progress views attached.
        final boolean needBlur = this.supportGif && this.gifMode && progressBar != null && progressBarLayout != null;
        if (this.fixWidth > 0 && this.fixHeight > 0) {
            if (imageSize == null) {
                this.imageSize = new DecodeOption();
            }

            this.imageSize = new DecodeOption();
            this.imageSize.height = this.fixHeight;
            this.imageSize.width = this.fixWidth;
            this.imageSize.centerInside = true;
        }

        // Cancels the previous load so its late result cannot overwrite the image for this URL.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        final ImageRequest request = ImageLoader2.getInstance().with(getContext()).loadUrl(url).blur(needBlur).addListener(new EmptyImageListener() {
            @Override
            public void onProgressUpdate(float percent, int maxSize, int downloadSize) {
                super.onProgressUpdate(percent, maxSize, downloadSize);
                // Updated only while the GIF progress layout is visible. Sizes use integer
                // division by 1024, e.g. 524288 of 1048576 bytes reads (512K/1024K).
                if (showProgress && progressBarLayout != null && progressBarLayout.getVisibility() == View.VISIBLE) {
                    if (progressBar != null && progressBarText != null) {
                        progressBar.setMax(maxSize);
                        progressBar.setProgress(downloadSize);
                        progressBarText.setText("正在加载图片" + " (" + downloadSize / 1024 + "K/" + maxSize / 1024 + "K)");
                    }
                }
            }
        });

        // A positive size overrides the decode dimensions; centerInside adds CENTER_INSIDE
        // downsampling.
        if (this.imageSize != null) {
            if (this.imageSize.width > 0 && this.imageSize.height > 0)
                request.override(this.imageSize.width, this.imageSize.height);
            if (this.imageSize.centerInside) {
                request.downSampleStrategy(DownSampleStrategy.CENTER_INSIDE);
            }
        }

        // Subscription happens before the placeholder check, so the download runs even when the
        // method returns false after showing the default image.
        loadSubscription = subscribeImage(request);

        // 显示默认图
        if (defaultImageOptions != null && defaultImageResId != 0) {
            // Returning here means the GIF progress layout and loading animation below are not
            // shown for loads that have a placeholder.
            setImageResource(defaultImageResId);
            return false;
        }

        // Gif加载时,显示新的Gif加载框
        if (this.supportGif && this.gifMode && this.progressBar != null && this.progressBarLayout != null) {
            // GIF progress bar layout becomes visible while the file downloads.
            this.progressBarLayout.setVisibility(View.VISIBLE);
        }

        // With a Lottie view attached, the same layout is shown and the loading animation starts.
        if (this.supportGif && this.gifMode && this.gifLoadingView != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(VISIBLE);
                startGifAnimation();
            }
        }

        return true;
    }

    private Subscription subscribeImage(final ImageRequest request) {
        // A missing or absent file maps to null, which handleFileInfo treats as an error instead
        // of decoding.
        return request.getFileObservable().map(new Func1<File, ImageFileInfo>() {
            @Override
            public ImageFileInfo call(File file) {
                return toFileInfo(file);
            }

            public ImageFileInfo toFileInfo(File file) {
                ImageFileInfo info = new ImageFileInfo();

                if (file == null || !file.exists()) return null;

                info.file = file;
                // The format is read from the file itself, so the result decides GIF handling
                // regardless of the isGif flag passed to loadImage.
                info.format = ImageFormatUtils.getFormat(file.getPath());
                return info;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber() {
            @Override
            public void onNext(Object o) {
                handleFileInfo((ImageFileInfo) o);
            }

            public void handleFileInfo(ImageFileInfo info) {
                // Forwards to the base subscriber before routing.
                super.onNext(info);

                if (info == null) {
                    onLoadError();
                    return;
                }

                ImageFormat format = info.format;

                if (format == null) {
                    onLoadError();
                    return;
                }

                // Animated formats go to loadGifFile; every other known format is decoded as a
                // still bitmap.
                if (format == ImageFormat.SHARPP_ANIMATE || format == ImageFormat.GIF) {
                    loadGifFile(request, info.file);
                    return;
                }

                loadBitmapFrom(request, info.file);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadError();
            }
        });
    }

    // 下载到的文件及其图片格式
    private class ImageFileInfo {
        private File file;
        private ImageFormat format;
    }

    protected void loadBitmapFrom(ImageRequest request, File file) {
        // bindView ties the decode to the view's attachment so delivery stops once the view is
        // detached; results arrive on the main thread.
        loadSubscription = request.loadFile(file).getBitmapObservable()
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBitmap((Bitmap) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadError();
                    }

                    public void handleBitmap(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // Every decoded bitmap goes through setResultBmp, which hides loading
                        // first.
                        applyBitmap(bitmap);
                    }
                });
    }

    private void applyBitmap(Bitmap bitmap) {
        setResultBmp(bitmap);
    }

    protected void loadGifFile(ImageRequest request, File file) {
        // GIF mode is forced here because the downloaded file is animated, even if loadImage was
        // called without isGif.
        this.showProgress = true;
        this.allowPlay = true;
        this.gifMode = true;
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (this.gifPlayer != null) {
            this.gifPlayer.setFrozen(true);
        }
        if (this.normalProgressBarLayout != null) {
            this.normalProgressBarLayout.setVisibility(View.GONE);
        }
        // Stored so loadCachedGif, startGif and reattachment can replay the file without
        // downloading it again.
        this.gifFile = file;
        // When GIF support is off or playback fails to start, the same file is decoded as a still
        // bitmap instead.
        if (!this.supportGif || !this.loadCachedGif()) {
            loadBitmapFrom(request, file);
        }
        // GIF progress layouts and the loading animation are hidden whether playback started or a
        // bitmap decode was queued.
        if (this.gifMode && this.progressBar != null && this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(View.GONE);
        }

        if (this.gifMode && this.gifLoadingView != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(GONE);
                stopGifAnimation();
            }
        }
    }

    /**
     * Notifies the listener, restores the placeholder and hides every progress layout before
     * showing the error view.
     */
    private void onLoadError() {
        if (this.downloadErrorListener != null) {
            this.downloadErrorListener.onImageError();
        }
        if (this.defaultImageOptions != null) {
            setImageResource(defaultImageResId);
        }
        if (this.gifMode && this.progressBar != null && this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(View.GONE);
        }

        if (normalProgressBarLayout != null && normalProgressBarLayout.getVisibility() == VISIBLE) {
            normalProgressBarLayout.setVisibility(GONE);
        }
        if (this.gifMode && this.gifLoadingView != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
                stopGifAnimation();
            }
        }
        showErrorView();
        // A load error in GIF mode also sends a tracking event with reason net_error.
        if (this.gifMode) {
            Properties prop = new PropertiesSafeWrapper();
            prop.put("reason", "net_error");
            BossReporter.trackEventWithProps(context, "boss_gif_load_error", prop);
        }
    }

    private int resultBgColor = -1;
    /**
     * When non-null, it replaces the scale type after a bitmap is applied; null keeps the current
     * one.
     */
    private ScaleType resultScaleType = null;

    public void setResultBgColor(int bgColor) {
        this.resultBgColor = bgColor;
    }

    protected void setResultBmp(Bitmap bmp) {
        // Any exception while applying the bitmap is printed and swallowed, so loading indicators
        // may already be hidden with no image shown.
        try {
            // Progress and error views are cleared before the bitmap appears.
            hideLoading();
            if (this.circleBitmap) {
                setImageBitmap(BitmapUtils.toCircleBitmap(bmp));
            } else {
                setImageBitmap(bmp);
            }
            if (this.resultScaleType != null) {
                setScaleType(this.resultScaleType);
            }
            // The default -1 means "leave background alone".
            // Colors with a high alpha byte are negative ints, e.g. 0xFF000000 is -16777216, and
            // are applied too.
            if (this.resultBgColor != -1) {
                setBackgroundColor(this.resultBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDefaultBmp(Bitmap bmp, int backgroundColor) {
        // Shows a bitmap centered inside the bounds with an explicit background, without touching
        // loading or error views.
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageBitmap(bmp);
        setBackgroundColor(backgroundColor);
    }

    public void startGif() {
        // allowPlay follows supportGif, so startGif does nothing when GIF support is off. Unlike
        // loadCachedGif, it does not check that the file still exists.
        this.allowPlay = this.supportGif;
        if (this.allowPlay && this.gifFile != null && !this.gifLoading.getAndSet(true)) {
            this.gifPlayer.setCallback(this);
            boolean playSucc = this.gifPlayer.playFile(this.gifFile.getPath(), true);
            // Progress layouts are hidden only once playback has actually started; on failure the
            // gifLoading claim is released.
            if (playSucc) {
                this.hideProgressLayouts();
            } else {
                this.gifLoading.set(false);
            }
        }
    }

    public void stopGif() {
        // Without GIF support this is a no-op, leaving allowPlay and gifLoading unchanged.
        if (this.supportGif) {
            this.allowPlay = false;
            this.gifLoading.set(false);
            this.gifPlayer.stop();
        }
    }

    private void hideProgressLayouts() {
        // Registering the callback here makes decoded frames reach onGifFrame whenever playback
        // starts via loadCachedGif.
        this.gifPlayer.setCallback(this);
        if (this.progressBar != null && this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(View.GONE);
        }
        if (this.gifLoadingView != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(GONE);
                stopGifAnimation();
            }
        }
    }

    public void stopGifIfSupported() {
        if (this.supportGif) {
            stopGif();
        }
    }

    @Override
    public void onGifFrame(Bitmap bitmap, int frame, int status) {
        // A frame with status 1 stops playback and clears gifLoading; the frame bitmap, if any, is
        // still shown.
        if (status == 1) {
            stopGif();
        }
        // Each non-null frame replaces the displayed image.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRelease() {
    }

    private void showErrorView() {

        // Without a stub supplied by the host, errors show no error view.
        if (errorViewStub == null) {
            return;
        }

        if (errorView == null) {
            // Inflation goes through a ProxyActivity bound to the hosting Activity; the cast
            // throws if the view was built with a non-Activity context.
            Activity activity = (Activity) context;
            final ProxyActivity proxyActivity = new ProxyActivity(Application.getInstance());
            proxyActivity.bindActivity(activity);
            ActivityUtils.adjustActivity(proxyActivity, true);

            LayoutInflater layoutInflater = LayoutInflater.from(proxyActivity);
            errorViewStub.setLayoutInflater(layoutInflater);
            // A ViewStub can be inflated only once, so the result is cached in errorView and later
            // errors only make it visible.
            errorView = errorViewStub.inflate();
            errorView.setBackgroundResource(R.color.black);
            if (errorView instanceof CustomCommentStateView) {
                ((CustomCommentStateView) errorView).setDividerWeight(0.5f);
            }
            // The click listener is attached only at inflation, so setErrorClickListener must be
            // called before the first error for it to apply.
            if (errorView != null && errorClickListener != null) {
                errorView.setOnClickListener(errorClickListener);
            }
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void startGifAnimation() {

        if (gifLoadingView != null) {
            // Makes the Lottie view visible if needed, then starts its animation.
            if (gifLoadingView.getVisibility() != View.VISIBLE) {
                gifLoadingView.setVisibility(View.VISIBLE);
            }

            gifLoadingView.playAnimation();
        }

    }

    public void stopGifAnimation() {

        if (gifLoadingView != null) {
            // Cancels the animation and hides the view; safe to call repeatedly.
            gifLoadingView.cancelAnimation();
            gifLoadingView.setVisibility(View.GONE);
        }

    }

    // 设置错误View的点击事件
    public void setErrorClickListener(OnClickListener listener) {
        // Stored for the error view, which receives it when it is first inflated.
        this.errorClickListener = listener;
    }
}
