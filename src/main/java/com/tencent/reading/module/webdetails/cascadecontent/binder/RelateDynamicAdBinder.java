/*
 * Binds a dynamically rendered ad row. setView builds or reuses a RelateNewsDynamicAdLayout.
 * bindData runs the base binding and then passes the item, search word, position, ad item and
 * search params to that layout, which does the rendering. No tracker is supplied, so the base
 * exposure step does nothing for this binder.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateDynamicAdBinder extends BaseRelateBinder {
    private final Item adItem;
    private final SearchStatsParams searchParams;
    private final String searchWord;

    public RelateDynamicAdBinder(Context context, int i, String str, Item item, SearchStatsParams searchStatsParams) {
        super(context, i);
        this.searchWord = str;
        this.adItem = item;
        this.searchParams = searchStatsParams;
    }

    @Override
    public void setView(View view) {
        // Built in code, so the 0 from getLayoutId is not used on this path. A recycled view of
        // another type leaves itemView unchanged.
        if (view == null) {
            this.itemView = new RelateNewsDynamicAdLayout(this.context);
        } else if (view instanceof RelateNewsDynamicAdLayout) {
            this.itemView = view;
        }
        findViews();
    }

    @Override
    protected void findViews() {
        this.contentView = this.itemView.findViewById(R.id.info_root);
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, int i, int i2, View.OnClickListener onClickListener, List<Item> list) {
        View view = this.itemView;
        if (view == null) {
            return;
        }
        // Needs a non-null item that is a RelateNewsItem. The row position i is passed on and ends
        // up in the layout's ad variables.
        super.bindData(item, simpleNewsDetail, i, i2, onClickListener, list);
        ((RelateNewsDynamicAdLayout) view).setData((RelateNewsItem) item, item.isRssHead(), this.searchWord, i, this.adItem, this.searchParams);
        updateBackground(item, i, list);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
