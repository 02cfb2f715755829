package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * Variant of the media header binder for the clipboard layout, in which the item view itself
 * serves as the clipboard view. Binding only happens for article type "402". Because
 * bindMediaHeader is overridden to do nothing, a bind only stores the position and updates the
 * separator.
 */
public class JustWatchClipboardBinder extends MediaHeaderBinder {
    public JustWatchClipboardBinder(BaseChannelListItemBinder box) {
        super(box);
    }

    @Override
    protected void setupViews(ListAdapterBase playListAdapter, ViewGroup parentView) {
        int top = this.itemView.getPaddingTop();
        // Keeps the top padding from the layout, removes the side padding and sets the bottom
        // padding to 6dp.
        this.itemView.setPadding(0, top, 0, DisplayUtils.dpToPx(6));
        ensureClipboardView();
    }

    @Override
    protected View inflateClipboardView() {
        return this.itemView;
    }

    @Override
    public void bindItem(Item item, int position) {
        // For any other article type this method leaves the view exactly as it was.
        if ("402".equals(item.getArticletype())) {
            this.itemPosition = position;
            bindMediaHeader(item);
            bindSeparator(item);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.just_watch_from_clipboard;
    }

    @Override
    protected void bindMediaHeader(Item item) {
    }
}
