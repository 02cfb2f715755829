/*
 * Binds a title cell's prepared text layout into a TextLayoutView, and recolors the title when a
 * read event arrives for this binder's item. configureSkin gives the title the list's left padding
 * as a left dimension skin attribute. onBindItem hands the cell's layout object to the view.
 * onNotifyBinder first lets the base class handle the event, then reacts only to an ItemReadEvent
 * whose key equals getItemKey.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.lib.skin.attr.LeftDimenAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.event.ItemReadEvent;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTextViewBinder<ItemData extends TitleLayoutCell<?>> extends BaseViewBinder<ItemData> {
    private TextLayoutView titleView;

    public TitleTextViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_list_title_text_layout_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.titleView = (TextLayoutView) getRootLayout().findViewById(R.id.title_text_layout_view_binder);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
        // This uses the same left padding dimension as the header avatar, so the title's left edge
        // follows the list padding.
        SkinItem titleSkin = new SkinItem(this.titleView);
        List<SkinAttr> attrs = new ArrayList<>();
        SkinAttr leftAttr = new LeftDimenAttr();
        leftAttr.resId = R.dimen.cy_list_item_padding_left;
        attrs.add(leftAttr);
        titleSkin.attrs = attrs;
        applySkin(titleSkin);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
        setTopView(this.titleView);
        setBottomView(this.titleView);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        this.titleView.setLayout(itemData.getLayout());
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void onNotifyBinder(FeedEvent feedEvent) {
        // The base class handles the event before the read-color check.
        super.onNotifyBinder(feedEvent);
        // TextUtils.equals treats two nulls as equal, so a null event key matches a null item key.
        if ((feedEvent instanceof ItemReadEvent) && TextUtils.equals(feedEvent.getKey(), getItemKey())) {
            ChannelItemUtils.applyReadedTitleColor(this.titleView);
        }
    }
}
