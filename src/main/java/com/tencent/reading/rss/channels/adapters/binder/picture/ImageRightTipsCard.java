/*
 * Backup three-image card with sectionIndex 95. After the base bind, it puts the image count with
 * a "图" suffix on the right image's tip.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.PhotosBackupBinder;
import com.tencent.readingplus.R;

public class ImageRightTipsCard extends PhotosBackupBinder {
    public ImageRightTipsCard(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 95;
    }

    @Override
    protected void bindThreeImage(Item item) {
        super.bindThreeImage(item);
        if (item == null || this.threeImageView == null || this.threeImageView.getImageRight() == null) {
            return;
        }
        int imgShowNum = item.getImgShowNum();
        String str = "";
        if (imgShowNum >= 3) {
            // For example, 4 becomes "4图". Counts below 3 give empty text, but unlike the 76 card
            // the image icon is still passed.
            str = imgShowNum + "图";
        }
        this.threeImageView.getImageRight().setTips(str, R.string.icon_image);
    }
}
