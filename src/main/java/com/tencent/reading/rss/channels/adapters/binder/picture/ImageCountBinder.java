/*
 * After the base single-image bind, shows the item's image count as a tip with the image icon. A
 * null view or item leaves the tip as it was.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseSingleImageBinder;
import com.tencent.readingplus.R;

public abstract class ImageCountBinder extends BaseSingleImageBinder {
    public ImageCountBinder(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        if (this.singleImageView != null && item != null) {
            int imgShowNum = item.getImgShowNum();
            String str = "";
            // Counts below 1 give an empty tip text, while the icon is still passed. For example,
            // 5 shows "5" and 0 shows "".
            if (imgShowNum >= 1) {
                str = imgShowNum + "";
            }
            this.singleImageView.setTips(str, R.string.icon_image, getTipsPaddingPx());
        }
    }
}
