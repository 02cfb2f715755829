/*
 * Cell that supplies the title text and a reusable layout parameter to a TitleTextViewBinder, and
 * stores the measured text Layout passed back through setLayout. Each setLayout also refreshes
 * three int fields from global style, skin and display settings. The line and height getters
 * return those fields, so they read zero until setLayout has run once.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.Layout;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.TitleTextViewBinder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class TitleCell extends BaseCell implements TitleLayoutCell<Item> {

    /**
     * Created lazily by getTitleParam and reused afterwards, so its width is fixed at first use
     * while the style fields are rewritten on every call.
     */
    private ListTitleTextLayoutParam titleLayoutParam;

    private Layout titleLayout;
    private int titleMaxLines;
    private int topMargin;
    private int bottomMargin;


    public TitleCell(Item item) {
        super(item);
    }

    @Override
    public ItemBinder<? extends TitleLayoutCell<Item>> createFactory(Context context) {
        // Top margin is the skin's list top-margin dimension rounded to pixels; bottom margin is
        // dp4 as a pixel offset.
        return new TitleTextViewBinder<TitleLayoutCell<Item>>(context)
                .setTopMargin(Math.round(
                        SkinManager.getInstance().getDimension(R.dimen.list_cell_top_margin)))
                .setBottomMargin(Application.getInstance().getResources()
                        .getDimensionPixelOffset(R.dimen.dp4))
                .setMode(BaseViewBinder.MODE_BOTTOM);
    }

    @Override
    public String getTitleText() {
        return getData().getTitle();
    }

    @Override
    public Layout getLayout() {
        return titleLayout;
    }

    @Override
    public int getTitleLines() {
        return titleMaxLines;
    }

    @Override
    public int getTitleMaxLines() {
        return topMargin;
    }

    @Override
    public int getTitleHeight() {
        return bottomMargin;
    }

    @Override
    public void setLayout(Layout layout) {
        // The layout is stored as given, null included, before the style fields are refreshed.
        titleLayout = layout;
        updateStyle();
    }

    /**
     * Runs on every setLayout, so a change in the global style, skin or text-size level takes
     * effect at the next layout. Being protected, subclasses can override it.
     */
    protected void updateStyle() {
        titleMaxLines = ChannelListStyle.statusBarHeight;
        topMargin = SkinManager.getInstance().getTitleMaxLines();
        bottomMargin = DisplayUtils.getTextSizeLevel();
    }

    @Override
    public ListTitleTextLayoutParam getTitleParam() {
        // Computed only once: screen width minus the double-image edge margin. For example, 1080 -
        // 60 gives a width of 1020 pixels.
        if (titleLayoutParam == null) {
            titleLayoutParam = new ListTitleTextLayoutParam();
            titleLayoutParam.titleWidth = DisplayUtils.getScreenWidth()
                    - ChannelListStyle.doubleImageEdgeMargin;
        }
        // The list title style, as plain list items get it at each layout (a theme applied since
        // shows): cut at the line limit, no ellipsis.
        titleLayoutParam.maxLines = ChannelListStyle.titleMaxLines;
        titleLayoutParam.ellipsisStr = "";
        titleLayoutParam.defaultTextSize = ChannelListStyle.titleTextSize;
        titleLayoutParam.textColor = ChannelItemUtils.titleColor;
        return titleLayoutParam;
    }
}
