/*
 * Cell for an item that carries a media card (RssCatListItem), rendered by a MediaInfoViewBinder.
 * It exposes the card's icon, its name, and its short or full description through CardCell, along
 * with two boolean flags. Every card accessor returns an empty string instead of null when the
 * item has no card.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.MediaInfoViewBinder;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class SubChannelCell extends BaseCell
        implements CardCell<Item> {

    public SubChannelCell(Item item) {
        super(item);
    }

    @Override
    public ItemBinder<? extends CardCell<Item>> createFactory(Context context) {
        // Both margins come from dp10. The top margin is read through the skin manager and
        // rounded; the bottom margin is read from application resources as a pixel offset.
        return new MediaInfoViewBinder<CardCell<Item>>(context)
                .setTopMargin(Math.round(
                        SkinManager.getInstance().getDimension(R.dimen.dp10)))
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp10))
                .setMode(BaseViewBinder.MODE_BOTTOM);
    }


    /**
     * Backing flags for CardCell state. selected starts false and is returned by isLoaded; visible
     * starts true and is read and written by isRead and setRead.
     */
    boolean selected = false;
    boolean visible = true;

    @Override
    public boolean isLoaded() {
        return selected;
    }


    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isRead() {
        return visible;
    }

    @Override
    public void setRead(boolean read) {
        this.visible = read;
    }

    /**
     * The media's icon url.
     */
    @Override
    public String getSubTitle() {
        // The card is fetched from the item on each call, once for the null check and again for
        // the value.
        return getCardItem() == null ? "" : getCardItem().getIcon();
    }

    /**
     * The media's name.
     */
    @Override
    public String getDescription() {
        // Same null fallback as above: with no card, an empty string is returned.
        return getCardItem() == null ? "" : getCardItem().getChlname();
    }

    /**
     * The media's description, which the info binder shows under the name.
     */
    @Override
    public String getImageUrl() {
        // Prefers shortDesc when it is neither null nor empty, otherwise falls back to the full
        // description. For example, shortDesc "" with desc "News" returns "News".
        if (getCardItem() != null) {
            return !TextUtils.isEmpty(getCardItem().shortDesc)
                    ? getCardItem().shortDesc
                    : getCardItem().getDesc();
        }
        return "";
    }

    @Override
    public RssCatListItem getCardItem() {
        return getData().getCard();
    }
}
