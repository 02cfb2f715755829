/*
 * Feeds a ViewPager with one page per Bundle, each describing an image through keys such as
 * "image", "compressUrl", "origUrl" and "gifUrl". An optional HotImagesView is added as an extra
 * page after the last bundle. instantiateItem inflates a page, wires its TouchImageView to the
 * listeners set beforehand, and calls loadImageAt, which picks a URL on a background scheduler and
 * loads it on the main thread. setPrimaryItem tracks the current TouchImageView in the
 * ViewPagerEx2 container, resets zoom on the one left behind and reports the page change. The
 * listener and drag-exit setters only reach pages created after them.
 */
package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.imagedetail.hotimage.HotImagesView;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.ui.view.TouchTarget;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImageDetailPagerAdapter extends PagerAdapter {

    protected String channelId;
    /**
     * Null until the first setItems; HotImagePagerAdapter reads it directly.
     */
    public List<Bundle> items2;
    private String tag = "ImageDetailViewPagerAdapter";
    private TouchImageView.OnDragListener dragListener;
    private SlidingCallbacks slidingView;
    private HotImagesView hotImagesView = null;
    private PageListener pageListener = null;
    private ImageErrorListener imageErrorListener = null;
    private DismissListener dismissListener = null;
    private boolean showTitle = false;
    private boolean enableDismiss = false;
    private boolean enableDragExit;

    public ImageDetailPagerAdapter() {

    }

    public void setChannelId2(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Copies into the adapter's own list, created on first use, so later changes to the caller's
     * list do not show; the argument must not be null, as addAll would throw.
     */
    public void setItems(List<Bundle> items2) {
        if (this.items2 == null) {
            this.items2 = new ArrayList<Bundle>();
        }

        this.items2.clear();
        this.items2.addAll(items2);
        notifyDataSetChanged();
    }

    public void setData(List<Bundle> items) {
        setItems(items);
    }

    /**
     * The view becomes an extra page after the bundles, and the refresh rebuilds pages because
     * getItemPosition returns POSITION_NONE.
     */
    public void setHotImagesView(HotImagesView hotImagesView) {
        this.hotImagesView = hotImagesView;
        notifyDataSetChanged();
    }

    public View getHotImagesView() {
        return this.hotImagesView;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Names the page that shows these images. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImageErrorListener(ImageErrorListener listener) {
        this.imageErrorListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDragListener(TouchImageView.OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setSlidingCallbacks(SlidingCallbacks callbacks) {
        this.slidingView = callbacks;
    }

    @Override
    public int getCount() {
        // A null list still yields one page, which loadImageAt fills with a placeholder; the hot
        // images view adds one more, so 3 bundles plus the view give 4 pages.
        int count = items2 == null ? 1 : items2.size();
        return hotImagesView != null ? count + 1 : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged, so
     * new items and the hot view take effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * For FrameLayout pages the container is cast to ViewPagerEx2, so it must be one.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        TouchImageView tp = null;
        if (object instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) object;
            TouchTarget currentTouchTarget=((ViewPagerEx2)container).getCurrentView();
            // A page counts as zoomable only when its root is a FrameLayout whose first child is a
            // TouchImageView; any other FrameLayout page clears the pager's current view.
            if(fl!=null&&fl.getChildCount()>0&&fl.getChildAt(0) instanceof TouchImageView){
                tp=(TouchImageView)fl.getChildAt(0);
                ((ViewPagerEx2) container).setCurrentView(tp);
                tp.onActivated();
            }else{
                ((ViewPagerEx2) container).setCurrentView(null);
            }

            // The image the pager showed before loses its zoom when another page becomes primary,
            // so returning to it starts unzoomed.
            if(currentTouchTarget!=null&&(currentTouchTarget instanceof TouchImageView)) {
                if (!currentTouchTarget.equals(tp)) {
                    ((TouchImageView) currentTouchTarget).resetZoom();
                }
            }
        }
        // The listener hears only about bundle pages with a TouchImageView, never about the hot
        // images page.
        if (pageListener != null && items2 != null && position >= 0 && position < items2.size() && tp != null) {
            pageListener.onPageChanged(position, items2.get(position), tp);
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The slot right after the last bundle holds the hot images view when one is set.
        if (items2 != null && position == items2.size() && hotImagesView != null) {
            container.addView(hotImagesView, 0);
            return hotImagesView;
        }

        // Null for a missing list or an out-of-range position; such a page still gets the image
        // layout, and loadImageAt gives it a placeholder.
        Bundle bundle = items2 == null || position < 0 || position >= items2.size() ? null : items2.get(position);

        Context context = container.getContext();
        if (context == null) {
            context = Application.getInstance();
        }
        View v;
        // An empty bundle skips all image wiring and loading.
        if (bundle != null && bundle.size() == 0) {  // 图集的最后一页
            v = LayoutInflater.from(context).inflate(R.layout.image_last_tips, (ViewGroup) null, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.image_detail_view_item, (ViewGroup) null, false);
            v.setTag(position);

            RelativeLayout progressBar = (RelativeLayout) v.findViewById(R.id.pb_loading_layout);
            ImageLoaderView loadingImg = (ImageLoaderView) progressBar.findViewById(R.id.loading_img);
            LottieAnimationView loadingAnim = (LottieAnimationView) v.findViewById(R.id.loading_anim);
            if (loadingImg != null) {
                loadingImg.cacheInMemory(true).loadResource(R.drawable.global_detail_picloading).clearTarget();//加载动态等待gif
            }
            RelativeLayout gifProgressBarLayout = (RelativeLayout) v.findViewById(R.id.gif_pb_layout);
            final TouchImageView imageView = (TouchImageView) v.findViewById(R.id.gallerySubImage);
            imageView.setSupportGif(true);
            imageView.setErrorLayout((ViewStub) v.findViewById(R.id.errorLayoutStub));
            imageView.setNormalProgressBarLayout(progressBar);
            imageView.setProgressBarLayout(gifProgressBarLayout);
            imageView.setSlidingView(slidingView);
            imageView.setGifLoadingAnimationView(loadingAnim);

            if (imageErrorListener != null) {
                imageView.setDownLoadImageErrorListener(imageErrorListener);
            }
            if (dismissListener != null) {
                imageView.setDismissOnLongClickListener(dismissListener);
            }
            if (dragListener != null) {
                imageView.setDragListener(dragListener);
            }
            // enableDragExit is read here, so changing it affects only pages created afterwards;
            // the listeners above are likewise set only if present at this point.
            imageView.setEnableDragExit(enableDragExit);

            // Tapping the error view retries the same position with the same image view.
            imageView.setErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImageAt(position, imageView);
                }
            });

            loadImageAt(position, imageView);
        }
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view instantiateItem returned, so it is removed directly.
        View view = (View) object;
        container.removeView(view);
    }

    public void loadImageAt(final int position, final TouchImageView imageView) {
        // The hot images slot has no image to load.
        if (items2 != null && position >= 0 && position == items2.size()) {
            return;
        }

        // Any other invalid position shows the placeholder bitmap.
        if (items2 == null || position < 0 || position >= items2.size()) {
            imageView.setImageBitmap(BitmapLoader.getPlaceholderBitmap());
            return;
        }

        final Bundle bundle = items2.get(position);
        imageView.setTag(position);
        // The choice runs on a background scheduler so the file lookups stay off the main thread;
        // bindView drops the result once the image view is detached, and the result is applied on
        // the main thread.
        Observable.fromCallable(new Callable<ImageSource>() {
            @Override
            public ImageSource call() throws Exception {
                //分析处理图片源


                String useImageUrl = null;
                String showImageUrl = null;
                String gifImageUrl = bundle.getString("gifUrl");
                // Without compressUrl, useImageUrl falls back to the "image" URL.
                if (bundle.getString("compressUrl") != null) {
                    showImageUrl = bundle.getString("compressUrl");;
                    useImageUrl = showImageUrl;
                } else {
                    showImageUrl = bundle.getString("image");
                    useImageUrl = showImageUrl;
                }

                //有原图的情况下 加载原图
                String originImageUrl = bundle.getString("origUrl");
                // With a non-empty origUrl, the original is shown when the loader finds its file;
                // otherwise the preferred URL is kept. For example, image A, compressUrl B and
                // origUrl C with a file found, and no gifUrl, give C; with no file found the
                // result stays B.
                if (originImageUrl != null && !"".equals(originImageUrl)) {
                    File originFile = ImageLoader2.getInstance().with(imageView.getContext())
                            .loadUrl(originImageUrl).getFileSync();
                    // The original image is used if it is already on disk. Otherwise, when online
                    // and with no gifUrl, the compressed URL (or the image URL) is used instead.
                    if ((originFile != null && originFile.exists())
                            || (NetworkState.isNetworkAvailable()
                            && (gifImageUrl == null || "".equals(gifImageUrl)))) {
                        if (originFile != null && originFile.exists()) {
                            showImageUrl = originImageUrl;
                        } else {
                            showImageUrl = useImageUrl;
                        }
                    }
                }
                // A cached gif file also sets showImageUrl, but a non-empty gifUrl wins below
                // either way.
                if (gifImageUrl != null && !"".equals(gifImageUrl)) {
                    File gifFile = ImageLoader2.getInstance().with(imageView.getContext())
                            .loadUrl(gifImageUrl).getFileSync();
                    if (gifFile != null && gifFile.exists()) {
                        showImageUrl = gifImageUrl;
                    }
                }
                // Any non-empty gifUrl decides the result: gifUrl G gives url G with isGif true
                // whether or not its file was found.
                final boolean isGif = (gifImageUrl != null && gifImageUrl.length() > 0);
                String usedImg = isGif ? gifImageUrl : showImageUrl;

                return new ImageSource(usedImg, isGif);
            }
        })
                .subscribeOn(SchedulerFactory.createBackgroundScheduler("make image detail request"))
                .compose(RxLifecycleAndroid.<ImageSource>bindView(imageView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ImageSource>() {
                    @Override
                    public void call(ImageSource imageSource) {
                        setImage(imageSource);
                    }

                    void setImage(ImageSource imageSource) {
                        // The "image" URL is recorded as the original image URL whatever URL is
                        // displayed.
                        imageView.setOrigImgUrl(bundle.getString("image"));
                        imageView.loadImage(imageSource.url, null, 0, imageSource.isGif);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showFallback(throwable);
                    }

                    public void showFallback(Throwable throwable) {
                        // If choosing fails, the compressed URL, or failing that the "image" URL,
                        // is loaded as a still image; if that is empty too the placeholder is
                        // shown.
                        String fallback = bundle.getString("compressUrl") != null ? bundle.getString("compressUrl") : bundle.getString("image");
                        if (TextUtils.isEmpty(fallback)) {
                            imageView.setImageBitmap(BitmapLoader.getPlaceholderBitmap());
                        } else {
                            imageView.loadImage(fallback, null, 0, false);
                        }
                    }
                });
    }

    public void setEnableDismiss(boolean enableDismiss) {
        this.enableDismiss = enableDismiss;
    }

    /** Swiping the picture away closes the page. */
    public void setSwipeEnabled(boolean enabled) {
        setEnableDragExit(enabled);
    }

    public void setEnableDragExit(boolean enableDragExit) {
        this.enableDragExit = enableDragExit;
    }

    /**
     * Result of the URL choice: the URL to load and whether to load it as a gif.
     */
    private class ImageSource{
        ImageSource(String url, boolean isGif){
            this.url = url;
            this.isGif = isGif;
        }
        String url;
        boolean isGif;
    }

    /**
     * Called from setPrimaryItem with the bundle and image view of the newly primary bundle page.
     */
    public interface PageListener {
        void onPageChanged(int position, Bundle bundle, TouchImageView view);
    }

    /**
     * Passed to each image page created while it is set, as its TouchImageView's download error
     * listener.
     */
    public interface ImageErrorListener {
        void onImageError();
    }

    /**
     * Given to each image page created while it is set, as its TouchImageView's long-click dismiss
     * listener.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
