/*
 * Adapter for the focus-topic poster list. Row 0 is a large image card for the shared topic
 * itself, showing the topic title, the first available cover and the report count; later rows show
 * titles of loaded special-list entries. loadItems caps entries at four and falls back to the
 * topic item when none qualify. getItemViewType decides which holder onCreateViewHolder inflates.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.special.ZhuantiShareInfo;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * 焦点专题海报列表：首项显示封面大图，其余只显示标题。
 */
public class ZhuantiShareAdapter extends ShareCardAdapter {


    public ZhuantiShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected void loadItems() {
        // If filtering left nothing, the topic item itself is added, so the list has exactly one
        // row: the large card.
        super.loadItems();

        if (items.isEmpty()) {
            items.add((Item) shareData.newsItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 occurs only at position 0; every other type gets the title-only row.
        if (viewType == 1) {
            return new BigImageHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_special_card_share_focus_big_image, parent, false));
        }
        return new TitleHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_special_card_share_focus_title_only, parent, false));
    }


    /**
     * Title rows read items at position - 1 because row 0 is the topic card. getItemCount still
     * equals items.size(), so with four loaded items the rows are the card plus items 0 to 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) shareData.newsItem;
        ZhuantiShareInfo shareInfo = item != null ? item.zhuantiShare : null;
        boolean needGrey = ShareUtils.isGreyShare(item);

        if (holder instanceof BigImageHolder) {
            // The large card describes the shared item itself, not an entry of items.
            String title = item == null ? "" : item.getZhuantiTitle();
            ((BigImageHolder) holder).title.setText(title);

            String channelName = getChannelName(item);

            ((BigImageHolder) holder).image.loadUrl(channelName).clearTarget();

            // A totalNum of 0, or a null item, clears the count; otherwise the text is "共N篇报道"
            // with the number inserted, for example 12.
            int userNum = item == null ? 0 : item.totalNum;
            ((BigImageHolder) holder).articleAmount.setText(userNum == 0
                    ? ""
                    : "共" + userNum + "篇报道");
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(getItemTitle(items.get(position - 1)));
        }
    }

    /**
     * Returns an image URL for the large card: the first non-empty cover URL among the topic's
     * special-list entries, or else the topic's own cover.
     */
    private String getChannelName(Item item) {
        if (item == null) {
            return "";
        }
        String channelIcon = null;

        Item[] childItems = item.getSpecialListItems();
        if (childItems != null) {
            for (Item child : childItems) {
                String icon = ChannelItemUtils.getCoverImageUrl(child);
                if (!TextUtils.isEmpty(icon)) {
                    channelIcon = icon;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(channelIcon)) {
            channelIcon = ChannelItemUtils.getCoverImageUrl(item);
        }
        return channelIcon;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected int getMaxItemCount() {
        // Caps loadItems at four entries.
        return 4;
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for the row-0 topic card. Image loading is configured once here, as in the hotspot
     * holder, but with a different DefaultLogoProvider argument.
     */
    public static class BigImageHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        private final TextView articleAmount;

        private final ImageLoaderView image;

        public BigImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.big_image);
            title = itemView.findViewById(R.id.title);
            articleAmount = itemView.findViewById(R.id.article_amount);

            float radius = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp4);
            ImageJob job = DefaultLogoProvider.createLogoImage(7);
            image.thumbnail(radius)
                    .setImageJob(job)
                    .scaleType(ScaleType.GOLDEN_SELECTION);
        }
    }


}
