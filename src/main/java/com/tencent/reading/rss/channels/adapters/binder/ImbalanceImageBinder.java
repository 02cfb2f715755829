/*
 * Binds a three-image row through an ImbalanceThreeImageView found by id, rebuilding that view's
 * layout whenever the item changes.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ImbalanceThreeImageView;
import com.tencent.readingplus.R;

public class ImbalanceImageBinder extends PhotosBinder {

    private ImbalanceThreeImageView imbalanceView;

    public ImbalanceImageBinder(Context context) {
        super(context);
    }

    /**
     * A count label is added only above three images; for example, 5 gives "5图". With no
     * thumbnails the view keeps its previous images.
     */
    @Override
    protected void bindThreeImage(Item item) {
        String[] thumbnails = ChannelItemUtils.getThumbnails(item);
        int imgShowNum = item.getImgShowNum();
        String str = "";
        if (imgShowNum > 3) {
            str = imgShowNum + "图";
        }
        if (thumbnails != null) {
            this.imbalanceView.setUrls(thumbnails, str, R.string.icon_image, item);
        }
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 43;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_imbalance_image;
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        if (this.imbalanceView != null) {
            this.imbalanceView.rebuildLayout();
        }
    }

    /**
     * bindThreeImage does not null-check this field, so this lookup must find the view before any
     * bind.
     */
    @Override
    protected void initThreeImages() {
        this.imbalanceView = (ImbalanceThreeImageView) this.itemView.findViewById(R.id.imbalance);
    }
}
