/*
 * Renders one video ad inside a video channel list and reports how it is seen and played. On bind
 * it resets playback counters for a new item, turns off tap-to-play on the holder, builds the ad
 * function bar and its tag flags, and hooks an exposure tracker onto the enclosing list. Playback
 * callbacks drive a small state machine in playState (0, 4, 5, 6, 7) that picks which ad report to
 * send. When the video completes, a cover view is shown and then hidden after a delay taken from
 * the item.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.ui.VideoAdInfoCoverView;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.channels.view.VideoListAdFunctionBar;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.readingplus.R;

/**
 * 新频道 -- 视频广告内嵌视图 (新样式)
 */

public class VideoChannelNewVideoAdItemView extends VideoChannelListItemView implements AdReportEvents.VideoEventListener {

    /**
     * Shown on completion only when the ad has an action or download; hidden again on reset and
     * after the completion delay.
     */
    protected VideoAdInfoCoverView coverView;

    /**
     * Created in initFunctionBar; every use is null-checked, and the tag helpers and bindAdInfo
     * all draw on it.
     */
    protected VideoListAdFunctionBar functionBar2;

    /**
     * Last reported progress in milliseconds; it stays -1 until onPlayProgress has run once.
     */
    private long lastProgress = -1L;
    /**
     * Value returned by reportProgress and passed back to it on the next progress tick; set to -1
     * when a different item is bound.
     */
    private long lastReportTime = -1L;
    /**
     * Wall-clock start of the current play in milliseconds; it is kept across pause and resume, so
     * later records carry the original start.
     */
    private long playStartTime = 0;
    // 播放状态: 0 初始, 4 开始, 5 暂停, 6 停止, 7 完成
    private int playState = 0;

    /**
     * Joined tag types from setRemoteFlag and then setRemoteFlag2, e.g. "a" and "b" give "a_b".
     */
    String flagType = "";


    /**
     * Created once per view and reused on every rebind.
     */
    private ExposureTracker exposureTracker;

    /**
     * Holder playing state, captured at each onVideoStart and passed to the start and progress
     * reports.
     */
    private boolean wasPlaying = false;


    public VideoChannelNewVideoAdItemView(Context context) {
        super(context);
    }

    public VideoChannelNewVideoAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChannelNewVideoAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(Context context) {
        super.initView(context);

        coverView = findViewById(R.id.ad_info_cover);

    }

    /**
     * 重写 功能按钮
     */
    @Override
    protected void initFunctionBar() {
        functionBar2 = new VideoListAdFunctionBar(getContext());
        functionBarContainer.addView(functionBar2, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void setupListeners(Item item) {
        super.setupListeners(item);

        if (functionBar2 != null) {
            functionBar2.setOnShareClickListener(shareListener);
        }
    }


    /**
     * Two items match only when both are non-null and have equal ids and equal playable ids.
     */
    private static boolean isSameItem(Item a, Item b) {
        return a != null && b != null && (b.getId().equals(a.getId()) && VideoItemHelper.getVideoPlayableId(a).equals(VideoItemHelper.getVideoPlayableId(b)));
    }

    @Override
    public void setData(int pos, Item item, VideosEntity videosEntity, String channelId) {
        setData(pos, item, videosEntity, channelId, null);
    }

    /**
     * Playback counters are cleared only when isSameItem reports a different item; lastProgress
     * and wasPlaying are not touched here.
     */
    public void setData(int pos, Item item, VideosEntity videosEntity, String channelId, AdExposureReporter reporter) {
        super.setData(pos, item, videosEntity, channelId);
        if (!isSameItem(currentItem, item)) {
            playStartTime = 0;
            lastReportTime = -1;
            playState = 0;
        }

        // Turns off cover-tap and play-button starts before the holder is bound to videoHolder.
        holderView.setEnableCoverClickPlay(false);
        holderView.setEnablePlayBtn(false);

        videoHolder.bindHolderView(holderView, false);

        bindAdInfo(item, pos, reporter);
    }


    /**
     * setRemoteFlag must run before setRemoteFlag2, because the first resets flagType and the
     * second appends to it.
     */
    protected void bindAdInfo(Item item, int position, AdExposureReporter reporter) {
        AdReportEvents.AdTouchListener touchOperation = getTouchOperation();
        setRemoteFlag(item);
        setRemoteFlag2(item);
        int buttonType = RadUtils.getAdButtonType(item);
        if (functionBar2 != null) {
            functionBar2.setChannelName(item.getSrcName());
            functionBar2.bindActionBar(item, position, channelId, touchOperation, buttonType);
        }

        // The four-argument setData passes null, so no item-shown report is sent on that path.
        if (reporter != null) {
            reporter.reportItemShown(this, item, position);
        }

        // Despite its name, this call registers the exposure tracker.
        updateDividerHeight();
    }

    /**
     * 注册曝光监听
     */
    private void updateDividerHeight() {
        // The listener reads currentItem and position when exposure fires, so it reports whatever
        // item is bound at that moment.
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker(new ExposureListener() {
                @Override
                public void onExposed() {
                    AdEventReporter.reportExposure(currentItem, position, channelId, 1);
                }

                @Override
                public boolean canExpose() {
                    return true;
                }

                @Override
                public View getTargetView() {
                    return VideoChannelNewVideoAdItemView.this;
                }

                @Override
                public void onScroll(int scrollState, float visibleRadio) {

                }
            }, new ExposureStrategy());
        }


        ListView listView = getListView();
        // Attaches and tracks only inside an ExposureListView; in any other list this view sends
        // no exposure report.
        if (listView instanceof ExposureListView) {
            exposureTracker.attach((ExposureListView) listView);
            exposureTracker.track();
        }
    }


    /**
     * bindTag1 runs even when info is null. flagType keeps the type only if the tag has a title
     * and was displayed; otherwise the item gets "".
     */
    private void setRemoteFlag(Item item) {
        flagType = "";
        if (item != null) {
            /** 尝试解析rssExpressionInfo **/
            RssExpressionInfo info = item.getRssExpressionInfo();

            boolean isDisplay = ExpressionTagHelper.bindTag1(functionBar2, info, item);

            /** 如果存在有效腰封,需要记录一个渠道标识 **/
            if (info != null && !StringUtils.isEmpty(info.getTitle())) {
                flagType = info.getType();

                if (!isDisplay) {
                    flagType = "";
                }

                item.setFlagType(flagType);
            }

        }
    }


    /**
     * A displayed second tag is appended after an underscore, or stands alone if flagType is
     * empty. If it is not displayed, the item keeps the value set by setRemoteFlag.
     */
    private void setRemoteFlag2(Item item) {
        if (item != null) {
            RssExpressionInfo info2 = item.getRssExpressionInfo2();

            boolean isDisplay2 = ExpressionTagHelper.bindTag2(functionBar2, info2, item);
            if (info2 != null && !StringUtils.isEmpty(info2.getTitle())) {
                String flagType2 = info2.getType();

                if (isDisplay2) {
                    if (!StringUtils.isEmpty(flagType)) {
                        flagType = flagType + "_";
                        flagType += flagType2;
                    } else {
                        flagType = flagType2;
                    }
                    item.setFlagType(flagType);
                }

            }
        }
    }


    /**
     * Returns null when the list is not an AdTouchListener, so the reports then get no click area.
     */
    protected AdReportEvents.ClickArea getClickArea() {
        AdReportEvents.AdTouchListener listener = getTouchOperation();
        return listener != null ?
                AdReportEvents.createClickArea(listener, this, holderView.getCoverImage()) : null;
    }


    /**
     * The list view itself acts as the touch listener when it implements the interface.
     */
    protected AdReportEvents.AdTouchListener getTouchOperation() {
        AdReportEvents.AdTouchListener touchOperation = null;
        if (listView instanceof AdReportEvents.AdTouchListener) {
            touchOperation = (AdReportEvents.AdTouchListener) listView;
        }
        return touchOperation;
    }

    /**
     * Shows the cover only for ads that have an action or download.
     */
    protected void openCommentDetail() {
        if (coverView != null && RadUtils.hasActionOrDownload(currentItem)) {
            coverView.bringToFront();
            coverView.setVisibility(VISIBLE);
            coverView.setData(currentItem, position, channelId, getTouchOperation());
        }
    }


    @Override
    public void onVideoReset() {
        super.onVideoReset();
        ensureKkItemInfo();
    }
    private void ensureKkItemInfo() {
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
    }

    /**
     * Resuming from pause (5) sends a play record with the old start and zero end and progress.
     * From 0, 6 or 7, a new start time is taken and a play start is reported.
     */
    @Override
    public void onVideoStart() {
        wasPlaying = holderView.isPlaying();
        if (playState == 5) {
            AdVideoReporter.AdPlayRecord record = new AdVideoReporter.AdPlayRecord(playStartTime, 0, 0);
            AdVideoReporter.reportPlayRecord(currentItem, getClickArea(), position, channelId, false, record, false);
        } else if (playState == 7) {
            playStartTime = System.currentTimeMillis();
            AdVideoReporter.reportPlayStart(currentItem, getClickArea(), position, channelId, wasPlaying, true);
        } else {
            playStartTime = System.currentTimeMillis();
            AdVideoReporter.reportPlayStart(currentItem, getClickArea(), position, channelId, wasPlaying, true);
        }
        playState = 4;
        super.onVideoStart();
    }

    @Override
    public void onVideoPause() {
        // Progress is floored to whole seconds, e.g. 12345 gives 12000. Before any tick, -1 / 1000
        // * 1000 gives 0.
        AdVideoReporter.AdPlayRecord record = new AdVideoReporter.AdPlayRecord(playStartTime, System.currentTimeMillis(), lastProgress / 1000 * 1000);
        AdVideoReporter.reportPlayRecord(currentItem, getClickArea(), position, channelId, true, record, false);
        playState = 5;
        super.onVideoPause();
    }

    @Override
    public void onVideoStop(int startMode) {
        playState = 6;
        super.onVideoStop(startMode);
    }


    @Override
    public void onPlayProgress(long progress, long duration, int percent) {
        lastProgress = progress;
        // The returned time replaces lastReportTime, which throttles the next call.
        lastReportTime = AdVideoReporter.reportProgress(currentItem, getClickArea(), position, channelId, playStartTime, lastProgress, lastReportTime, wasPlaying, 0);
        super.onPlayProgress(progress, duration, percent);
    }

    @Override
    public void onVideoComplete() {
        playState = 7;
        openCommentDetail();
        // Hides the cover after the larger of the item's replay and switch times.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ensureKkItemInfo();
            }
        }, Math.max(RadUtils.getReplayTimeMillis(currentItem), RadUtils.getSwitchTimeMillis(currentItem)));
        AdVideoReporter.reportComplete(currentItem, getClickArea(), position, channelId, playStartTime);
        super.onVideoComplete();
    }


    public VideoListAdFunctionBar getAdFunctionBar() {
        return functionBar2;
    }

    /**
     * Animations act on the holder rather than on the whole item view.
     */
    @Override
    public View getAnimatingTargetView() {
        return holderView;
    }

}
