/*
 * Binds related search hot words under an article, laid out as rows of two words each inside the
 * content_holder container. bindData reuses existing rows, inflates new ones when there are too
 * few and hides the surplus, so the container never needs clearing between binds. Each word view
 * carries a SearchHotWordTag, with this binder as its click listener. onClick reads the tag, opens
 * NewsSearchActivity with the query, and sends an "article" area report with the session id,
 * 1-based click position, jump URL and article id.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.model.RelateSearchHotWordItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssRelateNewsList;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateSearchHotWordBinder extends BaseRelateBinder implements View.OnClickListener {

    /**
     * Per-word click data, stored as the view's tag so that a single listener serves every word.
     */
    private class SearchHotWordTag {
        String articleId;
        /**
         * 1-based position of the word in the query list; it is sent in the report.
         */
        int clickIndex;
        String jmpUrl;
        String query;
        String sessionId;

        public SearchHotWordTag(String sessionId, String query, String jmpUrl, String articleId, int clickIndex) {
            this.sessionId = sessionId;
            this.query = query;
            this.jmpUrl = jmpUrl;
            this.articleId = articleId;
            this.clickIndex = clickIndex;
        }
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public int getLayoutId() {
        return R.layout.detail_search_hot_word_content;
    }

    public RelateSearchHotWordBinder(Context context, int padding) {
        super(context, padding);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    protected void findViews() {
        // Only the block view is cached. The word container is looked up on each bind, since its
        // children change.
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public void setView(View view) {
        super.setView(view);
        // Full row width, height taken from the content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemView.setLayoutParams(lp);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public void bindData(Item item, SimpleNewsDetail parent, int index, int count, View.OnClickListener listener, List<Item> items) {
        super.bindData(item, parent, index, count, listener, items);
        if (!(item instanceof RelateSearchHotWordItem)) {
            return;
        }
        RelateSearchHotWordItem relateSearch = (RelateSearchHotWordItem) item;
        // Reads searchInfo and its query list straight from the item with no null check. An empty
        // list adds no rows and hides any existing ones.
        List<RssRelateNewsList.SearchInfo.QueryInfo> queryInfoList = relateSearch.searchInfo.queryInfo;
        LinearLayout container = (LinearLayout) this.itemView.findViewById(R.id.content_holder);
        int childId = 0;
        int i = 0;
        // each row shows two query words, left and right
        while (i < queryInfoList.size()) {
            RssRelateNewsList.SearchInfo.QueryInfo q1 = queryInfoList.get(i);
            RssRelateNewsList.SearchInfo.QueryInfo q2 = null;
            int nextIndex = i + 1;
            if (nextIndex < queryInfoList.size()) {
                q2 = queryInfoList.get(nextIndex);
            }
            String query1 = q1.query;
            String query2 = q2 == null ? null : q2.query;
            // Rows are matched to children by position, so existing row views are reused before
            // any new ones are inflated.
            View wordItem = container.getChildAt(childId);
            if (wordItem == null) {
                wordItem = LayoutInflater.from(container.getContext()).inflate(R.layout.detail_search_hot_word_item, container, false);
                container.addView(wordItem);
            }
            // The row may have been set to GONE by a previous bind with fewer words.
            wordItem.setVisibility(View.VISIBLE);
            TextView textLeft = (TextView) wordItem.findViewById(R.id.text_left);
            textLeft.setText(query1);
            // Positions are 1-based: in row r (counting from 0), the left word gets 2r+1 and the
            // right gets 2r+2. With five words, the third row holds only word 5, on the left.
            textLeft.setTag(new SearchHotWordTag(relateSearch.searchInfo.sessionId, query1, q1.jmpUrl, relateSearch.articleId, nextIndex));
            textLeft.setOnClickListener(this);
            TextView textRight = (TextView) wordItem.findViewById(R.id.text_right);
            // The right slot gets a tag even when there is no second word. Its query is then null,
            // and onClick ignores it.
            textRight.setTag(new SearchHotWordTag(relateSearch.searchInfo.sessionId, query2, q2 != null ? q2.jmpUrl : null, relateSearch.articleId, i + 2));
            textRight.setOnClickListener(this);
            View dotRight = wordItem.findViewById(R.id.dot_right);
            // An odd last word leaves the right slot's space in place while
            // hiding its text and dot.
            if (TextUtils.isEmpty(query2)) {
                textRight.setVisibility(View.INVISIBLE);
                dotRight.setVisibility(View.INVISIBLE);
            } else {
                textRight.setText(query2);
                textRight.setVisibility(View.VISIBLE);
                dotRight.setVisibility(View.VISIBLE);
            }
            childId++;
            i += 2;
        }
        // Rows left over from an earlier bind with more words are hidden, not removed, so later
        // binds can reuse them. For example, 3 existing rows and 3 words fill 2 rows and hide the
        // third.
        while (childId < container.getChildCount()) {
            container.getChildAt(childId).setVisibility(View.GONE);
            childId++;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Clicks are ignored on views without a word tag, and on tags with an empty query, such as
        // a right slot with no word.
        if (!(v.getTag() instanceof SearchHotWordTag)) {
            return;
        }
        SearchHotWordTag tag = (SearchHotWordTag) v.getTag();
        if (TextUtils.isEmpty(tag.query)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(v.getContext(), NewsSearchActivity.class);
        Bundle bundle = new Bundle();
        // The bundle carries a fixed source value and the query. The report is sent after the
        // activity start request.
        bundle.putInt("source", 10);
        bundle.putString("news_search_query", tag.query);
        intent.putExtras(bundle);
        v.getContext().startActivity(intent);
        ElementAreaReport.create().setArea("article").addParams(BossCommonParams.create()).addParams(BossCommentParams.searchWordParams(tag.query, String.valueOf(tag.clickIndex))).withParam("sessionid", tag.sessionId).withParam("clk_index", tag.clickIndex).withParam("jump_url", tag.jmpUrl).withParam("rowkey", tag.articleId).send();
    }
}
