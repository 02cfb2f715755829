/*
 * Adds a three-image strip to the text binder. The images are laid out once at view creation,
 * sized from the provider that getImageConfig returns, and filled on each bind after the text
 * fields. Subclasses swap the config or the layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.view.ImageParams;
import com.tencent.reading.rss.channels.view.ThreeImageView;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.readingplus.R;

@Deprecated
public class PhotosBinder extends NewsRssTextBinder {

    public ThreeImageView threeImageView;

    public PhotosBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initThreeImages();
        initVideoFlag();
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 13;
    }

    protected void initThreeImages() {
        FeedParamsProvider provider = getImageConfig();
        threeImageView = (ThreeImageView) itemView.findViewById(R.id.three_photo_item_images);
        ImageParams params = ImageParams.of(provider);
        // The provider and the image view must both be present. The top margin is halved: for
        // example, a provider top margin of 20 passes 10.
        threeImageView.layoutImagesWithSize(params, provider.getLeftMargin(), provider.getTopMargin() / 2);
    }

    protected FeedParamsProvider getImageConfig() {
        return FeedParamsRegistry.getInstance().getParams("key_small_pic");
    }

    protected void bindThreeImage(Item item) {
        if (threeImageView == null) {
            return;
        }
        threeImageView.setThreeImage(item);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        bindThreeImage(item);
        // The images are bound before the video flag, which then reflects the same item.
        updateVideoFlag(item);
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        if (threeImageView != null) {
            // The image layout is refreshed along with the base padding update when the item
            // changes.
            threeImageView.refreshLayout();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_photos;
    }

}
