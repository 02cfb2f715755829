package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelItemAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;

/**
 * 专题条目（标题加横向子条目）的 binder。条目 View 在代码里建，子条目由嵌套 adapter 画；
 * 子类可以换 View、adapter，以及底部“更多”的显示和点击。
 */
public class BaseSpecialListBinder extends BaseChannelListItemBinder {

    protected int viewType;
    /** 嵌套 adapter 的模式 */
    protected int nestedListener;

    public BaseSpecialListBinder(Context context) {
        super(context);
        setViewType();
    }

    protected void setViewType() {
        this.viewType = 12;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = viewType;
    }

    @Override
    protected View createEmptyView() {
        return createView();
    }

    protected View createView() {
        return new ChannelSpecialListItemView(this.context);
    }

    @Override
    protected void onViewCreated() {
        initView();
    }

    protected void initView() {
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (!(this.itemView instanceof ChannelSpecialListItemView)) {
            return;
        }
        ChannelSpecialListItemView view = (ChannelSpecialListItemView) this.itemView;
        ChannelItemAdapter adapter = createAdapter(view);
        showFooter(view, item);
        bindHorizonList(item, view, adapter, position);
        bindFooterClick(view, position, item);
    }

    /**
     * 已经挂着 adapter 的 View 沿用原来的。
     */
    protected ChannelItemAdapter createAdapter(ChannelSpecialListItemView view) {
        ChannelItemAdapter adapter = view.getAdapter();
        if (adapter == null) {
            ListAdapterBase outer = getChannelAdapter();
            adapter = new ChannelItemAdapter(this.context, outer.callbacks, outer.getHandler(), view,
                    outer.getListView(), outer.title, outer.getChannel(), this.nestedListener, null);
        }
        return adapter;
    }

    /**
     * 专题带着频道 id（可以打开整个专题频道）时显示“更多”。
     */
    protected void showFooter(ChannelSpecialListItemView view, Item item) {
        view.setShowFooter(item != null && !TextUtils.isEmpty(item.getChlid()));
    }

    protected void bindHorizonList(Item item, ChannelSpecialListItemView view, ChannelItemAdapter adapter, int position) {
        view.setupHorizonList(adapter, getChannelAdapter().getChannel(), item, "channel_special_list", position, false, this.nestedListener);
    }

    protected void bindFooterClick(final ChannelSpecialListItemView view, final int position, final Item item) {
        if (!view.isFooterVisible()) {
            view.setOnFooterClickListener(null);
            return;
        }
        view.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterClicked(v, item, position);
            }
        });
    }

    /**
     * 点了底部的“更多”。
     */
    protected void onFooterClicked(View view, Item item, int position) {
    }

    /**
     * 条目在列表里的露出变化。
     */
    protected void onVisibilityChange(boolean fullyVisible, boolean isScrolling) {
    }

    /**
     * playing 为 true 时（外层列表在播视频）停掉子条目的自动播放。
     */
    public void setPlaying(boolean playing) {
        if (this.itemView instanceof ChannelSpecialListItemView) {
            ChannelItemAdapter adapter = ((ChannelSpecialListItemView) this.itemView).getAdapter();
            if (adapter != null) {
                adapter.setAutoPlayEnabled(!playing);
            }
        }
    }
}
