/*
 * Drives the video tab's feed list on top of VideoTabChannelView, with a VideoFeedPresenter built
 * in getScrollVideoHolder as its adapter. Loaded cells get VideosEntity records from a map keyed
 * by cell tag, bound in onDataLoaded and refreshAdapterData. reportFetch hands that map to the
 * presenter and schedules a delayed update of the channel item. playVideo looks up the entity by
 * item id, points scrollVideoHolder at the host's video view and reports the click by its
 * algorithm id. videoListView exists only after initContentView, so the list-dependent callbacks
 * and setDataChangedListener do nothing before that call.
 */
package com.tencent.reading.kkvideo.videotab;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.model.Alginfo;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.request.VideoEntityHelper;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelItemViewFactory;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendAdapter;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.kkvideo.view.VideoPullRefreshListView;
import com.tencent.reading.kkvideo.view.VideoRssContentView;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.formatter.ContentFormatter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.cell.CellVideoCache;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.factory.FeedFormatterFactory;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.util.RssRefreshManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoTabChannel extends VideoTabChannelView implements ContentFormatter<RssContentView, ChannelListResultWrapper> {
    /**
     * Held so initContentView can pass it to the list. That path installs it unwrapped, while
     * setDataChangedListener on an existing list installs a wrapper that also refreshes the play
     * manager's item list.
     */
    private DataChangedListener dataChangedListener;
    private DefaultGuideView guideView;
    /**
     * The same object as listView, set in initContentView only when the list is a
     * VideoPullRefreshListView. It is null otherwise, and the callbacks that need it return early.
     */
    protected VideoPullRefreshListView videoListView;

    public interface DataChangedListener {
        void onDataChanged(int i, HashMap<String, VideosEntity> map, RssChangeInfo rssChangeInfo, Item... items);
    }

    @Override
    protected MixedFeedListAdapter createAdapterHolder() {
        return getScrollVideoHolder();
    }

    public VideoTabChannel(Context context, ChannelSource channelSource) {
        super(context, channelSource);
        // Routes a card's delete action to onItemDelete with the deleted cell's position.
        this.videoItemListener = new VideoChannelListItemView.DeleteCellCallback() {
            @Override
            public void onDeleteCell(View view, Item item, View.OnClickListener onClickListener, int i) {
                VideoTabChannel.this.onItemDelete(view, item, i);
            }
        };
    }

    @Override
    public void onItemDelete(View view, Item item, int i) {
        super.onItemDelete(view, item, i);
        TipsToaster.getInstance().showDislikeAlt(this.context.getResources().getString(R.string.no_more_recommend));
        // Broadcasts a play reset carrying the deleted position, so listeners for
        // "play_video_reset" can drop playback state tied to that slot.
        Intent intent = new Intent("play_video_reset");
        intent.putExtra("key_play_video_reset", 1);
        intent.putExtra("com.tencent.reading.play.video.position", i);
        BroadcastHelper.send(this.context, intent);
        // The play manager is fetched from the host only when none is held yet.
        if (this.globalVideoPlayMgr == null && this.context instanceof VideoPlayHost) {
            this.globalVideoPlayMgr = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
        }
        // Pauses the player only when the item it is playing has the same id as the deleted item;
        // playback of other items continues.
        if (this.globalVideoPlayMgr != null && item != null && this.globalVideoPlayMgr.getCurrentItem() != null && TextUtils.equals(this.globalVideoPlayMgr.getCurrentItem().getId(), item.getId())) {
            this.globalVideoPlayMgr.getVideoView().pause();
        }
    }

    @Override
    public void onPause2() {
        // With no video holder there is nothing to pause.
        if (this.scrollVideoHolder == null) {
            return;
        }
        // User-paused or playing video is left to the base pause. Otherwise the holder is paused
        // here, except while the screen is locked, which onStop handles.
        if (this.scrollVideoHolder.isPausedByUser() || this.scrollVideoHolder.isPlaying()) {
            super.onPause2();
        } else {
            if (DeviceUtils.isScreenLocked(this.context)) {
                return;
            }
            this.scrollVideoHolder.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers the locked-screen case that onPause2 skipped.
        if (DeviceUtils.isScreenLocked(this.context) && this.scrollVideoHolder != null) {
            this.scrollVideoHolder.pause();
        }
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        // Reports channel entry after the base resume refresh has run.
        reportVideoChannelEnter();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        if (this.listView instanceof VideoPullRefreshListView) {
            this.videoListView = (VideoPullRefreshListView) this.listView;
            this.videoListView.setDataChangedListener(this.dataChangedListener);
        }
    }

    @Override
    protected VideoFeedPresenter getScrollVideoHolder() {
        // Shared by the callbacks below. notifyCardChanged updates both the adapter and this
        // factory at the same index, which keeps the two in step.
        final VideoChannelItemViewFactory videoChannelItemViewFactory = new VideoChannelItemViewFactory(this.context);
        videoChannelItemViewFactory.setRecommendCallback(new VideoRecommendAdapter.ItemCallback() {
            @Override
            public void onItemClick(Item item, int i, int position, int viewId) {
                // A click rebuilds the card from the clicked item in place.
                notifyCardChanged(item, position);
            }

            @Override
            public void onPlayStart(final Item item, final int i, final int position, final int viewId) {
                if (VideoTabChannel.this.videoListView == null) {
                    return;
                }
                // An off-screen card is first scrolled so that its row (headers plus position)
                // sits at the top. A posted retry then re-runs this check, so playback starts once
                // the card is within the visible range.
                if (isOutOfVisibleRange(position)) {
                    // scroll the card into view first, then retry
                    VideoTabChannel.this.videoListView.smoothScrollToPositionFromTop(VideoTabChannel.this.videoListView.getHeaderViewsCount() + position, 0);
                    VideoTabChannel.this.videoListView.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayStart(item, i, position, viewId);
                        }
                    });
                    return;
                }
                // Finds the child whose view id equals viewId. If no child matches, the index is
                // reset to 0.
                int childIndex = 0;
                while (true) {
                    if (childIndex >= VideoTabChannel.this.videoListView.getChildCount()) {
                        childIndex = 0;
                        break;
                    }
                    if (VideoTabChannel.this.videoListView.getChildAt(childIndex).getId() == viewId) {
                        break;
                    }
                    childIndex++;
                }
                // Steps back one child, so a match at child 3 plays child 2's holder. When nothing
                // matched, the index becomes -1, getChildAt returns null, and the method returns
                // without playing.
                childIndex--;
                if (!(VideoTabChannel.this.listView.getChildAt(childIndex) instanceof VideoChannelListItemView)) {
                    return;
                }
                // autoPlay is true here because playback is triggered by the card rather than by a
                // tap on a video.
                VideoTabChannel.this.playVideo(((VideoChannelListItemView) VideoTabChannel.this.listView.getChildAt(childIndex)).videoHolder, item, position, i, true);
            }

            private void notifyCardChanged(Item item, int i) {
                // Without an adapter there is nothing to replace, and the factory is not updated
                // either.
                if (VideoTabChannel.this.listAdapter != null) {
                    VideoTabChannel.this.listAdapter.replaceItemAt(VideoTabChannel.this.getFeedListBuilder().createSection(item, VideoTabChannel.this.listAdapter.getChannel()), i);
                    videoChannelItemViewFactory.replaceItemAt(item, i);
                    refreshCardView(i);
                }
            }

            private void refreshCardView(int i) {
                if (VideoTabChannel.this.videoListView == null || VideoTabChannel.this.listAdapter == null || VideoTabChannel.this.listAdapter.getChannelAdapter() == null) {
                    return;
                }
                // Converts list positions to adapter positions by removing headers. With 1 header
                // and first visible row 3, the first visible adapter position is 2, so card 4 is
                // child index 2.
                int firstVisiblePosition = VideoTabChannel.this.videoListView.getFirstVisiblePosition() - VideoTabChannel.this.videoListView.getHeaderViewsCount();
                int lastVisiblePosition = VideoTabChannel.this.videoListView.getLastVisiblePosition() - VideoTabChannel.this.videoListView.getHeaderViewsCount();
                if (i < firstVisiblePosition || i > lastVisiblePosition) {
                    return;
                }
                View childAt = VideoTabChannel.this.videoListView.getChildAt(i - firstVisiblePosition);
                // Rebinds the existing child view in place instead of calling
                // notifyDataSetChanged, so only this card is redrawn.
                VideoTabChannel.this.listAdapter.getChannelAdapter().getView(i, childAt, VideoTabChannel.this.videoListView);
            }

            private boolean isOutOfVisibleRange(int i) {
                if (VideoTabChannel.this.videoListView == null) {
                    return false;
                }
                // Uses the same header-adjusted range as refreshCardView.
                int firstVisiblePosition = VideoTabChannel.this.videoListView.getFirstVisiblePosition() - VideoTabChannel.this.videoListView.getHeaderViewsCount();
                int lastVisiblePosition = VideoTabChannel.this.videoListView.getLastVisiblePosition() - VideoTabChannel.this.videoListView.getHeaderViewsCount();
                return i < firstVisiblePosition || i > lastVisiblePosition;
            }
        });
        // The presenter gets its own feed builder and the factory holding the callbacks above.
        return new VideoFeedPresenter(this.context, getFeedListBuilder(), videoChannelItemViewFactory);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        // Returns a new dispatcher on each call; notifyCardChanged calls this once per card click.
        return FeedFormatterFactory.create();
    }

    @Override
    protected void inflateContentView() {
        // The layout is inflated once and reused on later calls.
        if (this.contentView == null) {
            this.contentView = (VideoRssContentView) LayoutInflater.from(this.context).inflate(R.layout.rss_content_view_layout_video, null);
        }
    }

    @Override
    protected void reportVideoItems() {
        // Clears the presenter's video state; nothing is reported here.
        if (this.listAdapter instanceof VideoFeedPresenter) {
            ((VideoFeedPresenter) this.listAdapter).clearVideoState();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Records persistently that the video tab has been shown.
        SharedPrefsHelper.setVideoTabShown(true);
    }

    @Override
    public void loadAfterDelay(final int i, final String str) {
        if (this.listView == null) {
            return;
        }
        // A zero delay still posts the load to the list's queue, so it runs after the current
        // work. loadController is checked when the Runnable runs, not when it is posted.
        this.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoTabChannel.this.loadController != null) {
                    VideoTabChannel.this.loadController.loadData(i, str);
                }
            }
        }, 0L);
    }

    @Override
    public void scrollToTop() {
        if (this.listView != null) {
            // A zero-distance smooth scroll ends any running fling before the list jumps to the
            // first row.
            this.listView.smoothScrollBy(0, 0);
            this.listView.setSelection(0);
        }
    }

    @Override
    public void onTabSelected(String str) {
        if (this.videoListView != null) {
            // Reselecting the tab reports the tap and starts an immediate list update with the
            // given string.
            KkVideoReporter.report("navigationBar", "tabBtn");
            this.videoListView.startUpdateImmediate(true, str);
        }
    }

    @Override
    protected void reportFetch(final ChannelListHolder channelListHolder, final int i) {
        // A holder that is not a CellVideoCache leaves no tags, a null videos map and FETCH_NONE,
        // so the presenter receives a null map.
        ChannelFetchType fetchType = ChannelFetchType.FETCH_NONE;
        CellVideoCache cellVideoCache = channelListHolder instanceof CellVideoCache ? (CellVideoCache) channelListHolder : null;
        ArrayList<KkTag> tags = null;
        ConcurrentHashMap<String, VideosEntity> videosMap = null;
        if (cellVideoCache != null) {
            tags = cellVideoCache.getTags();
            videosMap = cellVideoCache.getVideosMap();
            fetchType = channelListHolder.getFetchType();
        }
        ((VideoFeedPresenter) this.listAdapter).setVideosMap(videosMap);
        // The search header is added only when the fetch brought no tags.
        if (this.contentView != null && (this.contentView instanceof VideoRssContentView) && (tags == null || tags.size() == 0)) {
            ((VideoRssContentView) this.contentView).addSearchHeader();
        }
        ((VideoFeedPresenter) this.listAdapter).setAutoPlay(false);
        if (this.uiHandler != null) {
            final List items = channelListHolder.getItems();
            // A full fetch updates from position 0. Any other fetch type uses the given index i,
            // so FETCH_NONE with i = 5 uses 5.
            final int position = fetchType == ChannelFetchType.FETCH_ALL ? 0 : i;
            // One second later, and only for network data, refreshes vertical state and updates
            // the channel item with the first cell's Item, or null when the list is empty. The
            // items list is captured now, not at run time.
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VideoTabChannel.this.listAdapter != null && (VideoTabChannel.this.listAdapter instanceof VideoFeedPresenter) && channelListHolder.getDataFrom() == ChannelListResultWrapper.DataFrom.FROM_NET) {
                        VideoTabChannel.this.updateVerticalState();
                        ((VideoFeedPresenter) VideoTabChannel.this.listAdapter).updateChannelItem(position, VideoTabChannel.this.getChannel(), items.size() > 0 ? (Item) ((Cell) items.get(0)).getData() : null);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * On the "video" tab, refreshes when KkVideoManager has no channel id or its id equals this
     * channel's. On the "kuaibao" tab, refreshes only when the default channel id is
     * "kb_video_news". In every other case it does nothing.
     */
    private void updateVerticalState() {
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
            String channelId = getChannelId();
            if (!TextUtils.isEmpty(KkVideoManager.getChannelId()) && TextUtils.equals(channelId, KkVideoManager.getChannelId())) {
                RssRefreshManager.getInstance().refresh();
                return;
            } else {
                if (TextUtils.isEmpty(KkVideoManager.getChannelId())) {
                    RssRefreshManager.getInstance().refresh();
                    return;
                }
                return;
            }
        }
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "kuaibao") && TextUtils.equals("kb_video_news", KkVideoManager.getDefaultChannelId())) {
            RssRefreshManager.getInstance().refresh();
        }
    }

    public void setDataChangedListener(final DataChangedListener listener) {
        this.dataChangedListener = listener;
        if (this.videoListView != null) {
            // The wrapper calls the listener first, then pushes the adapter's current items to the
            // play manager if one is held. It is installed only when the list already exists;
            // otherwise initContentView installs the bare listener.
            this.videoListView.setDataChangedListener(new DataChangedListener() {
                @Override
                public void onDataChanged(int i, HashMap<String, VideosEntity> map, RssChangeInfo rssChangeInfo, Item... items) {
                    listener.onDataChanged(i, map, rssChangeInfo, items);
                    if (VideoTabChannel.this.globalVideoPlayMgr != null) {
                        VideoTabChannel.this.globalVideoPlayMgr.setItemList(VideoTabChannel.this.listAdapter.getItems2());
                    }
                }
            });
        }
    }

    @Override
    protected void openItemDetail(Item item, int i, int j, Map<String, String> map) {
        // Only rad items open the detail page the base way; a video opens the page its type is
        // routed to (a short video its detail page, as the card's comment button does).
        if (RadUtils.isRadItem(item)) {
            super.openItemDetail(item, i, j, map);
        } else {
            ChannelItemUtils.openDetailPage(this.context, item, i, j, getChannel(), "channel_list", "channel_list", false, false);
        }
    }

    @Override
    public void playVideo(CommonActionListener commonActionListener, Item item, int i, int j, boolean autoPlay) {
        // The entity is looked up by item id and may be null when the map has no entry.
        if (((VideoFeedPresenter) this.listAdapter).getVideosMap() != null && item != null) {
            VideosEntity videosEntity = (VideosEntity) ((VideoFeedPresenter) this.listAdapter).getVideosMap().get(item.getId());
            GlobalVideoPlayManager globalVideoPlayMgr = null;
            if (this.context instanceof VideoPlayHost) {
                globalVideoPlayMgr = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
            }
            if (globalVideoPlayMgr != null) {
                // The holder is replaced by the host's video view before the base playVideo uses
                // it.
                this.scrollVideoHolder = globalVideoPlayMgr.getVideoView();
                if (this.scrollVideoHolder != null) {
                    this.scrollVideoHolder.setVideoEntity(videosEntity);
                }
            }
            reportVideoPlayClick(videosEntity, item);
        }
        // The base playVideo runs in every case, even with no map or a null item.
        super.playVideo(commonActionListener, item, i, j, autoPlay);
    }

    private void reportVideoPlayClick(VideosEntity videosEntity, Item item) {
        if (item == null) {
            return;
        }
        // A missing algorithm string is sent as an empty string.
        String alginfo = "";
        if (videosEntity != null && videosEntity.getAlginfo() != null) {
            alginfo = videosEntity.getAlginfo();
        }
        try {
            // Algid "1020" reports "like", "1016" reports "watch_half", and anything else reports
            // a plain click. A failed parse with a null result falls back to a default Alginfo.
            Alginfo parsedAlginfo = JSON.parseObject(alginfo, Alginfo.class);
            if (parsedAlginfo == null) {
                parsedAlginfo = new Alginfo();
            }
            if (parsedAlginfo.getAlgid().equals("1020")) {
                KkVideoReporter.report("videoBigCard", "playBtn", "like", VideoInfoHelper.getVideoId(item), alginfo, "", "");
            } else if (parsedAlginfo == null || !parsedAlginfo.getAlgid().equals("1016")) {
                KkVideoReporter.reportClick("videoBigCard", "playBtn", VideoInfoHelper.getVideoId(item), alginfo, KkVideoManager.getChannelSource());
            } else {
                KkVideoReporter.report("videoBigCard", "playBtn", "watch_half", VideoInfoHelper.getVideoId(item), alginfo, "", "");
            }
        } catch (Exception e) {
            // Any exception while parsing or comparing falls back to the plain click report.
            KkVideoReporter.reportClick("videoBigCard", "playBtn", VideoInfoHelper.getVideoId(item), alginfo, KkVideoManager.getChannelSource());
        }
    }

    /**
     * Overrides the base dispatch with no action for this channel.
     */
    @Override
    protected void dispatchItems(ChannelListHolder channelListHolder) {
    }

    @Override
    protected void reportCommonView() {
        // Reports the refresh module's common view event.
        KkVideoReporter.report("refreshModule", "commonView");
    }

    @Override
    protected void onDataLoaded(ChannelListHolder channelListHolder) {
        super.onDataLoaded(channelListHolder);
        // Each non-null cell gets the entity stored under its tag, or null when there is no map.
        // That entity is bound with the channel, bound, and attached, and then DEFAULT_VALUE is
        // bound, in the same order refreshAdapterData uses.
        if (channelListHolder instanceof CellVideoCache) {
            CellVideoCache cellVideoCache = (CellVideoCache) channelListHolder;
            List items = cellVideoCache.getItems();
            Map<String, VideosEntity> videosMap = cellVideoCache.getVideosMap();
            for (Cell cell : (List<Cell>) items) {
                if (cell != null) {
                    VideoEntityHelper.bindEntity((Item) cell.getData(), videosMap != null ? videosMap.get(cell.getTag()) : null, getChannel());
                    VideoEntityHelper.bindEntity((Item) cell.getData(), videosMap != null ? videosMap.get(cell.getTag()) : null);
                    VideoEntityHelper.attachEntity((Item) cell.getData(), videosMap != null ? videosMap.get(cell.getTag()) : null);
                    VideoEntityHelper.bindEntity((Item) cell.getData(), VideoEntityHelper.DEFAULT_VALUE);
                }
            }
        }
    }

    @Override
    public void refreshAdapterData(ChannelListHolder channelListHolder) {
        // Rebinds from the presenter's map, keyed by cell tag. The adapter is notified only for a
        // non-empty list. An exception is printed and swallowed, so cells before the failure stay
        // bound and no notification is sent.
        try {
            List items = channelListHolder.getItems();
            if (items != null && items.size() > 0) {
                for (Cell cell : (List<Cell>) items) {
                    if (cell != null && (this.listAdapter instanceof VideoFeedPresenter)) {
                        VideoFeedPresenter videoFeedPresenter = (VideoFeedPresenter) this.listAdapter;
                        VideoEntityHelper.bindEntity((Item) cell.getData(), videoFeedPresenter.getVideosMap() != null ? (VideosEntity) videoFeedPresenter.getVideosMap().get(cell.getTag()) : null, getChannel());
                        VideoEntityHelper.bindEntity((Item) cell.getData(), videoFeedPresenter.getVideosMap() != null ? (VideosEntity) videoFeedPresenter.getVideosMap().get(cell.getTag()) : null);
                        VideoEntityHelper.attachEntity((Item) cell.getData(), videoFeedPresenter.getVideosMap() != null ? (VideosEntity) videoFeedPresenter.getVideosMap().get(cell.getTag()) : null);
                        VideoEntityHelper.bindEntity((Item) cell.getData(), VideoEntityHelper.DEFAULT_VALUE);
                    }
                }
                this.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getServerIdOrEmpty() {
        // Always returns "kb_video_all".
        return "kb_video_all";
    }

    @Override
    public void onVisibleRefresh() {
        // Only delegates to the base.
        super.onVisibleRefresh();
    }

    @Override
    public boolean dismissGuideView() {
        // Returns true only when a showing guide was dismissed by this call.
        if (this.guideView == null || !this.guideView.isShowing()) {
            return false;
        }
        this.guideView.dismiss();
        return true;
    }
}
