/*
 * Wraps another binder and forwards the BinderContract calls to it, adding a check for display
 * changes. bindView records the current statusBarHeight, skin version and screen width as a
 * baseline. Each bindItem or bindItemWithPositions then compares against that baseline and calls
 * onStyleChanged when any value differs; onStyleChanged does nothing here and is left for
 * subclasses to override.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.utils.DisplayUtils;

public class DelegatingItemBinder<T extends BinderContract> implements BinderContract<Item> {

    protected T delegate;

    private int lastSkinColor;

    private int lastScreenWidth;

    private int lastColor;

    /**
     * When a subclass sets this, bindView still records the baseline but does not bind the
     * delegate's view.
     */
    protected boolean skipDelegateBind;

    public DelegatingItemBinder(T t) {
        this.delegate = t;
    }

    public T getDelegate() {
        return this.delegate;
    }

    @Override
    public void bindItem(Item item, int i) {
        this.delegate.bindItem(item, i);
        checkStyleChanged(item);
    }

    @Override
    public void bindItemWithPositions(Item item, int i, int i2, int i3) {
        this.delegate.bindItemWithPositions(item, i, i2, i3);
        checkStyleChanged(item);
    }

    @Override
    public int getLayoutRes() {
        return this.delegate.getLayoutRes();
    }

    @Override
    public View getItemView() {
        return this.delegate.getItemView();
    }

    @Override
    public int getIndex() {
        return this.delegate.getIndex();
    }

    @Override
    public int getSectionIndex() {
        return this.delegate.getSectionIndex();
    }

    @Override
    public void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        this.lastColor = ChannelListStyle.statusBarHeight;
        this.lastSkinColor = SkinManager.getInstance().getSkinVersion();
        this.lastScreenWidth = DisplayUtils.getScreenWidth();
        if (!this.skipDelegateBind) {
            this.delegate.bindView(view, listAdapterBase, viewGroup);
        }
    }

    @Override
    public ListAdapterBase getChannelAdapter() {
        return this.delegate.getChannelAdapter();
    }

    @Override
    public String getItemId() {
        return this.delegate.getItemId();
    }

    @Override
    public void onItemUpdated(Item item) {
        this.delegate.onItemUpdated(item);
    }

    @Override
    public void setChannelAdapter(ListAdapterBase listAdapterBase) {
        this.delegate.setChannelAdapter(listAdapterBase);
    }

    @Override
    public void onDataPartChanged(DataPart dataPart) {
        if (this.delegate != null) {
            this.delegate.onDataPartChanged(dataPart);
        }
    }

    @Override
    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        this.delegate.setVideoListener(videoHolderViewListener);
    }

    public int getLastColor() {
        return this.lastColor;
    }

    public int getLastSkinColor() {
        return this.lastSkinColor;
    }

    public int getLastScreenWidth() {
        return this.lastScreenWidth;
    }

    // Calls onStyleChanged when the list style, skin or screen width changed since the last bind.
    protected void checkStyleChanged(Item item) {
        int i = ChannelListStyle.statusBarHeight;
        int skinVersion = SkinManager.getInstance().getSkinVersion();
        int screenWidth = DisplayUtils.getScreenWidth();
        boolean z = getLastColor() != i;
        boolean z2 = getLastSkinColor() != skinVersion;
        boolean z3 = getLastScreenWidth() != screenWidth;
        if (z || z2 || z3) {
            if (z) {
                this.lastColor = i;
            }
            if (z2) {
                this.lastSkinColor = skinVersion;
            }
            this.lastScreenWidth = screenWidth;
            onStyleChanged(item);
        }
    }

    protected void onStyleChanged(Item item) {
    }
}
