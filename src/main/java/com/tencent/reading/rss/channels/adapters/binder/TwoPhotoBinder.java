/*
 * Binds a news cell with two images on top of NewsRssTextBinder's text binding. The image view is
 * looked up once in onViewCreated, filled from the item on each bind along with the video flag,
 * and told to refresh its layout when the item changes.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.view.TwoImageView;
import com.tencent.readingplus.R;

public class TwoPhotoBinder extends NewsRssTextBinder {

    public TwoImageView images;

    public TwoPhotoBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        checkQnaChannel();
        initVideoFlag();
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 107;
    }

    protected void checkQnaChannel() {
        // Only looks up the two-image view. It may be null, which bindImages and onItemChanged
        // both check.
        images = (TwoImageView) itemView.findViewById(R.id.two_photo_item_images);
    }

    protected void bindImages(Item item) {
        if (images == null) {
            return;
        }

        images.setTwoImage(item);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        bindImages(item);
        // The video flag is updated after the images are set on every bind.
        updateVideoFlag(item);
    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
        if (images != null) {
            images.refreshLayout();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_two_photos;
    }
}
