/*
 * Right-side panel of a small-video item. setSubInfo shows the media view when the item already
 * has a card with channel name, id and icon. Otherwise it builds a card from the item's own
 * channel fields and stores it on the item. It hides the media view, keeping its space, when
 * neither source is complete.
 */
package com.tencent.reading.smallvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;

public class SmallVideoItemRightView extends BixinVideoItemRightView {
    public SmallVideoItemRightView(Context context) {
        super(context);
    }

    public SmallVideoItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoItemRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setSubInfo(Item item) {
        // Does nothing when mediaView or item is null.
        if (mediaView != null && item != null) {
            if (item.getCard() != null
                    && !TextUtils.isEmpty(item.getCard().getChlname())
                    && !TextUtils.isEmpty(item.getCard().getChlid())
                    && !TextUtils.isEmpty(item.getCard().getIcon())
                    ) {
                mediaView.setVisibility(VISIBLE);
                mediaView.setData(item, channelId);
            } else {
                RssCatListItem cardItem = buildChannelInfo(item);
                if (cardItem != null) {
                    // Writing the built card onto the item means it carries the same non-empty
                    // chlid, chlname and icon. A later call with this item therefore takes the
                    // first branch.
                    item.card = cardItem;
                    mediaView.setVisibility(VISIBLE);
                    mediaView.setData(item, channelId);
                } else {
                    mediaView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * True only when the item's channel id, name and icon are all non-empty. This is the condition
     * for building a card.
     */
    private boolean bindDiversionView(Item item) {
        return item != null
                && !TextUtils.isEmpty(item.getChlid())
                && !TextUtils.isEmpty(item.getChlname())
                && !TextUtils.isEmpty(item.getChlicon());

    }

    private RssCatListItem buildChannelInfo(Item item) {
        if (bindDiversionView(item)) {
            RssCatListItem cardItem = new RssCatListItem();
            cardItem.setChlid(item.getChlid());
            cardItem.setChlname(item.getChlname());
            cardItem.setOm_chlid(item.getOm_chlid());
            cardItem.setIcon(item.getChlicon());
            cardItem.setDesc(item.getChlmrk());
            cardItem.setIntro(item.getIntro());
            cardItem.setWechat(item.getWechat());
            cardItem.setOpenid(item.getOpenid());
            cardItem.setEmpty(true);
            return cardItem;
        }
        return null;
    }
}
