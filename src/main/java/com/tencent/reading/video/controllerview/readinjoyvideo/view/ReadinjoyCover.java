/*
 * A video cover that sizes itself from the item's dimensions and the controller state, and picks
 * its image from the item's first-frame picture, a locally cached cover, or the given URL, in that
 * order. It also listens on RxBus for CoverUpdateEvent and swaps the image when the event's vid
 * matches the current item. That subscription is made in initData, remade on every setItem, and
 * held in a CompositeSubscription that release unsubscribes. setNetTipsViewStatus shows a
 * mobile-data toast when VideoNetWorkTipsView reports that a tip is needed.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.common.VideoCoverUtil;
import com.tencent.reading.bixin.video.event.CoverUpdateEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.VideoNetWorkTipsView;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalCover;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.RxBus;
import com.tencent.thinker.framework.base.model.ScreenInfo;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.util.VideoUriUtil;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 资讯PlayerControllerCover
 */
public class ReadinjoyCover extends NormalCover {

    public ReadinjoyCover(Context context) {
        super(context);
    }

    public ReadinjoyCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void initData() {
        super.initData();
        subscribeCoverUpdates();
    }

    /**
     * Holds the latest RxBus subscription so it can be removed before a new one is added. In
     * RxJava 1, removing it from the composite also unsubscribes it, so repeated setItem calls do
     * not stack listeners.
     */
    private Subscription coverSubscription;

    /**
     * Runs from initData and again on every setItem, and each run replaces the previous RxBus
     * subscription in the same composite. bindView ends it when the view detaches.
     */
    protected void subscribeCoverUpdates() {
        // The composite is created lazily on the first call.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (coverSubscription != null) {
            subscriptions.remove(coverSubscription);
        }
        // Events are observed on the main thread because setCoverUrl updates views.
        coverSubscription = RxBus.getInstance().observe(CoverUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<CoverUpdateEvent>() {
                    @Override
                    public void call(CoverUpdateEvent coverEvent) {
                        onCoverEvent(coverEvent);
                    }

                    public void onCoverEvent(CoverUpdateEvent coverEvent) {
                        // The item is read when the event arrives, so the vid is compared against
                        // whichever item is current at delivery. Events with an empty URL are
                        // ignored.
                        if (coverEvent != null && item != null && TextUtils.equals(coverEvent.vid, VideoItemHelper.getVid(item))
                                && !TextUtils.isEmpty(coverEvent.coverUrl)) {
                            setCoverUrl(coverEvent.coverUrl);
                        }
                    }
                });
        // If release has already unsubscribed the composite, RxJava unsubscribes this new
        // subscription as soon as it is added, so no further events arrive.
        subscriptions.add(coverSubscription);
    }

    @Override
    public void setItem(Item item) {
        super.setItem(item);
        // Resubscribing after the parent stores the item keeps one listener per cover. The play
        // button is then hidden, and the size and image are set from the new item.
        subscribeCoverUpdates();
        setPlayButtonVisible(false);
        setCoverSize(item);
        setCoverUrl(VideoItemHelper.getCoverUrl(item));
    }

    @Override
    public boolean setControllerMode(int newMode) {
        boolean result = super.setControllerMode(newMode);
        // The size depends on state, so it is recomputed after every mode change.
        setCoverSize(item);
        return result;
    }

    @Override
    public void setCoverSize(Item item) {
        if (item != null) {
            // Null items and states other than 0 and 1 leave the size unchanged.
            if (state == 0) {
                int videoWidth = VideoItemHelper.getVideoSize(item, true);
                int videoHeight = VideoItemHelper.getVideoSize(item, false);
                boolean isVerticalVideo = VideoItemHelper.isVerticalVideo(item);
                boolean isSizeValid = videoWidth > 0 && videoHeight > 0;

                // The vertical check comes first, so a vertical video fills the screen even when
                // its width and height are valid.
                if (isVerticalVideo) {
                    // 全屏竖版
                    setCoverSize(ScreenInfo.screenWidth, ScreenInfo.screenHeight, 2);
                } else if (isSizeValid) {
                    // 按比例
                    int layoutHeight = (int) ((float) ScreenInfo.screenWidth / videoWidth * videoHeight);
                    // Dividing as a float before multiplying keeps the ratio. For example,
                    // screenWidth 1080 and a 1280x720 video give 1080/1280*720 = 607.5, truncated
                    // to 607. Integer division would give 0.
                    setCoverSize(ScreenInfo.screenWidth, layoutHeight, 0);
                } else {
                    // 默认16:9
                    int layoutHeight = (int) (ScreenInfo.screenWidth * 0.5625f);
                    // 0.5625 is 9/16, so a 1080 px wide screen gives a height of 607.
                    setCoverSize(ScreenInfo.screenWidth, layoutHeight, 0);
                }
            } else if (state == 1) {
                // 全屏模式占满屏幕
                setCoverSize(ScreenInfo.screenHeight, ScreenInfo.screenWidth, 2);
            }
        }
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        // The method returns early only when the new URL is both empty and equal to the stored
        // one. An empty URL that differs from the stored one still goes through the lookup below.
        if (TextUtils.isEmpty(coverUrl) && TextUtils.equals(coverUrl, this.coverUrl)) {
            return;
        }

        // 优先使用首帧图，否则查找本地缓存的封面
        if (item != null && !TextUtils.isEmpty(item.getVideo_channel().getVideo().mVideoFirstFramePic)) {
            // A first-frame picture overrides whatever URL was passed in, including a URL from a
            // matching CoverUpdateEvent.
            coverUrl = item.getVideo_channel().getVideo().mVideoFirstFramePic;
        } else {
            String cachePath = VideoCoverUtil.getInstance().getCachedCover(VideoItemHelper.getVid(item));
            if (!TextUtils.isEmpty(cachePath)) {
                // A cached local path is turned into a file URI string.
                coverUrl = Uri.fromFile(new File(cachePath)).toString();
               // The URI is written back into the item, so later calls take the first-frame branch
               // and skip the cache lookup.
               if(item!=null)item.getVideo_channel().getVideo().mVideoFirstFramePic = coverUrl;
            }
        }
        // When there is neither a first-frame picture nor a cached cover, the URL passed in is
        // used unchanged.
        super.setCoverUrl(coverUrl);
    }

    public void setNetTipsViewStatus() {
        if (VideoNetWorkTipsView.isTipsNeeded()) {
            // The tip is marked clicked before the toast is shown.
            VideoNetWorkTipsView.setClicked();
            setPlayButtonVisible(false);
            String dataUsageHint = VideoUriUtil.getDataUsageHint(item);
            String hint;
            if (TextUtils.isEmpty(dataUsageHint)) {
                hint = "正在使用流量播放";
            } else {
                // The size estimate from VideoUriUtil is appended only when it is non-empty.
                hint = "正在使用流量播放，约" + dataUsageHint;
            }
            TipsToaster.getInstance().showPlain(hint, 1);
        }
    }


    @Override
    public void release() {
        // The subscriptions are unsubscribed before the parent releases. An unsubscribed composite
        // cannot be reused, so a later subscribeCoverUpdates gets no events.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_readinjoy_video_controller_cover;
    }
}
