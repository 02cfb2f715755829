/*
 * Hosts one video item: a cover image, a right-side view from createRightLayout, and a floating ad
 * layout when video ads are switched on. setData stores the item and picks a cover by priority: a
 * first-frame URL already stored on the item's video, then a cached first-frame file, then the
 * video image or first thumbnail. While attached, the view listens for VideoCoverEvent and reloads
 * the cover when a first frame arrives for the current item's vid. onShow and onHide set the
 * playing flag and start or stop the BixinVideoContainer child, and ad events are acted on only
 * while playing.
 */
package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.bixin.video.event.VideoCoverEvent;
import com.tencent.reading.bixin.video.common.VideoContainerProvider;
import com.tencent.reading.bixin.video.common.VideoCoverUtil;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.ElementExposureReport;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.sdk.VideoAdHelper;
import com.tencent.reading.video.ad.sdk.VideoFloatAdLayout;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadScenes;

import java.io.File;

import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.functions.Action1;

/**
 * 毕心视频页包含的组件有：
 * <ul>
 *     <li>背景封面 coverImage
 *     <li>右侧组件 rightLayout
 *     <li>视频浮层广告 adLayout
 * </ul>
 */
public class BixinVideoItemView extends RelativeLayout {
    /**
     * The smaller screen side, e.g. 1080 on a 1080x2340 screen, used as the placeholder size.
     */
    protected static final int sCoverMaxSize = Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
    protected Context context;
    protected ImageLoaderView coverImage;
    protected BixinVideoItemRightView rightLayout;
    /**
     * Only stored and read back here, through setIsRemovedByDislike and isRemovedByDislike.
     */
    protected boolean removedByDislike = false;

    private VideoFloatAdLayout adLayout;
    private Item currentItem;
    /**
     * Set by onShow and cleared by onHide; notifyAdEvent ignores events while it is false.
     */
    protected boolean playing;


    /**
     * Delegates so initView runs once, from the two-argument constructor.
     */
    public BixinVideoItemView(Context context) {
        this(context, null);

    }

    public BixinVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the constructor, so an override executes before the subclass's own field
     * initializers. The right view is added after the layout is inflated, which puts it above the
     * inflated children in drawing order.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.discover_video_item_layout, this);
        setId(R.id.bixin_video_item_layout);
        coverImage = (ImageLoaderView) findViewById(R.id.discover_video_cover);

        Bitmap bitmap = BitmapLoader.createPlaceholder(
                R.drawable.default_big_logo, R.color.video_default_cover_bg, sCoverMaxSize, DisplayUtils.getScreenWidth());
        coverImage.placeholderDrawable(new BitmapDrawable(this.context.getResources(), bitmap));

        rightLayout = createRightLayout();

        RelativeLayout.LayoutParams rightIconLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(rightLayout, rightIconLayoutParams);
        initAdLayout();
    }

    /**
     * The null check keeps repeated calls from creating a second ad layout; nothing is created
     * while the normal video ad switch is off.
     */
    protected void initAdLayout() {
        if (adLayout == null && VideoAdHelper.isNormalVideoAdOpen()) {
            adLayout = new VideoFloatAdLayout(getContext());
            adLayout.attachToParent(this);
        }
    }

    /**
     * Overridable so subclasses can supply their own right-side view; it is called during
     * construction.
     */
    protected BixinVideoItemRightView createRightLayout() {
        return new BixinVideoItemRightView(context);
    }

    /**
     * Frames for any other video, or arriving after currentItem was cleared on detach, are
     * dropped. The path is passed as a local frame so setCoverImage uses it instead of the cache
     * lookup.
     */
    private void onFirstFrameLoaded(String vid, String picUrl) {
        if (vid != null && currentItem != null && vid.equals(VideoItemHelper.getVid(currentItem))) {
            if (SharedPrefsHelper.isVideoDebugEnabled()) {
                TipsToaster.getInstance().showPlainDefault("成功加载视频第一帧");
            }
            setCoverImage(picUrl, true);
        }
    }

    public void setActionListener(VideoContainerProvider actionListener) {
        if (rightLayout != null) {
            rightLayout.setActionListener(actionListener);
        }
    }

    /**
     * The right view is brought to the front before binding so it stays above the cover. Passing
     * null with false makes setCoverImage look up a cached first frame itself.
     */
    public void setData(Item item, String channel) {
        if (adLayout != null) {
            adLayout.setChannelId(channel);
        }
        currentItem = item;
        rightLayout.bringToFront();
        rightLayout.setData(item, channel);

        setCoverImage(null, false);
        updateCoverLayout(item);
    }

    /**
     * Needs currentItem to have a video channel and video. An existing mVideoFirstFramePic wins
     * outright; otherwise the given path (when isLocalFirstFrame) or the cached cover for the vid
     * is used if the file exists, and its file URI is stored back on the item so later calls skip
     * the disk check. With no usable file it falls back to resolveCoverUrl; an empty result loads
     * nothing and leaves the current image in place.
     */
    public void setCoverImage(String firstFramePath, boolean isLocalFirstFrame) {
        if (coverImage != null && currentItem != null) {
            String picUrl = "";

            if (!TextUtils.isEmpty(currentItem.getVideo_channel().getVideo().mVideoFirstFramePic)) {
                picUrl = currentItem.getVideo_channel().getVideo().mVideoFirstFramePic;
            } else {
                if (!isLocalFirstFrame) {
                    // 判断视频第一帧图是否存在
                    firstFramePath = VideoCoverUtil.getInstance().getCachedCover(VideoItemHelper.getVid(currentItem));
                }

                if (!TextUtils.isEmpty(firstFramePath) && new File(firstFramePath).exists()) {
                    picUrl = Uri.fromFile(new File(firstFramePath)).toString();
                    // 做个挂接避免多次读取IO
                    if (currentItem != null) {
                        currentItem.getVideo_channel().getVideo().mVideoFirstFramePic = picUrl;
                    }
                } else {
                    picUrl = resolveCoverUrl(currentItem);
                }
            }

            if (!TextUtils.isEmpty(picUrl)) {
                LogUploader.log("BixinVideoItemView", "setCoverImage:" + picUrl
                        + "__itemId:" + currentItem.getId()
                        + "__vid:" + VideoItemHelper.getVid(currentItem));
                coverImage.scaleType(ScaleType.CENTER_CROP).loadUrl(picUrl).clearTarget();
            }
        }
    }


    /**
     * A null item changes nothing. The cover is made visible first because hideCoverRunnable may
     * have hidden it. Sizing: screen width 1080 and a 1920x1080 video give 1080/1920 = 0.5625 and
     * height 607; a zero width falls back to 1080*9/16 = 607. Vertical videos fill the parent.
     */
    protected void updateCoverLayout(Item item) {
        if (item == null) {
            return;
        }
        if (coverImage.getVisibility() != VISIBLE) {
            coverImage.setVisibility(VISIBLE);
        }
        if (!VideoItemHelper.isVerticalVideo(item)) {
            int videoWidth = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth());
            int realCoverHeight = (int) (ScreenSizes.SCREEN_WIDTH * (9f / 16f));
            if (videoWidth != 0) {
                int videoHeight = StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight());
                float sca = (float) ScreenSizes.SCREEN_WIDTH / videoWidth;
                realCoverHeight = (int) (sca * videoHeight);
            }

            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ScreenSizes.SCREEN_WIDTH;
            layoutParams.height = realCoverHeight;
            coverImage.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Prefers the video's image, then the first thumbnail; returns "" when neither exists or the
     * video data is null.
     */
    private String resolveCoverUrl(Item item) {
        String picUrl = "";
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            picUrl = item.getVideo_channel().getVideo().getImg();

            if (TextUtils.isEmpty(picUrl)
                    && item.getThumbnails_qqnews() != null
                    && item.getThumbnails_qqnews().length > 0) {
                picUrl = item.getThumbnails_qqnews()[0];
            }
        }
        return picUrl;
    }

    /**
     * @return 右侧layout
     */
    public BixinVideoItemRightView getRightLayout() {
        return rightLayout;
    }

    public ImageLoaderView getCoverImage() {
        return coverImage;
    }

    /**
     * 控制封面显隐：显示时立即显示，隐藏时延迟200ms
     */
    public void setCoverImageState(boolean needShowCover) {
        // Showing removes a pending hide first, so a hide followed quickly by a show does not
        // leave the cover gone.
        if (coverImage != null) {
            if (needShowCover) {
                ThreadUtils.removeFromUiThread(hideCoverRunnable);
                coverImage.setVisibility(VISIBLE);
            } else {
                ThreadUtils.postOnUiThread(hideCoverRunnable, 200);
            }
        }
    }

    /**
     * Marks the item as playing before onPlayStarted, so ad events from here on are accepted.
     */
    public void onShow() {
        playing = true;
        onPlayStarted();
    }


    /**
     * The container is looked up among this view's descendants and may be absent. Any pending run
     * of its stop runnable on the UI thread is cancelled, so it cannot fire once this item is
     * shown. The exposure report goes out only when the next-video view is visible, with an empty
     * id when no item is set.
     */
    protected void onPlayStarted() {
        BixinVideoContainer videoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (videoContainer != null) {
            videoContainer.setViewStatus(1);
            Application.getInstance().cancelRunnableOnUIThread(videoContainer.getStopVideoRunnable());
        }
        //下一个视频提示可见时上报
        if (rightLayout != null) {
            if (rightLayout.nextLayout != null && rightLayout.nextLayout.getVisibility() == View.VISIBLE) {
                ElementExposureReport.create()
                        .setArea("article")
                        .setElement(BossCommentParams.buildItemElement(
                                "next_video", currentItem != null ? currentItem.getId() : ""))
                        .send();
            }
        }
    }

    protected void onPlayProgress(final long playTimeMills) {

    }

    /**
     * The flag is cleared before stopping so notifyAdEvent drops ad events from then on; the ad
     * layout is reset on every hide.
     */
    public void onHide() {
        playing = false;
        stopPlayback();
        if (adLayout != null) {
            adLayout.reset();
        }
    }

    /**
     * 停止播放
     */
    protected void stopPlayback() {
        // Stops the container, hides it and closes the right view's no-interest panel; the
        // container steps are skipped when none is found.
        BixinVideoContainer videoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (videoContainer != null) {
            videoContainer.setViewStatus(0);
            videoContainer.stopPlayback();
            videoContainer.setVisibility(View.GONE);
        }
        if (rightLayout != null) {
            rightLayout.dismissNoInterest();
        }
    }

    /**
     * One instance is kept so setCoverImageState can remove exactly the runnable it posted.
     */
    protected Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 销毁view时：清空当前数据、重置广告并释放第一帧封面事件
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the item makes onFirstFrameLoaded ignore events that arrive after detach.
        currentItem = null;
        if (adLayout != null) {
            adLayout.reset();
        }
        EventBus.getInstance().release(VideoCoverEvent.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on every attach; bindView ends the subscription when the view detaches, so
        // repeated attach and detach cycles do not pile up listeners.
        EventBus.getInstance().toObservable(VideoCoverEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<VideoCoverEvent>() {
                    @Override
                    public void call(VideoCoverEvent videoCoverEvent) {
                        handleEvent(videoCoverEvent);
                    }

                    public void handleEvent(VideoCoverEvent videoCoverEvent) {
                        if (videoCoverEvent != null) {
                            onFirstFrameLoaded(videoCoverEvent.vid, videoCoverEvent.framePath);
                        }
                    }
                });
    }


    public Item getCurrentItem() {
        return currentItem;
    }

    public void setIsRemovedByDislike(boolean removed) {
        removedByDislike = removed;
    }

    public boolean isRemovedByDislike() {
        return removedByDislike;
    }


    public void notifyAdEvent(int event) {
        // Needs an ad layout and the playing flag. Event 5 also loads an ad for the current item
        // before the mode is applied; every accepted event is passed to setMode.
        if (adLayout != null && playing) {
            if (event == 5) {
                adLayout.loadAd(GameDownloadScenes.TYPE_VIDEO_SMALL, currentItem);
            }
            adLayout.setMode(event);
        }
    }
}
