/*
 * Shared base for the picture feed cells. It builds its child cells through PictureCellRegistry
 * and fetches them by interface class with getChild. Card, read and selection calls go to the
 * CardCell child, title and layout calls go through getTitleCell2, and identity comes straight
 * from the item: its id is the tag and its article type is the key. The constructor sets up the
 * title defaults and the divider geometry, and it flags the cell as selected. Subclass
 * constructors run after it, so they can override those settings.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell.base.BaseFeedItemWithSections;
import com.tencent.reading.rss.feedlist.cell2.AmuseCellData;
import com.tencent.reading.rss.feedlist.cell2.CardCell;
import com.tencent.reading.rss.feedlist.cell2.CounterCell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.cell.registry.CellHolder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

/**
 * 这是一个通用的图文cell
 */

public abstract class PictureCellBase extends BaseFeedItemWithSections implements AmuseCellData<Item>,
        CardCell<Item>, TitleLayoutCell<Item>, CounterCell<Item> {
    /**
     * Resolved once, when the class initialises, from the app's dp180 dimension. GifCell and
     * SlideshowCell pass it as the height argument to ImageSizeUtils.computeFitSize.
     */
    protected static final int DEFAULT_IMAGE_HEIGHT = AppGlobals.getApplication().getResources()
            .getDimensionPixelOffset(R.dimen.dp180);

    /**
     * The channel is dereferenced below without a check, so it must not be null.
     */
    public PictureCellBase(Item data, ChannelConfig channel) {
        super(data, channel);
        // Titles default to three lines. Subclass constructors run later and can replace this; for
        // example, SummaryImageCell sets 5 or 10.
        getTitleCell2().getTitleParam().maxLines = 3;
        // Full-width 6dp dividers in the same colour above and below the cell (the bottom one
        // keeps its colour in top and its height in bottom).
        setOffsetX(0);
        setOffsetY(0);
        setHeight(Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp6));
        setColor(Color.parseColor("#fafafa"));
        setVisible(true);
        setLeft(0);
        setRight(0);
        setBottom(Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp6));
        setTop(Color.parseColor("#fafafa"));
        setFlagged(true);
        // setSelected is overridden below, so this call marks the CardCell child as selected, not
        // a field on this object.
        setSelected(true);
        // In "media_" channels the meta cell starts as unread.
        if (channel.getChannelId().startsWith("media_")) {
            getMetaCell().setRead(false);
        }
    }

    /**
     * Every picture cell returns the same PictureCellRegistry singleton, which adds a
     * SubChannelCell under CardCell and a CustomCell under AmuseCellData.
     */
    @Override
    protected CellHolder<Item> getRegistry() {
        return PictureCellRegistry.getInstance();
    }

    /**
     * This child is always present, because every PictureCellBase is a CardCell and
     * PictureCellRegistry therefore puts a SubChannelCell under CardCell.class.
     */
    public CardCell<Item> getMetaCell() {
        return getChild(CardCell.class);
    }

    @Override
    public CounterCell<Item> getInfoSection() {
        return getChild(CounterCell.class);
    }

    /**
     * Subclasses can redirect this accessor, as ImageTextCell does. Doing so changes the source
     * for every title method below.
     */
    public TitleLayoutCell<Item> getTitleCell2() {
        return getChild(TitleLayoutCell.class);
    }

    /**
     * The item id serves as this cell's tag.
     */
    @Override
    public String getTag() {
        return getData().getId();
    }

    @Override
    public String getSubTitle() {
        return getMetaCell().getSubTitle();
    }

    @Override
    public String getDescription() {
        return getMetaCell().getDescription();
    }

    @Override
    public String getImageUrl() {
        return getMetaCell().getImageUrl();
    }

    @Override
    public boolean isLoaded() {
        return getMetaCell().isLoaded();
    }

    @Override
    public void setSelected(boolean selected) {
        getMetaCell().setSelected(selected);
    }

    @Override
    public boolean isRead() {
        return getMetaCell().isRead();
    }

    @Override
    public void setRead(boolean read) {
        getMetaCell().setRead(read);
    }

    /**
     * A non-empty longShowTitle on the item takes priority. A null or zero-length value (per
     * TextUtils.isEmpty) falls through to the title cell's own text.
     */
    @Override
    public String getTitleText() {
        if (!TextUtils.isEmpty(getData().longShowTitle)) {
            return getData().longShowTitle;
        }
        return getTitleCell2().getTitleText();
    }

    @Override
    public void setLayout(Layout layout) {
        getTitleCell2().setLayout(layout);
    }

    @Override
    public Layout getLayout() {
        return getTitleCell2().getLayout();
    }

    @Override
    public ListTitleTextLayoutParam getTitleParam() {
        return getTitleCell2().getTitleParam();
    }

    @Override
    public int getTitleLines() {
        return getTitleCell2().getTitleLines();
    }

    @Override
    public int getTitleMaxLines() {
        return getTitleCell2().getTitleMaxLines();
    }

    @Override
    public int getTitleHeight() {
        return getTitleCell2().getTitleHeight();
    }

    /**
     * The key is the item's article type; SlideshowCell compares it with "37".
     */
    @Override
    public String getKey() {
        return getData().getArticletype();
    }

    @Override
    public RssCatListItem getCardItem() {
        return getMetaCell().getCardItem();
    }
}
