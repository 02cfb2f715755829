/*
 * Builds the video channel list on top of VideoChannelFormatter. The list adapter is a
 * VideoFeedPresenter that wraps a VideoTabAdapter, and its items are dispatched by the
 * FeedFormatterFactory formatter set. After the base helpers exist, the presenter is attached to
 * the list view and UI handler. The view also wires the search button, reports channel entry
 * before the base onShow, and frees presenter resources on message 102. Deleting a video cell
 * animates its height, removes the item at the cell's own position, refreshes the count and
 * reports the click.
 */
package com.tencent.reading.kkvideo.videotab;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.formatter.VideoChannelFormatter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.adapters.BaseChannelAdapter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.FeedListBuilder;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.factory.FeedFormatterFactory;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * 视频频道动态视图构造类
 *
 * @see VideoTabChannel
 */
public class VideoTabChannelView extends VideoChannelFormatter {

    /**
     * Delete-cell callback handed unchanged to the presenter in initAdapterHelpers.
     */
    protected VideoChannelListItemView.DeleteCellCallback videoItemListener;

    @Override
    protected MixedFeedListAdapter<? extends BaseChannelAdapter> createAdapterHolder() {
        // A new presenter and adapter are built on every call.
        return getScrollVideoHolder();
    }

    public VideoTabChannelView(Context context, ChannelSource listContext) {
        super(context, listContext);
    }

    /**
     * 获取滚动视频适配器
     */
    protected VideoFeedPresenter<VideoTabAdapter> getScrollVideoHolder() {
        final VideoTabAdapter adapter = new VideoTabAdapter(context);
        // The item dispatcher comes from getFeedListBuilder, so overriding that method changes how
        // feed items are formatted in this presenter.
        return new VideoFeedPresenter<>(context, getFeedListBuilder(), adapter);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        return FeedFormatterFactory.create();
    }

    @Override
    public void initAdapterHelpers() {
        // The base helpers run first so that listAdapter and listView are set before attaching. If
        // a subclass returns a non-VideoFeedPresenter adapter, the attach step is skipped.
        super.initAdapterHelpers();
        if (listAdapter instanceof VideoFeedPresenter) {
            ((VideoFeedPresenter) listAdapter).attachListView(listView, videoItemListener, uiHandler);
        }
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // The search listener is only installed when a recycler is available and the content view
        // has a search box.
        if (isRecyclerAvailable()) {
            SearchBoxList searchbox = contentView.getSearchBox();
            if (searchbox != null) {
                searchbox.setOnSearchBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsSearchActivity.class);
                        intent.putExtra("source", 4);  // 点击视频TAB页搜索按钮进入新闻搜索
                        context.startActivity(intent);

                        // 上报数据
                        Properties prop = new PropertiesSafeWrapper();
                        prop.setProperty("chl_id", getChannelId());
                        // From the "video" tab, the event is sent without properties. Otherwise
                        // the channel id property is attached.
                        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
                            BossReporter.trackEvent(context, "boss_search_page_enter_from_video_tab");
                        } else {
                            BossReporter.trackEventWithProps(context, "boss_search_page_enter", prop);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onShow() {
        // Reporting globals (page, source, refer) are set before the base onShow runs.
        reportVideoChannelEnter();
        super.onShow();
    }

    /**
     * 视频列表页进入上报
     */
    protected void reportVideoChannelEnter(){
        // No entry report is made while the current tab is "video", and none for channels whose
        // render type is not VIDEO. The refer is reset to an empty string for this page.
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
            return;
        }
        if (getChannel() != null && ChannelRenderType.VIDEO.equals(getChannel().getRender())) {
            KkVideoManager.setPageName("videoChannelPage");
            KkVideoManager.setSourceName("kb_video_news");
            KkVideoManager.setRefer("");
            KkVideoReporter.reportPage("videoChannelPage");
        }
    }

    @Override
    public void handleResult(ChannelListHolder holder, Message msg) {
        // On message 102, presenter resources are released before the base class handles the same
        // message.
        if (listAdapter != null && listAdapter instanceof VideoFeedPresenter && msg.what == 102) {
            ((VideoFeedPresenter) listAdapter).releaseResources();
        }
        super.handleResult(holder, msg);
    }

    @Override
    protected void moveStickNext(int index, View v) {

        // Acts only when the stuck item is at index 0, the adapter holds at least two items, and
        // item 1 has article type "19".
        if ((index != 0) || (null == listAdapter)
                || (listAdapter.getCount() <= 1)) {
            return;
        }

        Item nextCell = listAdapter.getItemAt(1);

        if (!((null != nextCell) && TextUtils
                .equals("19", nextCell.getArticletype()))) {
            return;
        }

        View cell = null;
        int count = listView.getChildCount();

        // The next cell is the list child right after v. If v is the last child or is not a child
        // at all, cell stays null and nothing is removed.
        for (int i = 0; i < count; i++) {
            if (v == listView.getChildAt(i)) {
                if (i + 1 < count) {
                    cell = listView.getChildAt(i + 1);
                    break;
                }
            }
        }

        if (null != cell) {
            // The index passed is v's. For a VideoChannelListItemView, the removed position comes from the
            // view itself.
            removeItemAnimated(index, cell);
        }
    }

    @Override
    public void removeItemAnimated(int position, View view) {
        // Only VideoChannelListItemView cells use this animated path; any other view falls back to
        // the base removal.
        if (view instanceof VideoChannelListItemView) {
            final View finalView = view;
            final VideoChannelListItemView itemView = (VideoChannelListItemView) finalView;
            animateHeight(view, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The item removed is the one at the view's own getPosition(), not the
                    // position argument. The delete flag is set before the adapter data changes.
                    itemView.setDeleteFlag(true);
                    int index = itemView.getPosition();
                    if (listAdapter.getItems() != null) {
                        listAdapter.getItems().remove(index);
                    }
                    listAdapter.notifyDataSetChanged();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so that it runs after notifyDataSetChanged has been queued.
                            // The new count is the channel's cached item count plus
                            // getItemCount(); for example, 12 cached and 5 gives
                            // onCountChanged(17).
                            int size = ChannelItemCache.getInstance().getItemsByChannel(getChannelId()).size();
                            size += getItemCount();
                            onCountChanged(size);

                            // 上报
                            KkVideoReporter.reportClick("videoBigCard", "uninterestBtn", "",
                                    itemView.getVid(), itemView.getAlgInfo(), KkVideoManager.getRefer());
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            super.removeItemAnimated(position, view);
        }
    }
}
