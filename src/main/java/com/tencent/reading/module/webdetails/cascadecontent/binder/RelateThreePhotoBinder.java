/*
 * Extends the text related-news row with a three-image strip. findViews runs the parent lookups
 * before finding the image view. bindData binds all text parts first, then hands the item to the
 * ThreeImageView for its images and image tips. onScreenWidthChanged refreshes the strip's layout
 * only when the cached screen width differs from the current one.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.rss.channels.view.ThreeImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateThreePhotoBinder extends RelateNewsTextBinder {
    /**
     * Null if the layout lacks the view; every use here checks for that.
     */
    public ThreeImageView threePhotoView;

    public RelateThreePhotoBinder(Context context, int id) {
        super(context, id);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder, com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    protected void findViews() {
        super.findViews();
        findThreePhotoView();
    }

    /**
     * Kept as its own protected step, which a subclass may override.
     */
    protected void findThreePhotoView() {
        this.threePhotoView = (ThreeImageView) this.itemView.findViewById(R.id.three_photo_item_images);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    protected void onScreenWidthChanged() {
        // Compares against the width cached in the base binder. If the width changes from 1080 to
        // 1920, the strip is laid out again once and 1920 is cached, so later calls do nothing
        // until the width changes again.
        if (this.screenWidth != DisplayUtils.getScreenWidth()) {
            ThreeImageView threeImageView = this.threePhotoView;
            if (threeImageView != null) {
                threeImageView.refreshLayout();
            }
            this.screenWidth = DisplayUtils.getScreenWidth();
        }
    }

    protected void bindThreePhotos(Item item) {
        ThreeImageView threeImageView = this.threePhotoView;
        if (threeImageView == null) {
            return;
        }
        threeImageView.setThreeImage(item);
        this.threePhotoView.setImageTips(item);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder, com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public void bindData(Item item, SimpleNewsDetail parent, int index, int count, View.OnClickListener listener, List<Item> items) {
        // Text, tags and counts are bound by the parent first, then the images.
        super.bindData(item, parent, index, count, listener, items);
        bindThreePhotos(item);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder, com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public int getLayoutId() {
        return R.layout.news_list_item_rss_three_photos_related;
    }
}
