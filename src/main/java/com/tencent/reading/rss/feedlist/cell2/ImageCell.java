/*
 * Cell for image items. It supplies the item's thumbnail URLs and per-image face data, an optional
 * image-count badge, and a three-image binder with fixed margins.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ThreeImageViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.FaceDimen;

import java.util.Map;

public class ImageCell extends BaseCell implements FaceCell<Item> {

    public ImageCell(Item item) {
        super(item);
    }

    @Override
    public String[] getFaceKeys() {
        return ChannelItemUtils.getThumbnails(getData());
    }

    @Override
    public Map<String, FaceDimen> getFaces() {
        return getData().getImg_face();
    }

    @Override
    public CellIconView getBadgeView() {
        // Only items whose resolved type is 76 get a badge; every other type returns null here.
        if (ChannelItemTypes.getItemType(0, getData()) == 76) {
            int imageCount = getData().getImgShowNum();
            String text = "";
            // The count is shown only from three images upward. Five images gives the text "5",
            // while two leaves the text empty so the badge carries only the image icon.
            if (imageCount >= 3) {
                text += imageCount;
            }
            return new CellIconView(text, R.string.icon_image);
        }
        return null;
    }

    @Override
    public ItemBinder<? extends FaceCell<Item>> createFactory(Context context) {
        // Bottom margin is dp7 and top margin is dp4, both read as pixel offsets from application
        // resources.
        return new ThreeImageViewBinder<FaceCell<Item>>(context)
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7))
                .setTopMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp4))
                .setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
