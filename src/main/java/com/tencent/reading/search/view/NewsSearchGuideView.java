/*
 * Search landing view that inflates one layout into itself and exposes its parts: a hot-topic
 * section with a FlowLayout and a group title, and a search-history section with a ListView and a
 * clear button. Callers fill the lists through the getters and switch sections with the visibility
 * setters, which take View visibility constants. The history placeholder sits in a ViewStub and is
 * inflated on first use, with its layout picked by searchSourceType, so setSearchSourceType must
 * run before the first setSearchHistoryPlaceholderVisibility call to have any effect.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.ui.view.GroupTitleView;
import com.tencent.readingplus.R;

public class NewsSearchGuideView extends FrameLayout {
    /**
     * Defaults to 0; it is read only when the placeholder is first inflated.
     */
    private int searchSourceType;
    private View placeholderView;
    private ViewStub placeholderStub;
    private LinearLayout hotTopicLayout;
    private ListView searchHistoryList;
    private TextView historyClearView;
    private FlowLayout hotTopicList;
    private GroupTitleView groupTitleView;
    private LinearLayout searchHistoryLayout;

    public NewsSearchGuideView(Context context) {
        this(context, null);
    }

    public NewsSearchGuideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewsSearchGuideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's views as children, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.news_search_guide_view_layout, this);
        this.hotTopicLayout = (LinearLayout) findViewById(R.id.news_search_hot_topic);
        this.hotTopicList = (FlowLayout) findViewById(R.id.news_search_hot_topic_list);
        this.searchHistoryLayout = (LinearLayout) findViewById(R.id.news_search_history_search);
        this.searchHistoryList = (ListView) findViewById(R.id.news_search_history_search_list);
        this.historyClearView = (TextView) findViewById(R.id.news_search_history_search_clear);
        this.groupTitleView = (GroupTitleView) findViewById(R.id.hot_topic_group_title);
        this.placeholderStub = (ViewStub) findViewById(R.id.placeholder_view_stub);
    }

    public FlowLayout getHotTopicList() {
        return this.hotTopicList;
    }

    public ListView getSearchHistoryList() {
        return this.searchHistoryList;
    }

    /**
     * Null-checked, unlike the other setters, which dereference their view directly and throw if
     * the layout lacks it.
     */
    public void setOnHistoryClearClickListener(OnClickListener onClickListener) {
        if (this.historyClearView != null) {
            this.historyClearView.setOnClickListener(onClickListener);
        }
    }

    public int getSearchHistoryVisibility() {
        return this.searchHistoryLayout.getVisibility();
    }

    public void setSearchHistoryVisibility(int i) {
        this.searchHistoryLayout.setVisibility(i);
    }

    public void setHotTopicVisibility(int i) {
        this.hotTopicLayout.setVisibility(i);
    }

    public void setGroupTitleText(String str) {
        this.groupTitleView.setText(str);
    }

    public void setSearchHistoryPlaceholderVisibility(int i) {
        // Inflate only once: a ViewStub removes itself from the hierarchy when inflated, so a
        // second inflate would throw; later calls reuse placeholderView.
        if (this.placeholderView == null) {
            // Type 257 picks the video placeholder layout; any other value, including the default
            // 0, picks the news layout.
            if (this.searchSourceType == 257) {
                this.placeholderStub.setLayoutResource(R.layout.video_news_search_guide_placeholder_view);
            } else {
                this.placeholderStub.setLayoutResource(R.layout.news_search_guide_placeholder_view);
            }
            this.placeholderView = this.placeholderStub.inflate();
        }
        this.placeholderView.setVisibility(i);
    }

    public void setSearchSourceType(int i) {
        this.searchSourceType = i;
    }
}
