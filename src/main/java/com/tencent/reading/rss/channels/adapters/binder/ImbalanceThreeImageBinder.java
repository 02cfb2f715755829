/*
 * Weibo text cell with an uneven three-image view. WeiboPureTextBinder binds the text and actions,
 * then all thumbnail URLs plus a count tip go to the image view, whose layout is rebuilt whenever
 * the item changes.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.view.ImbalanceThreeImageView;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.readingplus.R;

public class ImbalanceThreeImageBinder extends WeiboPureTextBinder {

    public ImbalanceThreeImageView imbalanceImageView;

    public ImbalanceThreeImageBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 44;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        imbalanceImageView = itemView.findViewById(R.id.imbalance);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (imbalanceImageView != null) {
            // Every thumbnail URL is passed, not just the first three.
            String[] urls = ItemTypes.getThumbnails(item);
            int count = urls.length;
            // A tip appears only past three images: 5 URLs give "5图", while 3 or fewer give an
            // empty string.
            String tips = count > 3 ? (count + "图") : "";

            imbalanceImageView.setUrls(urls, tips, R.string.icon_image, item);
        }
    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
        if (imbalanceImageView != null) {
            // Rebuilds the image layout after the superclass handles the change; skipped when the
            // layout has no imbalance view.
            imbalanceImageView.rebuildLayout();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_wb_imbalance;
    }
}
