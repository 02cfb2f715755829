package com.tencent.reading.search.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.search.QaSearchItem;
import com.tencent.reading.model.pojo.video.VideoItem;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A box of the search result list that shows the first videos found, laid out one under the
 * other, with a title and an optional "more" entry below them.
 */
public class SearchVideoContentView extends LinearLayout {

    /** The rows of a box; they are laid out in the box, not scrolled in a list. */
    protected static class ResultAdapter extends ChannelListAdapter {

        public ResultAdapter(Context context) {
            super(context);
        }

        /** Rows that play as the list scrolls would start in the box too; this keeps them still. */
        public void setScrollEnabled(boolean enabled) {
            setAutoPlayEnabled(enabled);
        }
    }

    /** The most rows the box shows. */
    private static final int MAX_ROWS = 2;

    protected Context hostContext;
    protected String channelId;
    protected TextView titleView;
    protected ViewGroup contentLayout;
    protected View moreLayout;
    protected View moreView;
    protected TextView moreText;
    protected int hasMore;
    protected ResultAdapter resultView;
    protected final List<View> viewCache = new ArrayList<>();
    /** The highlighter of the search words; the full search gets its words. */
    protected SearchKeywordHighlighter wordsView;

    private View topDivider;
    private View bottomDivider;

    public SearchVideoContentView(Context context) {
        super(context);
        init(context);
    }

    public SearchVideoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        hostContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_video_content, this, true);
        topDivider = findViewById(R.id.search_box_top_divider);
        titleView = (TextView) findViewById(R.id.search_box_title);
        contentLayout = (ViewGroup) findViewById(R.id.search_box_content);
        moreLayout = findViewById(R.id.search_box_more_layout);
        moreView = findViewById(R.id.search_box_more);
        moreText = (TextView) findViewById(R.id.search_box_more_text);
        bottomDivider = findViewById(R.id.search_box_bottom_divider);
        resultView = new ResultAdapter(context);
        // The rows are laid out in the box, so the adapter has no list of its own.
        resultView.attach(null, null, null, null, "", null);
        resetState();
    }

    public void setMoreColorHelper(SearchKeywordHighlighter colorHelper) {
        this.wordsView = colorHelper;
    }

    public void setHead(boolean head) {
        topDivider.setVisibility(head ? VISIBLE : GONE);
    }

    public void setBottom(boolean bottom) {
        bottomDivider.setVisibility(bottom ? VISIBLE : GONE);
    }

    public int getHasMore() {
        return hasMore;
    }

    /** The box starts without rows that play on their own. */
    public void resetState() {
        resultView.setScrollEnabled(false);
    }

    public void setData(VideoItem videoItem, final SearchStatsParams statsParams, final int position, String channelId) {
        this.channelId = channelId;
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        if (videoItem == null) {
            return;
        }
        titleView.setText(R.string.view_search_media_video_title);
        List<Item> videos = videoItem.getVideolist();
        hasMore = 0;
        moreLayout.setVisibility(GONE);
        moreView.setOnClickListener(null);
        if (videos == null || videos.isEmpty()) {
            return;
        }
        resultView.setItems(videos);
        int count = Math.min(videos.size(), MAX_ROWS);
        for (int i = 0; i < count; i++) {
            final Item video = videos.get(i);
            View oldView = i < viewCache.size() ? viewCache.get(i) : null;
            View view = resultView.getView(i, oldView, contentLayout);
            viewCache.remove(oldView);
            viewCache.add(i, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statsParams != null) {
                        statsParams.setPosition(position);
                        statsParams.setDocId(video != null ? video.getDocId() : "");
                    }
                    openItem(video, statsParams);
                }
            });
            contentLayout.addView(view);
        }
    }

    protected void openQaItem(QaSearchItem qaItem, SearchStatsParams statsParams) {
        openItem(qaItem, statsParams);
    }

    private void openItem(Item item, SearchStatsParams statsParams) {
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("com.tencent.reading.detail.id", item.getId());
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putParcelable("search_stats_params", statsParams);
        Router.buildItemRequest(getContext(), ItemDetailModelMapper.toDetailModel(item))
                .withBundle(bundle)
                .start();
    }

    /** The binder of the row showing the item, or null when no row of the box shows it. */
    public BinderContract findBinderByKey(String id) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            Object tag = contentLayout.getChildAt(i).getTag();
            if (tag instanceof BinderContract) {
                BinderContract binder = (BinderContract) tag;
                if (binder.getItemId() != null && binder.getItemId().equals(id)) {
                    return binder;
                }
            }
        }
        return null;
    }
}
