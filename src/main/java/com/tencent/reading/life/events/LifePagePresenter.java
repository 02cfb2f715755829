/*
 * Presenter for the life channel list that connects LifePageModel with LifePageFragment. The
 * constructor points the model at the channel's server id and registers a listener that hands
 * parsed items to the fragment's video handling and builds each item's title layout.
 * subscribeEvents reacts to cache clearing, text size changes, network changes and item deletions,
 * and each subscription lasts until the fragment is destroyed. Refresh and load completion record
 * a per-channel timestamp, which onResume and onShow compare against remote and per-channel
 * intervals to start an automatic refresh. Visibility and scroll callbacks drive video pause,
 * resume and autoplay, and isVideoPlayable decides which cells may autoplay.
 */
package com.tencent.reading.life.events;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.event.channel.ClearCacheEvent;
import com.tencent.reading.kkvideo.report.VideoReporter;
import com.tencent.reading.life.entity.ListCellEntity.AbsCellItem;
import com.tencent.reading.life.entity.ListCellState;
import com.tencent.reading.life.model.LifePageModel;
import com.tencent.reading.life.view.LifePageFragment;
import com.tencent.reading.list.model.BaseListModel;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.mvp.base.BasePresenter;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.channels.support.ChannelRefreshPrefs;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.network.NetworkChangeEvent;
import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 爱生活频道presenter
 */
public class LifePagePresenter extends BasePresenter {

    private Channel channel;
    private String feedType = "common";

    private ListTitleTextLayoutParam layoutParam;

    /**
     * 0 after an upward scroll, 1 after a downward scroll, -1 before any vertical movement; a zero
     * dy keeps the previous value.
     */
    private int lastScrollDirection = -1;
    private ApiErrorCode errorCode;
    /**
     * Set by onShow and cleared by onHide; onAfterDataChanged forwards data changes to the
     * fragment only while this is true.
     */
    private boolean pageVisible = false;
    private int lastErrorCode = -1;

    public LifePagePresenter(Context context, LifePageFragment view, Channel channel) {
        super(context, view);

        // getModel() is cast to LifePageModel, which holds because createModel returns
        // newLifeModel(); a subclass overriding newLifeModel must still return a LifePageModel.
        this.channel = channel;
        ((LifePageModel) getModel()).setChannel(channel.getServerId()).setListener(new LifePageModel.Listener() {

            //数据构成完毕后
            @Override
            public void onItemsParsed(ArrayList<Item> items) {

                processVideoData(items);
            }

            //单个数据构成完毕后
            @Override
            public void onItemParsed(Item item) {

                reportVideoItem(item);
            }
        });
    }

    @Override
    protected BaseListModel createModel() {
        return newLifeModel();
    }

    protected LifePageModel newLifeModel() {
        return new LifePageModel();
    }


    @Override
    public void subscribeEvents() {
        // Each subscription below is bound to the fragment's DESTROY event, so it stops when the
        // fragment is destroyed.
        super.subscribeEvents();
        //监听清除缓存(清除缓存后刷新用)
        EventBus.getInstance().observe(ClearCacheEvent.class)
                .compose(((LifePageFragment) view).<ClearCacheEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<ClearCacheEvent>() {
                    @Override
                    public void call(ClearCacheEvent clearCacheEvent) {
                        // Only event type 0 clears the model cache, and the refresh that follows
                        // reloads the list with the "refresh_clear_cache" reason.
                        if (clearCacheEvent.mEventType == 0) {
                            ((LifePageModel) getModel()).clearCache();
                            ((LifePageFragment) view).onManualRefresh("refresh_clear_cache");
                        }
                    }
                });

        //监听字体大小切换
        EventBus.getInstance()
                .observe(ClassEvent.class)
                .compose(((LifePageFragment) view).<ClassEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassEvent>() {
                    @Override
                    public void call(ClassEvent classEvent) {
                        reportDataListItems();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.debug("LifePagePresenter",
                                "textSizeChange error");
                    }
                });

        //监听网络变化事件
        EventBus.getInstance().observe(NetworkChangeEvent.class)
                .compose(((LifePageFragment) view).<NetworkChangeEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkChangeEvent>() {
                    @Override
                    public void call(NetworkChangeEvent networkChangeEvent) {

                        onNetworkChange(networkChangeEvent);
                    }
                });

        //监听外部删除列表项的事件
        EventBus.getInstance().observe(ItemViewEvent.class)
                .compose(((LifePageFragment) view).<ItemViewEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ItemViewEvent>() {
                    @Override
                    public void call(ItemViewEvent itemViewEvent) {

                        // Deletion events are matched by server id, so events meant for other
                        // channels are ignored.
                        if (TextUtils.equals(itemViewEvent.channelId, channel.getServerId())) {
                            ((LifePageFragment) view).deleteCell(itemViewEvent.cellId, itemViewEvent.cellPosition);
                        }
                    }
                });
    }


    /**
     * @param direction 刷新方向
     */
    @Override
    public void onRefreshDone(String direction) {
        super.onRefreshDone(direction);

        ChannelExposureReporter.getInstance().reportPendingExposures();
        // Refresh and load completion stamp this time; showing cached data does not, so stale
        // cached content is still auto refreshed by isRefreshNeeded.
        ChannelRefreshPrefs.saveLastRefreshTime(System.currentTimeMillis(), getChannelId(), "");

        // Refresh, cache and load completion all flush pending exposures and report the list as
        // shown; only refresh and load also write the refresh time.
        reportListShown(direction);

        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markListReady();
        }
    }



    @Override
    public void onCacheDone(String direction) {
        super.onCacheDone(direction);

        ChannelExposureReporter.getInstance().reportPendingExposures();

        reportListShown(direction);

    }

    @Override
    public void onLoadDone(String direction) {
        super.onLoadDone(direction);

        ChannelExposureReporter.getInstance().reportPendingExposures();
        ChannelRefreshPrefs.saveLastRefreshTime(System.currentTimeMillis(), getChannelId(), "");

        reportListShown(direction);

    }


    private void reportListShown(String direction) {

        RssListReporter.reportElementClick(direction, "list_article", null);
    }


    /**
     * 对列表中的所有item重新处理并刷新列表,例如文字大小切换后。
     */
    private void reportDataListItems(){

        // Runs on the main thread through the ClassEvent subscription; the adapter is notified
        // only when the list has items.
        final List dataList = (((LifePageFragment)view).getDataList());
        if (dataList != null && dataList.size() > 0) {
            for(Object object : dataList){
                if(object instanceof AbsCellItem){
                    reportItemExposure(((AbsCellItem) object).item);
                }
            }

            ((LifePageFragment)view).notifyDataSetChange();
        }
    }

    /**
     * 处理视频播放相关的事件
     *
     */
    private void reportVideoItem(Item item){

        // Builds the title layout first, then reports the play count only when both the video
        // channel and its video exist; the duration is reported either way.
        reportItemExposure(item);

        //上报播放次数
        if ((item.getVideo_channel()!=null) && (item.getVideo_channel().getVideo()!=null)) {

            VideoReporter.reportVideoPlayCount(item,
                    String.valueOf(item.getVideo_channel().getVideo().playcount),
                    "次播放");
        }

        //上报视频长度
        VideoReporter.reportVideoDuration(item, item.videoTotalTime);

    }

    /**
     * 视频处理
     * @param items items
     */
    private void processVideoData(ArrayList<Item> items) {

        ((LifePageFragment)getView()).processVideoAfterDataloaded(items);
    }

    /**
     * 为item生成标题布局
     *
     * @param item Item
     */
    private void reportItemExposure(Item item) {
        // The layout's maximum width is the width cached under the "common" map for this item's
        // type, and the layout is attached to the channel through getLayoutParam.
        int cnt = ChannelItemTypes.getItemType(0, item);
        int lay = 7;
        int maxWidth = (Integer) ItemWidthCache.getInstance().getWidthMap("common").get(cnt);

        TitleLayoutHelper.getInstance().generateTitleLayout(item, getLayoutParam(), lay, maxWidth,
                null);

    }


    private ListTitleTextLayoutParam getLayoutParam() {

        // Created lazily and reused for every item, so all title layouts share one parameter
        // object that refers to this presenter's channel.
        if(layoutParam == null){
            layoutParam = new ListTitleTextLayoutParam();
            layoutParam.channel = channel;
        }
        return layoutParam;
    }

    private String getChannelId() {

        // Debug builds fail fast with a descriptive exception when the channel is missing.
        if (channel == null && DisplayUtils.isDebug()) {

            throw new RuntimeException("LifePagePresenter channel should not be null");
        }

        return channel.getServerId();
    }

    public void onResume() {

        // The staleness check runs before video playback resumes, so a refresh it starts is
        // already under way when autoplay is checked.
        refreshIfStale();
        (((LifePageFragment) getView())).checkIfStopVideoWhenNotFullScreenMode();
        (((LifePageFragment) getView())).resumePausedVideo();
        (((LifePageFragment) getView())).checkAndPlayVideoFromTop();
    }

    public void onPause() {

        (((LifePageFragment) getView())).pausePlayingVideo();


    }


    public void onShow() {
        // Set before the staleness check so data changes caused by the refresh are forwarded while
        // the page is visible.
        pageVisible = true;

        refreshIfStale();
        (((LifePageFragment) getView())).checkIfStopVideoWhenNotFullScreenMode();
        (((LifePageFragment) getView())).resumePausedVideo();
        (((LifePageFragment) getView())).checkAndPlayVideoFromTop();
    }

    public void onHide() {

        (((LifePageFragment) getView())).pausePlayingVideo();
        // Playback is paused while the page still counts as visible; the flag is cleared
        // afterwards.
        pageVisible = false;

    }

    private void refreshIfStale() {

        if (isRefreshNeeded()) {

            ((LifePageFragment) view).onManualRefresh("refresh_auto");
        }
    }


    private boolean isRefreshNeeded() {
        long lastRefreshTime = ChannelRefreshPrefs.getLastRefreshTime(getChannelId(), "");
        long now = System.currentTimeMillis();
        // Converts the stored timestamp into seconds elapsed since the last refresh or load.
        lastRefreshTime = (now - lastRefreshTime) / 1000;
        String config = RemoteConfigHelper.getInstance().getRemoteConfig().getSubRefreshAllTime();
        // An unparsable remote full-refresh interval becomes Integer.MAX_VALUE, which disables
        // that limit.
        int timeAll = StringUtils.parseIntOrDefault(config, Integer.MAX_VALUE);
        String time = ChannelRefreshManager.getRefreshAutoTime(getChannelId(), "");

        // Without a per-channel setting the interval is 900 seconds, e.g. 1000 seconds since the
        // last refresh gives 1000 > 900, so a refresh starts.
        int timeIncreasement = StringUtils.parseIntOrDefault(time, 900);

        if (DisplayUtils.isDebug())
            LogUploader.info("频道请求记录", "距离上次刷新间隔：全量刷新间隔= "
                    + timeAll + "  增量刷新间隔= "
                    + timeIncreasement + " 刷新间隔："
                    + lastRefreshTime);

        // A refresh is needed when the elapsed time exceeds either interval, so the shorter of the
        // two decides.
        return lastRefreshTime > timeAll || lastRefreshTime > timeIncreasement;
    }

    /**
     * 记录滑动方向
     */
    public void onScrolled(int dx, int dy) {

        //滑动方向 0：向上滑 1：向下滑
        if (dy < 0) {
            //向上滑动 dy为负数
            lastScrollDirection = 0;
        } else if (dy > 0) {
            //向下滑动 dy为正数
            lastScrollDirection = 1;
        }

    }

    public void onScrollStateChanged(int newState) {

        // When scrolling stops, autoplay is checked from the top whichever way the list moved.
        if (((LifePageFragment) view).isScrollStateIdle(newState)) {
            //滚动停止
            if (lastScrollDirection == 1) {
                (((LifePageFragment) getView())).checkAndPlayVideoFromTop();
            } else {
                (((LifePageFragment) getView())).checkAndPlayVideoFromTop();
            }
        }

    }

    //判断视频可播放
    public boolean isVideoPlayable(ListCellState cellState) {
        boolean result = false;
        // The cell's position indexes the data list. Out-of-range values give false.
        if (cellState.position >= 0 && cellState.position < getDataList().size()) {
            // A cell qualifies only when it is an AbsCellItem with article type "406" that is a
            // video item and has video data; visibility and the autoplay rule are then both
            // required.
            Object obj = getDataList().get(cellState.position);
            if (obj instanceof AbsCellItem) {
                AbsCellItem item = (AbsCellItem) getDataList().get(cellState.position);
                if ("406".equals(item.item.getArticletype())
                        && ChannelItemUtils.isVideoItem(item.item)
                        && item.item.video_channel != null
                        && item.item.video_channel.getVideo() != null) {
                    result = isVideoVisibleEnough(cellState, item.item) && VideoUtil.shouldAutoPlay(item.item, "life");
                }
            }
        }

        return result;
    }

    private boolean isVideoVisibleEnough(ListCellState cellState, Item item) {
        boolean result;
        // Cells with screenType 0 need columnIndex - rowIndex - spanCount >= 0 with rowIndex >= 0,
        // e.g. span 200, column 500, row 100 gives 200 >= 0, so the result is true.
        boolean isShortVer = (item.video_channel.getVideo().screenType == 0);
        if (isShortVer) {
            result = cellState.spanCount > 0 && cellState.columnIndex > 0
                    && ((cellState.rowIndex >= 0 && (cellState.columnIndex - cellState.rowIndex - cellState.spanCount >= 0)));
        } else {
            // Other cells need half the span, using integer division: with span 300, rowIndex 0
            // and column 160 pass because 160 >= 150, and rowIndex -100 passes because -100 + 300
            // = 200 >= 150.
            result = cellState.spanCount > 0 && cellState.columnIndex > 0
                    && ((cellState.rowIndex >= 0 && (cellState.columnIndex - cellState.rowIndex) >= cellState.spanCount / 2)
                    || (cellState.rowIndex < 0 && (cellState.rowIndex + cellState.spanCount >= cellState.spanCount / 2)));

        }
        return result;
    }

    @Override
    public void onError(int errorType, ApiErrorCode errorCode) {
        super.onError(errorType, errorCode);

        // Keeps the latest error type and code after the base class has handled the error, then
        // marks list failure on the startup tracker if one exists.
        lastErrorCode = errorType;
        this.errorCode = errorCode;

        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markListError();
        }

    }

    /**
     * 数据变换后
     */
    @Override
    protected void onAfterDataChanged() {
        // The base class handles the change first; fragment work that follows data changes is
        // skipped while the page is hidden.
        super.onAfterDataChanged();

        //仅在页面可见时处理
        if (pageVisible) {
            ((LifePageFragment) getView()).doAfterDataSetChanged();
        }
    }


    /**
     * 检查页面可见性
     *
     * @return boolean
     */
    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * 网络状态变化时通知页面
     *
     * @param event 网络变化事件
     */
    private void onNetworkChange(NetworkChangeEvent event) {
        ((LifePageFragment) view).onNetworkChange(event);

    }
}
