/*
 * Shows a photo gallery detail page that grows the tapped thumbnail into full screen when it opens
 * and shrinks the current image back to its thumbnail when it closes. applyArguments reads the
 * launch bundle (thumbnail rectangles, start image, start index, item) and seeds placeholder URL
 * lists; onCreateView then either starts the opening animation or shows the gallery content
 * directly. prepareArrowBitmaps loads the article detail from NewsCache or, on a miss, from the
 * network through the HttpCallback methods; showDetail rebuilds the URL lists either way. Closing
 * goes through performFinish, which picks an animated shrink (setupReportButton then
 * playCloseAnimation) or a plain finish. A Handler plus the destroyed flag keep posted results
 * from reaching a destroyed fragment.
 */
package com.tencent.reading.module.detail.image;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.anim.ImageAnimation;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.MovableImageDescriptionView;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.imagelib.DownSampleStrategy;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the HttpCallback for its own detail request, so onHttpRecvOK and onHttpRecvError receive
 * the result started by prepareArrowBitmaps.
 */
public class GalleryDetailFragment extends DetailPreViewFragment implements HttpCallback {

    public final String TAG = "GalleryDetailFragment";
    // 动画时间
    private int animDuration = 300;

    //用户是否关闭了页面
    boolean finishing = false;

    /**
     * URL of the tapped thumbnail. hideShareProgress loads it for the opening animation, and
     * loadThumbnail loads it after a failed load.
     */
    private String startImageUrl = null;

    // 点开的图片在图集中的位置
    private int scene;

    // 状态栏高度
    private int statusBarHeight;
    // 导航栏高度
    private int navBarHeight;
    /**
     * Height of the root layout, or 0 while unknown. showShareProgress fills it in after the first
     * layout pass, and computeOpenLayout uses it to centre the opened image vertically.
     */
    private int rootLayoutHeight = 0;

    /**
     * When true, isPositionVisible also checks that the thumbnail for the current index is still
     * on screen before choosing the shrink animation.
     */
    private boolean verticalGalleryList = false;
    /**
     * Thumbnail rectangles from the caller, indexed by gallery position. scene picks the one used
     * for opening and currentIndex the one used for closing.
     */
    private ArrayList<GalleryPhotoPositon> photoPositions = null;
    /**
     * Taken from the bundle or, if absent, from item.getGalleryItem(scene). While it is null,
     * hideShareProgress skips the opening animation.
     */
    private PhotoGalleryItem clickedItem = null;
    /**
     * Created with the constructing thread's looper. Background tasks post their results through
     * it, and onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private boolean destroyed = false;
    /**
     * Read with a default of true. When true, onCreateView loads the detail so the URL lists are
     * rebuilt from it.
     */
    private boolean needUpdateCache;
    private NewsCache detailCache;
    private String newsDetailString;
    private FrameLayout galleryContentLayout;
    private ImageLoaderView animationImageView;
    private View animationBgMask;
    private SearchStatsParams searchStatsParams;
    private boolean previewType = false;
    private TouchImageView.DragListener dragListener;
    /**
     * Last background alpha reported by the drag listener, in 0..1 and 1 if no drag happened.
     * playCloseAnimation multiplies its fade by it so the close continues from the dragged
     * dimness.
     */
    private float alphaFactor = 1;
    private FrameLayout activityRootLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout loadNewsFailedLayout;
    
    private boolean animationEnabled = true;

    /**
     * Builds the view through the superclass and then decides how the page appears: no window
     * transition when a thumbnail rectangle exists, because the page draws its own opening
     * animation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (hasPhotoPosition()) {
            overridePendingTransition(R.anim.none, R.anim.none);
        }
        // Starts the detail load only when the bundle asked for it; otherwise the lists from
        // fillImageLists or the caller stay in use.
        if (needUpdateCache) {
            prepareArrowBitmaps();
        }
        if (hasPhotoPosition()) {
            // The opening animation needs the root height to centre the image. When it is still 0,
            // the layout listener set in showShareProgress calls hideShareProgress once the layout
            // is measured.
            if (rootLayoutHeight != 0) {
                hideShareProgress();
            }
        } else {
            // Without a thumbnail rectangle (including any rotated screen) there is nothing to
            // animate from, so the gallery content is shown at once.
            cancelShareSubscription();
        }
        ImmersiveUtils.setImmersive(titleBar, GalleryDetailFragment.this, 0);
        updateDescOrientation();
        reportShareBtnExpose();
        return view;

    }

    /**
     * Reports a picture-page exposure event carrying the article type and id, with empty strings
     * when item is null.
     */
    private void updateDescOrientation() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("article_type", item != null ? item.getArticletype() : "");
        properties.setProperty("article_id", item != null ? item.getId() : "");
        BossReporter.trackEventWithProps(getContext(), "boss_detail_pic_exposure", properties);
    }

    /**
     * Looks up the views and puts the page in its pre-opening state. The gallery content stays
     * invisible while the animation image and its mask cover the screen.
     */
    @Override
    protected void findViews() {
        super.findViews();

        // 预览采图类型下的几个按钮的显示隐藏
        if (previewType) {
            titleBar.setVisibility(View.GONE);
            saveShareButton.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            saveShareButton.setVisibility(View.GONE);
        }

        imageDescView = (MovableImageDescriptionView) findViewById(R.id.image_desc_view);
        // setVisibleState runs after the preview-type branch and sets saveShareButton again by
        // orientation, so its choice is the one that remains.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setVisibleState(isLandscape);
        activityRootLayout = (FrameLayout) findViewById(R.id.activity_root_layout);
        galleryContentLayout = (FrameLayout) findViewById(R.id.gallery_content_layout);
        animationImageView = (ImageLoaderView) findViewById(R.id.animation_image_view);
        animationBgMask = findViewById(R.id.animation_bg_mask);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadNewsFailedLayout = (LinearLayout) findViewById(R.id.load_news_failed);
        // Stays invisible until cancelShareSubscription reveals it, either at the end of the
        // opening animation or as the fallback.
        galleryContentLayout.setVisibility(View.INVISIBLE);
        animationImageView.setVisibility(View.VISIBLE);
        animationBgMask.setVisibility(View.VISIBLE);
        showShareProgress();
        imagePagerAdapter.setSwipeEnabled(true);
        if (previewType) {
            shareToWechatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // While the image is being dragged, the gallery background fades with the drag alpha. For
        // example, an alpha of 0.5 gives 127 out of 255, and anything above 1 is capped at 255.
        // When the drag ends, setupReportButton runs the close path.
        dragListener = new TouchImageView.DragListener() {
            @Override
            public void onDrag(float alpha){
                alphaFactor = alpha;
                int alphaInt = Math.min((int) (alpha * 255), 255);
                galleryContentLayout.getBackground().setAlpha(alphaInt);
                dimMaskView.setDragOffset(alpha);
                titleBar.setBackgroundResource(qb.weapp.R.color.transparent);
            }

            @Override
            public void onDragEnd(float alpha){
                setupReportButton();
            }
        };

        imagePagerAdapter.setDragListener(dragListener);
        loadNewsFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareArrowBitmaps();
            }
        });
        // Dragging lowers the alpha of the content background drawable. Resetting it to 255 on
        // detach leaves that drawable opaque again.
        galleryContentLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v != null && v.getBackground() != null) {
                    v.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void reportShareBtnExpose() {
        BossReporter.trackEvent(getContext(), "boss_detail_pic_share_exposure");
    }

    @Override
    protected void clearMiddlePageIfNeeded() {
        super.clearMiddlePageIfNeeded();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (handler != null) {
            // Drops every pending runnable so that posted showDetail or postDetailResult work
            // cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_detail_activity_layout;
    }

    /**
     * Runs off the main thread. A cached detail is posted back through handler to showDetail,
     * while a cache miss sends the sub-news content request with this fragment as callback.
     * Nothing happens when detailCache is null, which is the case when applyArguments failed
     * before creating it.
     */
    private void prepareArrowBitmaps() {
        TaskExecutor.execute(new NamedTask("GalleryDetailActivity_getDetailData") {
            @Override
            public void run() {
                SimpleNewsDetail detail = null;
                if (detailCache != null) {
                    detail = detailCache.getDetail();
                    if (detail == null) {
                        TaskExecutor.execute(
                                NewsApiRequests.getInstance().createSubNewsContentRequest(
                                        item.getId(), item.getExpid(), chlid, detailCache.getRequestKey(),
                                        item.getAlg_version(), item.getSeq_no(), item, null, searchStatsParams, null)
                                , GalleryDetailFragment.this);
                    } else {
                        final SimpleNewsDetail cachedDetail = detail;
                        // Posted because showDetail changes the bundle and the image lists, which
                        // this code only does on the handler's thread. The destroyed check covers
                        // destruction between the post and the run.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    showDetail(cachedDetail);
                                }
                            }
                        });
                    }
                }
            }
        }, 1);
    }

    /**
     * Parses the launch bundle into fields. Any exception here, including one thrown by
     * fillImageLists, shows a toast, logs it, finishes the page and skips the superclass, so
     * nothing is built from half-read data.
     */
    @Override
    protected void applyArguments(Bundle bundle, Bundle args) {
        if (bundle == null) {
            return;
        }

        try {
            startImageUrl = bundle.getString("start_image_url");
            photoPositions = (ArrayList<GalleryPhotoPositon>) bundle.getSerializable("list_item_photo_position");
            rootLayoutHeight = bundle.getInt("root_layout_height", 0);
            verticalGalleryList = bundle.getBoolean("vertical_gallery_list", false);
            item = (Item) bundle.getParcelable("com.tencent.reading.detail");
            newsDetailString = bundle.getString("com.tencent.reading.newsdetail");
            scene = bundle.getInt("index", 0);
            // A negative index is clamped to 0 so later index checks against photoPositions and
            // the gallery item start from a valid position.
            if (scene < 0) {
                scene = 0;
            }
            statusBarHeight = bundle.getInt("status_bar_height", 0);
            clickedItem = (PhotoGalleryItem)bundle.getSerializable("clicked_item");
            if (clickedItem == null && item != null) {
                clickedItem = item.getGalleryItem(scene);
            }
            needUpdateCache = bundle.getBoolean("need_update_cache", true);
            // The cache is keyed by the item. It is used by prepareArrowBitmaps for the first read
            // and by the error path for a fallback copy.
            detailCache = new NewsCache(item);
            // Must come before super.applyArguments so the bundle already holds URL lists when the
            // superclass reads it.
            fillImageLists(bundle, item);
            searchStatsParams = (SearchStatsParams) bundle.getParcelable("search_stats_params");
            previewType = bundle.getBoolean("preview_type", false); // 是否是预览形式
        } catch (Exception e) {
            TipsToaster.getInstance().showPlain("数据异常\n加载图集失败");
            LogUploader.error(getClass().getSimpleName(), "bundle数据解析异常");
            finish();
            return;
        }

        super.applyArguments(bundle, args);
    }


    /**
     * Falls back to the system status bar height when the caller passed none, and reads the
     * navigation bar height for the visibility test in isPositionVisible.
     */
    private void showShareProgress() {
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.getStatusBarHeight(Application.getInstance());
        }
        navBarHeight = NavigateManager.getInstance().getNavigatorHeight();

        // The root height is only known after layout. The listener removes itself on its first
        // call, so hideShareProgress runs once from this path.
        if (rootLayoutHeight == 0) {
            activityRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    activityRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    rootLayoutHeight = activityRootLayout.getHeight();
                    hideShareProgress();
                }
            });
        }
    }


    /**
     * Builds five parallel URL lists, one entry per photo across all photo groups. View and
     * compressed entries both use getUrl, original entries use getOrigUrl, and description and gif
     * entries are empty.
     */
    private void fillImageLists(Bundle bundle, Item item) {
        if (item == null) {
            return;
        }

        ArrayList<String> descImageList = new ArrayList<>();
        ArrayList<String> viewImageList = new ArrayList<>();
        ArrayList<String> viewCompressImageList = new ArrayList<>();
        ArrayList<String> origImageList = new ArrayList<>();
        ArrayList<String> gifImageList = new ArrayList<>();

        // Throws if the item has no photo gallery info. The exception reaches the catch in
        // applyArguments, which closes the page.
        for (PhotoGalleryItem[] galleryItems : item.getPhotoGalleryInfo().getPhotos()) {
            for (int i = 0; i < galleryItems.length; i++) {
                PhotoGalleryItem photoItem = galleryItems[i];
                descImageList.add("");
                viewImageList.add(photoItem.getUrl());
                viewCompressImageList.add(photoItem.getUrl());
                origImageList.add(photoItem.getOrigUrl());
                gifImageList.add("");
            }
        }

        int itemCount = 0;
        try {
            // A missing or non-numeric image count is swallowed and leaves itemCount at 0, so no
            // padding is added.
            itemCount = Integer.valueOf(item.getImageCount());
        } catch (Exception e) {

        }

        int size = descImageList.size();
        // Pads every list up to the declared image count so the pager has a slot for each image.
        // For example, 3 photos with an image count of "5" add 2 empty entries and give lists of
        // size 5.
        for (int i = size; i < itemCount; i++) {
            // 占出位置
            descImageList.add("");
            viewImageList.add("");
            viewCompressImageList.add("");
            origImageList.add("");
            gifImageList.add("");
        }

        // Lists already supplied by the caller win, and these placeholders are written only when
        // the view list key is missing.
        if (!bundle.containsKey("com.tencent.reading.view_image")) {
            bundle.putStringArrayList("com.tencent.reading.desc_image", descImageList);
            bundle.putStringArrayList("com.tencent.reading.view_image", viewImageList);
            bundle.putStringArrayList("com.tencent.reading.view_compress_image", viewCompressImageList);
            bundle.putStringArrayList("com.tencent.reading.view_orig_image", origImageList);
            bundle.putStringArrayList("com.tencent.reading.view_gif_image", gifImageList);
        }
    }

    /**
     * Replaces all five URL lists in the bundle with those that SimpleNewsDetail.generateImagesUrl
     * derives from the detail and item, then reloads the pager. Nothing happens when the item,
     * detail or bundle is missing.
     */
    private void showDetail(SimpleNewsDetail detail) {
        Bundle bundle = getBundle();
        if (item == null || detail == null || bundle == null) {
            return;
        }

        ArrayList<String> descImageList = new ArrayList<>();
        ArrayList<String> viewImageList = new ArrayList<>();
        ArrayList<String> viewCompressImageList = new ArrayList<>();
        ArrayList<String> origImageList = new ArrayList<>();
        ArrayList<String> gifImageList = new ArrayList<>();

        detail.generateImagesUrl(item, descImageList, viewImageList, viewCompressImageList, origImageList,
                gifImageList);
        bundle.putStringArrayList("com.tencent.reading.desc_image", descImageList);
        bundle.putStringArrayList("com.tencent.reading.view_image", viewImageList);
        bundle.putStringArrayList("com.tencent.reading.view_compress_image", viewCompressImageList);
        bundle.putStringArrayList("com.tencent.reading.view_orig_image", origImageList);
        bundle.putStringArrayList("com.tencent.reading.view_gif_image", gifImageList);
        loadImageList(bundle);
    }

    private boolean isLandscape() {
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // Any rotation other than ROTATION_0, including ROTATION_180, counts as landscape here.
        return (rotation != Surface.ROTATION_0);
    }

    /**
     * True only in the unrotated state when a non-null thumbnail rectangle exists for the start
     * index. This decides whether the opening animation is used.
     */
    private boolean hasPhotoPosition() {
        if (isLandscape()) {
            return false;
        }

        return photoPositions != null && photoPositions.size() > scene
                && photoPositions.get(scene) != null;
    }

    /**
     * Decides whether closing may shrink the image back to its thumbnail. That requires an
     * unrotated screen, no 2.x release, an unzoomed current image and a rectangle for
     * currentIndex, plus the on-screen check for vertical lists.
     */
    private boolean isPositionVisible() {
        if (isLandscape()) return false;  //横屏的情况直接返回false

        // 2.x 系统不播放
        String currentVersion = Build.VERSION.RELEASE;
        if (currentVersion != null && currentVersion.startsWith("2.")) {
            return false;
        }

        TouchImageView imageView = getCurrentImageView();
        // 放大的状态下不播放关闭动画
        boolean visible = imageView != null
                && !imageView.isZoomed()
                && (photoPositions != null && photoPositions.size() > 0 && currentIndex < photoPositions.size());

        if (verticalGalleryList && visible) {

            GalleryPhotoPositon pos = photoPositions.get(currentIndex);
            if (pos == null) return false;

            int posY = pos.posY;

            // 沉浸式要算状态栏的高度
            if (isImmersiveEnabled() && isFullScreenMode()) {
                posY += statusBarHeight;
            }

            // 判断图片是否在可视区域
            if (posY > DisplayUtils.getScreenHeight() || (posY + pos.height) < (statusBarHeight + navBarHeight)) {
                // The thumbnail counts as hidden when its top is below the screen height, or its
                // bottom is above the bars. For example, posY 2000 on a 1920-pixel screen fails,
                // and so does posY 10 with height 50 when the status and navigation bars add up to
                // 100.
                return false;
            }

        }

        return visible;
    }

    /**
     * Starts the opening animation. The animation image is placed exactly over the tapped
     * thumbnail, then the start image is loaded at most screen size. Without a valid rectangle or
     * clickedItem, the content is shown directly.
     */
    private void hideShareProgress() {
        if (photoPositions != null && scene >= 0 && scene < photoPositions.size()) {
            final GalleryPhotoPositon position = photoPositions.get(scene);
            final int width = position.width;
            final int height = position.height;
            final int left = position.posX;
            int top = position.posY;
            // Thumbnail positions from the caller exclude the status bar, so in immersive full
            // screen they move down by its height.
            if (isImmersiveEnabled() && isFullScreenMode()) {
                top += statusBarHeight;
            }
            if (clickedItem == null) {
                shareImage();
                return;
            }

            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)animationImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            animationImageView.setLayoutParams(layoutParams);

            animationBgMask.setVisibility(View.INVISIBLE);

            final long startTime = System.currentTimeMillis();
            ImageRequest request = ImageLoader2.getInstance().with(getContext())
                    .loadUrl(startImageUrl)
                    .downSampleStrategy(DownSampleStrategy.AT_MOST)
                    .override(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight())
                    .scaleType(ScaleType.FIT_XY);
            Observable<Bitmap> obLoadGif = request.getBitmapObservable();
            // The load is cancelled on fragment destroy and given 900 ms. A timeout arrives as
            // onError, so a slow image falls back to showing the gallery without animation.
            obLoadGif
                    .compose(this.<Bitmap>bindUntilEvent(FragmentEvent.DESTROY))
                    .timeout(900, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap resource) {
                            super.onNext(resource);
                            long endTime = System.currentTimeMillis();
                            long duringTime = (endTime - startTime);
                            // A null bitmap cannot be animated, so the page skips the opening
                            // animation and reveals the gallery content.
                            if (resource == null) {
                                animationEnabled = false;
                                shareImage();
                            } else {
                                showBitmap(resource, layoutParams.width, layoutParams.height, layoutParams.leftMargin, layoutParams.topMargin, position);
                            }
                        }

                        // Errors and timeouts reveal the content first and then load the start
                        // image into the animation view through its own loader.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            long endTime = System.currentTimeMillis();
                            long duringTime = (endTime - startTime);
                            animationEnabled = false;
                            shareImage();
                            loadThumbnail(position);
                        }
                    });
        } else {
            shareImage();
        }
    }

    /**
     * Ends the opening phase by delegating to cancelShareSubscription.
     */
    private void shareImage() {
        cancelShareSubscription();
    }

    /**
     * Prepares the animation image for the opening animation with the loaded bitmap.
     * computeOpenLayout then animates it from the thumbnail rectangle to full width.
     */
    private void showBitmap(Bitmap originBitmap, final int width, final int height, final int left, final int top, final GalleryPhotoPositon position) {
        int originWidth = originBitmap.getWidth();
        int originHeight= originBitmap.getHeight();

        // computeOpenLayout divides by the bitmap width, so a zero size skips the animation
        // instead of dividing by zero.
        if (originWidth == 0 || originHeight == 0) {
            shareImage();
            return;
        }

        // The thumbnail's scale type is reused so the first animated frame crops the image the way
        // the thumbnail did.
        if (position.getScaleType() == ScaleType.FACE && position.faceDimen != null) {
            animationImageView.scaleType(ScaleType.FACE).faceDimen(position.faceDimen);
        } else {
            animationImageView.scaleType(position.getScaleType());
        }
        animationImageView.setImageBitmap(originBitmap);
        // 图片加载出来之前透明
        animationImageView.setBackgroundColor(Color.TRANSPARENT);
        animationBgMask.setVisibility(View.VISIBLE);
        computeOpenLayout(animationImageView, width, height, originWidth, originHeight, left, top);
    }
    

    /**
     * Error path of the opening load. It applies the thumbnail's scale type, loads startImageUrl
     * into the animation view and hides the mask.
     */
    private void loadThumbnail(final GalleryPhotoPositon position) {
        if (position.getScaleType() == ScaleType.FACE && position.faceDimen != null) {
            animationImageView.scaleType(ScaleType.FACE).faceDimen(position.faceDimen);
        } else {
            animationImageView.scaleType(position.getScaleType());
        }

        animationImageView.loadUrl(startImageUrl).addListener(new EmptyImageListener<Object>() {
                @Override
                public void onLoadSuccess(Object object, int width, int height) {
                    super.onLoadSuccess(object, width, height);
                }
            }).clearTarget();

        animationImageView.setBackgroundColor(Color.TRANSPARENT);
        animationBgMask.setVisibility(View.INVISIBLE);
    }

    /**
     * Computes the end of the opening animation: full screen width, height scaled by the bitmap's
     * aspect ratio, and centred in rootLayoutHeight. It returns the view's current layout params
     * unchanged.
     */
    private ViewGroup.LayoutParams computeOpenLayout(ImageView mImageView, int expandWidth, int expandHeight, int originWidth, int originHeight, int left, int top) {

        final FrameLayout.LayoutParams endRL = (FrameLayout.LayoutParams) animationImageView.getLayoutParams();

        // 先算出来图片缩放到与 屏幕等宽
        int screenWidth = DisplayUtils.getScreenWidth();
        // For example, a screen 1080 wide and an 800x600 bitmap give an end height of 1080 * 600 /
        // 800 = 810.
        int endHeight = screenWidth * originHeight / originWidth;
        // With a root height of 1920 the example gives a top of (1920 - 810) / 2 = 555. An image
        // taller than the root would give a negative top, which is clamped to 0.
        int endTop = (rootLayoutHeight - endHeight) / 2;
        if (endTop < 0) endTop = 0;

        playOpenAnimation(animationImageView, originWidth, originHeight, left, 0, top, endTop,
                expandWidth, screenWidth, expandHeight, endHeight);

        return endRL;
    }

    /**
     * Switches from the animation overlay to the real gallery: the mask and animation image are
     * hidden, the content is shown and the root gets the image background colour.
     */
    private void cancelShareSubscription() {
        // Does nothing once the host is gone, since these calls can arrive late from image loads
        // and animation callbacks.
        if(!isHostAlive())
            return;
        animationBgMask.setVisibility(View.INVISIBLE);
        animationImageView.setVisibility(View.INVISIBLE);
        galleryContentLayout.setVisibility(View.VISIBLE);
        activityRootLayout.setBackgroundColor(getResources().getColor(R.color.image_background));
    }

    /**
     * Moves and resizes the animation image from the thumbnail rectangle to the computed
     * full-width rectangle, while the black mask fades in over the same duration.
     */
    private void playOpenAnimation(ImageView mImageView, int originWidth, int originHeight, int fromX, int toX,
                                   int fromY, int toY, int fromWidth, int toWidth, int fromHeight, int toHeight) {
        ImageAnimation anim = new ImageAnimation(mImageView, originWidth, originHeight, fromX, toX, fromY, toY,
                fromWidth, toWidth, fromHeight, toHeight);
        anim.setDuration(animDuration);
        mImageView.startAnimation(anim);
        anim.setFillEnabled(false);// 不用动画之后的状态，使用本来的地方
        anim.setFillAfter(false);
        // The listener is attached right after startAnimation. A view animation starts on the next
        // drawn frame, so onAnimationStart is still delivered.
        anim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animationBgMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view animation does not keep its end state, so the gallery content
                        // takes over at the end.
                        cancelShareSubscription();
                    }
                });

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(animDuration);
        animationBgMask.startAnimation(alphaAnimation);
    }

    /**
     * Final step of the animated close. It passes any changed image index back to the caller,
     * reports the gesture, then finishes with a fade-out.
     */
    private void shareToWechat() {
        showEmojiLoading();
        bossReportGesture("down_quit");
        finish();
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    /**
     * Single entry point for closing. It returns false on repeated calls, and otherwise picks a
     * very fast fade after a slide back, the shrink animation when the thumbnail can be shown, or
     * a popup exit.
     */
    @Override
    public boolean performFinish(boolean checkEsc, boolean bossGesture, int tabIndex) {
        if (finishing) {
            return false;
        }
        finishing = true;
        // After a slide back, a fast fade skips the position check and close animation.
        if(slideQuit) {
            showEmojiLoading();
            finish();
            overridePendingTransition(0, R.anim.fade_out_very_fast);
            return true;
        }
        // setupReportButton runs the shrink animation, and that animation finishes the page when
        // it ends.
        if (isPositionVisible()) {
            setupReportButton();
        } else {
            showEmojiLoading();
            finish();
            overridePendingTransition(0, R.anim.popup_exit);
        }
        return true;
    }

    /**
     * Handles only the simple HTML content tag. It reports the request duration and a success
     * result, hands the detail to the share manager, shows it, then stores and persists it in the
     * cache.
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
        // 为了统计拉取图集详情接口的出错率，增加监控接口
        if(httpRequest.getTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
            Properties props = buildReportProperties();
            // A clone is needed because resCode must appear only on the result event; the duration
            // event keeps the shared properties.
            Properties successProps = (Properties)props.clone();

            // 这个接口会上报两次，一次是总数，一次是成功数，这样可以得到总的成功比例
            BossReporter.trackEndKVEvent(getContext(), "itil_load_detail_time", props);
            BeaconReportUtil.trackCustomEventWithDuration("itil_load_detail_time", props,
                    System.currentTimeMillis() - BeaconReportUtil.startTime);
            successProps.setProperty("resCode", "0");
            BossReporter.trackEventWithProps(getContext(), "itil_load_detail_time_result", successProps);

            SimpleNewsDetail detail = (SimpleNewsDetail) o;
            getShareManager().setNewsDetail(detail);
            showDetail(detail);
            detailCache.putDetail(detail);
            detailCache.persist();
        }
    }


    /**
     * Reports the same duration event and a result event with resCode 1. It then looks for a
     * cached detail off the main thread and posts either that detail or the error message.
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errorMsg) {
        // 为了统计拉取图集详情接口的出错率，增加监控接口
        Properties props = buildReportProperties();
        Properties errorProps = (Properties)props.clone();

        // 这个接口会上报两次，一次是总数，一次是成功数，这样可以得到总的成功比例
        BossReporter.trackEndKVEvent(getContext(), "itil_load_detail_time", props);
        BeaconReportUtil.trackCustomEventWithDuration("itil_load_detail_time", props,
                System.currentTimeMillis() - BeaconReportUtil.startTime);
        errorProps.setProperty("resCode", "1");
        BossReporter.trackEventWithProps(getContext(), "itil_load_detail_time_result", errorProps);

        final String msg = errorMsg;
        TaskExecutor.execute(new NamedTask("galleryDetailActivity_onHttpRecvError") {
            @Override
            public void run() {
                SimpleNewsDetail detail = null;
                // This uses getCachedDetail, not the getDetail used by prepareArrowBitmaps, as the
                // fallback source after a failed request.
                if (detailCache != null && detailCache.getCachedDetail() != null) {
                    detail = detailCache.getCachedDetail();
                }
                postDetailResult(detail, msg);
            }
        }, 1);
    }

    /**
     * Delivers a detail, or an error toast when the detail is null, to the handler's thread.
     */
    private void postDetailResult(final SimpleNewsDetail detail, final String errorMsg) {
        // The early check avoids posting once destroyed. The check inside the runnable covers
        // destruction between the post and the run.
        if (destroyed) {
            return;
        }
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if (destroyed) {
                                 return;
                             }
                             if (detail != null) {
                                 getShareManager().setNewsDetail(detail);
                                 showDetail(detail);
                             } else {
                                 TipsToaster.getInstance().showPlain(errorMsg);
                             }
                         }
                     }
        );
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {

    }

    /**
     * Shared report properties: news id (empty without an item), channel id as text, and the
     * constant detail type.
     */
    private Properties buildReportProperties() {
        Properties props = new PropertiesSafeWrapper();
        props.setProperty("newsId", item != null ? item.getId() : "");
        props.setProperty("channelId", chlid + "");
        props.setProperty("detailType", getDetailType());
        return props;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Landscape hides the save button and gives the title bar light mode. Portrait shows the
     * button and uses dark mode.
     */
    private void setVisibleState(boolean isLandscape) {
        saveShareButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

        if (isLandscape) {
            titleBar.setLightMode();
        } else {
            titleBar.setDarkMode();
        }
    }

    /**
     * Runs the animated close for the current image, or simply finishes with a popup exit when
     * there is no URL list, no rectangle or bitmap for currentIndex, or the index is out of range.
     */
    private void setupReportButton() {
        if (imageUrls == null || photoPositions == null || photoPositions.size() == 0  || (photoPositions.size()) <= currentIndex ||
                (imageUrls.size()) <= currentIndex) {
            showEmojiLoading();
            finish();
            overridePendingTransition(0, R.anim.popup_exit);
            return;
        }

        if (lastImageTip != null) {
            lastImageTip.setVisibility(View.GONE);
        }
        TouchImageView imageView = getCurrentImageView();
        // The image's saved scale is read here and becomes the start value of the fade in
        // playCloseAnimation.
        final float alpha = imageView.getSaveScale();
        final Bitmap originBitmap = imageView.getImageBitmap();
        int actCurrentIndex = currentIndex;
        if (currentIndex >= photoPositions.size()) {
            actCurrentIndex = photoPositions.size() - 1;
        }
        final GalleryPhotoPositon position = photoPositions.get(actCurrentIndex);
        if (originBitmap == null || position == null) {
            showEmojiLoading();
            finish();
            overridePendingTransition(0, R.anim.popup_exit);
            return;
        }

        final int width = position.width;
        final int height= position.height;
        final int left = position.posX;
        int top = position.posY;
        if (isImmersiveEnabled() && isFullScreenMode()) {
            top += statusBarHeight;
        }
        /**
         * 利用matrix获取当前imageview放缩的scale和translate，按View的宽高跑关闭动画。
         */
        Matrix mx = imageView.getCurrentMatrix();
        // The image view's matrix gives the on-screen translation and the X scale of the bitmap,
        // so the animation starts from where the image is actually drawn, including any drag
        // offset.
        float[] matrixValues = new float[3 * 3];
        mx.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float scale = matrixValues[Matrix.MSCALE_X];

        int originBitmapWidth = originBitmap.getWidth();
        int originBitmapHeight = originBitmap.getHeight();

        // The start size keeps the bitmap's aspect ratio. For example, a 1000x500 bitmap at scale
        // 1.08 starts at 1080x540.
        int scaleViewWidth = (int)(originBitmapWidth * scale);
        int scaleViewHeight = scaleViewWidth * originBitmapHeight / originBitmapWidth;

        // 算出最小高（即图片宽度占满屏幕时的高度）
        int endY = DisplayUtils.getScreenWidth() * originBitmapHeight / originBitmapWidth;

        // Places the animation image exactly over the visible image. leftMargin is written twice,
        // and the final value is the X translation.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)animationImageView.getLayoutParams();
        layoutParams.width = scaleViewWidth;
        layoutParams.height = scaleViewHeight;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = (int)transY;
        layoutParams.leftMargin = (int)transX;
        animationImageView.setLayoutParams(layoutParams);

        // Face-cropped thumbnails keep their face crop. Every other thumbnail uses
        // GOLDEN_SELECTION for the shrink.
        if (position.getScaleType() == ScaleType.FACE && position.faceDimen != null) {
            animationImageView.scaleType(ScaleType.FACE).faceDimen(position.faceDimen);
        } else {
            animationImageView.scaleType(ScaleType.GOLDEN_SELECTION);
        }
        animationImageView.setBackgroundColor(Color.TRANSPARENT);
        // Animates from the on-screen rectangle to the thumbnail rectangle, shifted for the status
        // bar like the opening animation.
        playCloseAnimation(animationImageView, originBitmapWidth, originBitmapHeight, (int)transX, left, (int)transY, top, scaleViewWidth, width, scaleViewHeight, height, alpha);
    }

    /**
     * Shrinks the animation image to the thumbnail while a ValueAnimator fades the mask, the dim
     * view and the root background. When the view animation ends, shareToWechat finishes the page.
     */
    private void playCloseAnimation(ImageView mImageView, int originWidth, int originHeight, int fromX, int toX,
                                    int fromY, int toY, int fromWidth, int toWidth, int fromHeight, int toHeight,
                                    final float alpha) {
        ImageAnimation anim = new ImageAnimation(mImageView, originWidth, originHeight, fromX, toX, fromY, toY,
                fromWidth, toWidth, fromHeight, toHeight);
        anim.setDuration(animDuration);

        mImageView.startAnimation(anim);
        // Unlike the opening animation, the end state is kept so the image stays at the thumbnail
        // until the page closes.
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The content is hidden and the animation image shown at the start, and
                        // the mask begins at the dimness left by any drag.
                        animationBgMask.setAlpha(alphaFactor);
                        animationBgMask.setVisibility(View.VISIBLE);
                        animationImageView.setVisibility(View.VISIBLE);
                        galleryContentLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shareToWechat();
                    }
                });

        mImageView.startAnimation(anim);

        // Fades from the saved scale down to 0, multiplied by alphaFactor. For example,
        // alphaFactor 0.6 at a start value of 1 gives 0.6: the dim offset is 1 - 0.3 = 0.7, the
        // mask alpha 0.6 and the root background alpha 153. At the end all three reach 1, 0 and 0.
        ValueAnimator va = ValueAnimator.ofFloat(alpha, 0f);
        va.setDuration(animDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaResult = (Float) animation.getAnimatedValue() * alphaFactor;
                dimMaskView.setDragOffset(1f - alphaResult / 2f);
                animationBgMask.setAlpha(alphaResult);
                if (activityRootLayout != null && activityRootLayout.getBackground() != null) {
                    activityRootLayout.getBackground().setAlpha(Math.min((int) (255 * alphaResult), 255));
                }
            }
        });
        va.start();
    }

    /**
     * Called before every finish path. It sets an OK result carrying currentIndex only when the
     * user moved away from the start index, so the caller is told only about a change.
     */
    private void showEmojiLoading() {
        //如果当前查看位置与传进来的位置不同，则通知调用方选中新的图片
        if (scene != currentIndex) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("watich_image_index_back", currentIndex);
            getActivity().setResult(Activity.RESULT_OK, dataIntent);
        }
    }

    private String getDetailType() {
        return "image";
    }
}
