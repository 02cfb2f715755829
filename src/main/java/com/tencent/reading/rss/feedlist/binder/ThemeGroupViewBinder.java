/*
 * Collects the skin items of the binders before it and reapplies them all when any of three
 * tracked global values changes between binds. findViews creates the list, takes snapshots of
 * ChannelListStyle.statusBarHeight, the skin mode and the text size level, and installs a
 * SkinCallback. That callback appends added items and removes the first item matching a detached
 * view. attachToParent runs configureSkin on every earlier binder in the chain and then applies
 * whatever the list holds. onBindItem compares the live values with the snapshots, updates the
 * ones that changed, and reapplies every item.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeGroupViewBinder<ItemData extends Cell<?>> extends BaseViewBinder<ItemData> {
    /**
     * lastChannel, lastColor and lastSize are set in findViews and refreshed in onBindItem
     * whenever the live value differs.
     */
    private int lastChannel;
    private int lastColor;
    /**
     * Null until findViews runs; resetOverrides and onViewDetached both tolerate null.
     */
    private ArrayList<SkinItem> listeners;
    private int lastSize;

    public ThemeGroupViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return 0;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.listeners = new ArrayList<>();
        this.lastChannel = ChannelListStyle.statusBarHeight;
        this.lastColor = SkinManager.getInstance().getSkinMode();
        this.lastSize = DisplayUtils.getTextSizeLevel();
        setSkinDecorator(new SkinCallback() { // from class: com.tencent.reading.rss.feedlist.binder.ThemeGroupViewBinder.1
            @Override // com.tencent.reading.rss.feedlist.binder.SkinCallback
            public void onListenerAdded(SkinItem skinItem) {
                ThemeGroupViewBinder.this.listeners.add(skinItem);
            }

            @Override // com.tencent.reading.rss.feedlist.binder.SkinCallback
            public void onViewDetached(View view) {
                if (ThemeGroupViewBinder.this.listeners != null) {
                    Iterator it = ThemeGroupViewBinder.this.listeners.iterator();
                    while (it.hasNext()) {
                        SkinItem skinItem = (SkinItem) it.next();
                        // Removes only the first matching item for each detached view, then stops.
                        if (skinItem != null && skinItem.matches(view)) {
                            it.remove();
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        BaseViewBinder baseViewBinder = this;
        // The walk starts from the previous binder, so this binder's own empty configureSkin is
        // never called; it stops when getPreviousBinder returns null.
        while (baseViewBinder.getPreviousBinder() != null) {
            baseViewBinder = baseViewBinder.getPreviousBinder();
            baseViewBinder.configureSkin();
        }
        // Applies every collected item once, right after the chain has configured its skins.
        resetOverrides();
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        boolean channelChanged;
        boolean colorChanged;
        boolean sizeChanged;
        // For title cells, the stored layout is cleared with setLayout(null) when title lines, max
        // lines or height differ from the current statusBarHeight, skin mode or text size level
        // respectively.
        if (itemData instanceof TitleLayoutCell) {
            TitleLayoutCell titleLayoutCell = (TitleLayoutCell) itemData;
            if (titleLayoutCell.getTitleLines() != ChannelListStyle.statusBarHeight || titleLayoutCell.getTitleMaxLines() != SkinManager.getInstance().getSkinMode() || titleLayoutCell.getTitleHeight() != DisplayUtils.getTextSizeLevel()) {
                titleLayoutCell.setLayout(null);
            }
        }
        int channel = ChannelListStyle.statusBarHeight;
        int skinMode = SkinManager.getInstance().getSkinMode();
        if (this.lastChannel != channel) {
            channelChanged = true;
        } else {
            channelChanged = false;
        }
        if (this.lastColor != skinMode) {
            colorChanged = true;
        } else {
            colorChanged = false;
        }
        // getTextSizeLevel is read here and read again when stored, while the other two values are
        // read once into locals.
        if (this.lastSize != DisplayUtils.getTextSizeLevel()) {
            sizeChanged = true;
        } else {
            sizeChanged = false;
        }
        // Re-apply the collected skin items once any of the tracked settings changed
        if (channelChanged || colorChanged || sizeChanged) {
            if (channelChanged) {
                this.lastChannel = channel;
            }
            if (colorChanged) {
                this.lastColor = skinMode;
            }
            if (sizeChanged) {
                this.lastSize = DisplayUtils.getTextSizeLevel();
            }
            // A change in any one value reapplies all items. For example, switching the skin mode
            // while size and statusBarHeight stay the same updates only lastColor, then applies
            // every item.
            resetOverrides();
        }
    }

    /**
     * Applies each collected item in insertion order; a null or empty list does nothing.
     */
    private void resetOverrides() {
        ArrayList<SkinItem> arrayList = this.listeners;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<SkinItem> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().apply();
            }
        }
    }
}
