/*
 * Three-image card with sectionIndex 76. After the base three-image bind, it shows the image count
 * on the right image with the image icon and 4 dp padding.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.PhotosBinder;
import com.tencent.readingplus.R;

public class ImageRightCountCard extends PhotosBinder {
    public ImageRightCountCard(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 76;
    }

    @Override
    protected void bindThreeImage(Item item) {
        super.bindThreeImage(item);
        if (item == null || this.threeImageView == null || this.threeImageView.getImageRight() == null) {
            return;
        }
        int imgShowNum = item.getImgShowNum();
        String str = "";
        // Counts below 3 give empty text and icon -1, so no tip icon appears. For example, 7 shows
        // "7" with the icon, and 2 shows nothing.
        if (imgShowNum >= 3) {
            str = imgShowNum + "";
        }
        this.threeImageView.getImageRight().setTips(str, TextUtils.isEmpty(str) ? -1 : R.string.icon_image, this.context.getResources().getDimensionPixelOffset(R.dimen.dp4));
    }
}
