package com.tencent.reading.bixin.youmaylike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.bixin.event.CardClickEvent;
import com.tencent.reading.bixin.model.BixinSubItem;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * Lays out the video cards of the bixin subscription list: cover and title; a tap is posted as a
 * CardClickEvent for the list to open the video. The spanCount argument is not used.
 */
public class BixinSubItemAdapter extends AbstractItemAdapter<BixinSubItem, BixinSubItemAdapter.SubItemViewHolder> {

    public BixinSubItemAdapter(int spanCount) {
        super(R.layout.bixin_sub_item);
    }

    @Override
    protected SubItemViewHolder newHolder(Context context, ViewGroup parent, View itemView, BixinSubItem data, int position) {
        return new SubItemViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, SubItemViewHolder holder, final BixinSubItem data, int position) {
        if (data == null || data.item == null) {
            return;
        }
        holder.titleText.setText(data.item.getTitle());
        holder.coverImage.loadUrl(VideoItemHelper.getCoverUrl(data.item));
        holder.coverImage.startLoad();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(new CardClickEvent(data.item, data.type));
            }
        });
    }

    static class SubItemViewHolder extends BaseCardHolder {

        public ImageLoaderView coverImage;
        public TextView titleText;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.bixin_sub_item_cover);
            titleText = itemView.findViewById(R.id.bixin_sub_item_title);
        }
    }
}
