/*
 * Binds up to three special-list entries of the shared item into rows of a poster RecyclerView,
 * each showing a cover thumbnail, title, HH:mm time, comment count and a 1-based rank.
 * ShareCardAdapter.setShareData fills the inherited items list, capped by getMaxItemCount, before
 * any binding. Every position uses the single SmallImageHolder type, whose constructor configures
 * image loading once so that binding only supplies URLs and text.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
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
import com.tencent.reading.rss.channels.weibostyle.WeiboTopIndexView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 热点分享列表。显示：封面小图，标题，时间，评论数，序号
 */
public class HotspotShareAdapter extends ShareCardAdapter {


    public HotspotShareAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type maps to the same small-image row layout, which matches getItemViewType
        // returning 0 for all positions.
        return new SmallImageHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_special_card_share_hotspot_small_image, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) shareData.newsItem;
        ZhuantiShareInfo shareInfo = item != null ? item.zhuantiShare : null;
        boolean needGrey = ShareUtils.isGreyShare(item);

        if (holder instanceof SmallImageHolder) {
            // items is filled by loadItems and its size is getItemCount, so position indexes it
            // directly.
            Item childItem = items.get(position);
            ((SmallImageHolder) holder).title.setText(getItemTitle(childItem));

            String imageUrl = ChannelItemUtils.getCoverImageUrl(childItem);
            ((SmallImageHolder) holder).image.loadUrl(imageUrl).clearTarget();

            // The parsed timestamp is treated as seconds, since it is multiplied by 1000 below;
            // zero or negative values leave the time blank.
            long timestampStr = StringUtils.toLongTimestamp(childItem.getTimestamp());
            if (timestampStr <= 0) {
                ((SmallImageHolder) holder).time.setText("");
            } else {
                // Shows hour and minute only, in the device's default locale and time zone; for
                // example, a timestamp at 14:05 local time renders as 14:05.
                DateFormat df1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date date1 = new Date(timestampStr * 1000);
                ((SmallImageHolder) holder).time.setText(df1.format(date1));
            }

            // The comment count arrives as a string. A count of zero or below clears the label;
            // otherwise the compacted count from formatCount gets the "评论" suffix.
            int commentNum = StringUtils.parseInt(childItem.getNotecount());
            if (commentNum > 0) {
                ((SmallImageHolder) holder).commentCount.setText(StringUtils.formatCount((long) commentNum) + "评论");
            } else {
                ((SmallImageHolder) holder).commentCount.setText("");
            }

            ((SmallImageHolder) holder).topIndex.setTopIndex(position + 1);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getMaxItemCount() {
        // Caps loadItems at three rows; entries beyond that, after filtering, are dropped.
        return 3;
    }

    /**
     * Caches the row's five child views; the enclosing adapter reads these private fields
     * directly.
     */
    public static class SmallImageHolder extends RecyclerView.ViewHolder {

        private final ImageLoaderView image;

        private final TextView title;

        private final TextView time;

        private final TextView commentCount;

        private final WeiboTopIndexView topIndex;

        public SmallImageHolder(View itemView) {

            super(itemView);

            image = itemView.findViewById(R.id.small_image);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time_text_view);
            commentCount = itemView.findViewById(R.id.comment_num_text_view);
            topIndex = itemView.findViewById(R.id.top_index_view);

            // The dp4 dimension in pixels is passed to thumbnail, and the ImageJob from
            // DefaultLogoProvider is attached along with the scale type. All of this is set once
            // per holder because every row shares it.
            float radius = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp4);
            ImageJob job = DefaultLogoProvider.createLogoImage(14);
            image.thumbnail(radius)
                    .setImageJob(job)
                    .scaleType(ScaleType.GOLDEN_SELECTION);
        }
    }


}
