/*
 * Binds each video Item to a grid card showing its title, cover image, a duration badge and a
 * selected marker. Whether a card is selected is worked out on every bind by asking
 * FilmTvPlayState if the item is the one playing in this adapter's channel, so a card's marker
 * only moves when the card is bound again. Card and image sizes come from the FeedParamsProvider
 * given to setLayoutConfig. That provider must be set before the first holder is created, because
 * newHolder and bindCover use it without a null check. A tap on the card root goes to the
 * ItemClickListener, if one is set.
 */
package com.tencent.reading.video.immersive.flimtv.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleUtils;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.video.immersive.flimtv.FilmTvPlayState;
import com.tencent.reading.video.immersive.flimtv.listener.ItemClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

/**
 * 视频卡片
 */
public class FilmTvCardAdapter extends AbstractItemAdapter<Item, FilmTvCardAdapter.FilmTvViewHolder> {


    /**
     * May be null; taps are then ignored.
     */
    private ItemClickListener clickListener;
    /** 展示布局配置 */
    private FeedParamsProvider layoutConfig;

    /** 频道id */
    private String channelId;

    /**
     * The channelId is later compared with FilmTvPlayState's channel, so only cards of the channel
     * that is playing can show as selected.
     */
    public FilmTvCardAdapter(int section, String channelId) {
        super(R.layout.item_film_tv_layout);
        this.channelId = channelId;
    }

    @Override
    protected FilmTvViewHolder newHolder(final Context context, ViewGroup parent, View view, Item item, final int position) {
        FilmTvViewHolder holder = new FilmTvViewHolder(view);
        // The size is set once per holder, when it is created, not on each bind, so a later change
        // to the config only reaches holders created after it.
        applySize(layoutConfig.getImageWidth(),layoutConfig.getImageHeight(),holder);
        return holder;
    }

    @Override
    protected void bindHolder(final Context context, ViewGroup parent,
                                  FilmTvViewHolder holder, final Item item, final int position) {
        holder.titleView.setText(item.getTitle());
        bindCover(context, holder, item,position);
        // This one flag drives both the duration badge style and the selected overlay below.
        boolean isSelected = FilmTvPlayState.getInstance().isSame(channelId,item);
        bindDuration(holder,item,isSelected);
        if(isSelected){
            holder.selectedStateView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the overlay's space in the layout, so the card does
            // not shift when its selection changes.
            holder.selectedStateView.setVisibility(View.INVISIBLE);
        }

    }

    private void bindCover(Context context, FilmTvViewHolder holder, final Item item,final int position){
        // Only the first thumbnail (index 0) is used as the cover.
        String coverUrl = ItemTypes.getThumbnailAt(item, 0);
        // Replaces the FIT_XY default image scale type set in the holder constructor, on every
        // bind.
        holder.coverView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverView.setUrl(
                ImageUrlBuilder.build(
                        coverUrl,
                        null,
                        BitmapLoader.createOptions(R.drawable.default_small_logo, R.color.rss_head_divider_color,
                                layoutConfig.getImageParams().imgWidth, layoutConfig.getImageParams().imgHeight),
                        -1
                ).build()
        );
        // 根布局添加点击事件
        SafeClickListener rootClick = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(item,position);
                }
            }
        };
        rootClick.setInterval(800);
        holder.root.setOnClickListener(rootClick);
    }

    private void bindDuration(FilmTvViewHolder holder,Item item,boolean isSelected){
        // The item's own videoTotalTime is preferred; WeiboStyleUtils.getDuration is only the
        // fallback when that is empty.
        String time = item.videoTotalTime;
        if (TextUtils.isEmpty(time)) {
            time = WeiboStyleUtils.getDuration(item);
        }

        if (TextUtils.isEmpty(time)) {
            // With no duration from either source the whole badge is hidden, but its space is
            // kept.
            holder.durationContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.durationContainer.setVisibility(View.VISIBLE);
            holder.durationView.setText(time);
            // The play icon shows only on the selected card; GONE lets the duration text take its
            // room on every other card.
            holder.playIconView.setVisibility(isSelected?View.VISIBLE:View.GONE);
            holder.durationContainer.setBackgroundResource(isSelected?R.drawable.film_tv_card_playing_duration_bg:R.drawable.film_tv_card_duration_bg);
        }
    }

    private void applySize(int imgWidth, int imgHeight, FilmTvViewHolder holder) {
        // If either size is 0 the layout's own size is kept; for example, a config whose
        // imageWidth is still 0 leaves the XML size in place.
        if (imgWidth == 0 || imgHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = holder.root.getLayoutParams();
        // A root with no layout params yet gets WRAP_CONTENT params, whose width and height are
        // then overwritten just below anyway.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = imgWidth;
        params.height = imgHeight;
        holder.root.setLayoutParams(params);
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLayoutConfig(FeedParamsProvider layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    public static class FilmTvViewHolder extends BaseCardHolder{

       public RelativeLayout root;
       public TextView titleView;
       public AsyncImageView coverView;
       public TextView durationView;
       public LinearLayout durationContainer;
       public IconFont playIconView;
       public View selectedStateView;

        /**
         * Views are looked up once per holder; coverView is used at once, so cover_aiv must exist
         * in the layout.
         */
        public FilmTvViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            titleView = itemView.findViewById(R.id.title_tv);
            coverView = itemView.findViewById(R.id.cover_aiv);
            coverView.setDefaultImageScaleType(ScaleType.FIT_XY);
            durationView = itemView.findViewById(R.id.duration_tv);
            durationContainer = itemView.findViewById(R.id.duration_ll);
            playIconView = itemView.findViewById(R.id.play_icon);
            selectedStateView = itemView.findViewById(R.id.selected_state_view);
        }
    }
}
