/*
 * Binds the footer row of the related list. Its retry bar shows either a loading state or a manual
 * unfold prompt, depending on the footer item. It replaces the base bindData without calling it.
 * So the outer click listener reaches only the retry bar, behind a double-tap guard, and no
 * exposure tracking or position bookkeeping happens.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateFootItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateFooterBinder extends BaseRelateBinder {
    private Context context2;
    private LoadAndRetryBar retryBar;

    public RelateFooterBinder(Context context, int i) {
        super(context, i);
        this.context2 = context;
    }

    @Override
    protected void findViews() {
        this.retryBar = (LoadAndRetryBar) this.itemView.findViewById(R.id.footer_txt);
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, int i, int i2, final View.OnClickListener onClickListener, List<Item> list) {
        // Runs before the listener is set. An item that is not a RelateFootItem leaves the bar in
        // its current state.
        updateFooterState(item);
        this.retryBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that DisplayUtils reports as a fast double click are dropped and never
                // reach the outer listener.
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                RelateFooterBinder.this.onRetryClick(view, onClickListener);
            }
        });
        updateBlockVisibility(i, i2);
    }

    private void updateFooterState(Item item) {
        if (!(item instanceof RelateFootItem)) {
            return;
        }
        RelateFootItem relateFootItem = (RelateFootItem) item;
        if (relateFootItem.isAutoLoad()) {
            this.retryBar.showLoadingBar();
        } else {
            this.retryBar.showUnfoldManualBar();
        }
    }

    private void onRetryClick(View view, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        // The bar switches to loading after the listener runs, even when no listener was given.
        this.retryBar.showLoadingBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_related_footer;
    }
}
