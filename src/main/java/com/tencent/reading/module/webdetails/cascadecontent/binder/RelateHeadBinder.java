/*
 * Binds the header row above a related-news list: a title taken from a RelateHeadItem, plus an
 * optional "more" link. findViews sizes the row to full width and caches the two text views, and
 * bindData then fills them; items of any other type leave the row as it was. Clicking "more" sends
 * an element report for the "article" area and then asks the DetailPageHost given at construction
 * to quit its activity.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateHeadItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.DetailPageHost;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateHeadBinder extends BaseRelateBinder {
    /**
     * Host given at construction. It may be null, in which case a "more" click only sends the
     * report.
     */
    private DetailPageHost callback;
    private TextView moreView;
    private TextView titleView;

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public int getLayoutId() {
        return R.layout.relate_news_title;
    }

    public RelateHeadBinder(Context context, DetailPageHost callback, int viewType) {
        super(context, viewType);
        this.callback = callback;
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    protected void findViews() {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemView.setLayoutParams(params);
        this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
        this.moreView = (TextView) this.itemView.findViewById(R.id.tv_more);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public void bindData(Item item, SimpleNewsDetail article, int articleType, int dataPosition, View.OnClickListener listener, List<Item> dataList) {
        super.bindData(item, article, articleType, dataPosition, null, dataList);
        if (!(item instanceof RelateHeadItem)) {
            return;
        }
        this.titleView.setText(((RelateHeadItem) item).topTitle);
        bindMoreButton(item);
    }

    /**
     * Both branches set the visibility and the click listener, so a reused row never keeps the
     * previous header's "more" state.
     */
    private void bindMoreButton(Item item) {
        if (((RelateHeadItem) item).needShowMore) {
            this.moreView.setVisibility(View.VISIBLE);
            this.moreView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The report is sent before the host check, so it goes out even when callback
                    // is null.
                    ElementAreaReport.create().setArea("article").addParams(BossCommentParams.elementParams("more", "")).send();
                    if (RelateHeadBinder.this.callback != null) {
                        RelateHeadBinder.this.callback.quitActivity();
                    }
                }
            });
            return;
        }
        this.moreView.setVisibility(View.GONE);
        this.moreView.setOnClickListener(null);
    }
}
