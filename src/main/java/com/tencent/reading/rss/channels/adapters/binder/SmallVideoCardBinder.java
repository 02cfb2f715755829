/*
 * Binds one small-video card in a horizontal list. It sizes the image, gradient background and
 * play-count row to a single card width. It then fills in the title, play count, like count and,
 * in debug mode, an algorithm name. The width comes from the FeedParamsProvider given through
 * setFeedListData, or else from half the narrow screen side. It is computed at view creation and
 * again on each item change, so a new provider takes effect on the next bind.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.model.Alginfo;
import com.tencent.reading.mediacenter.manager.MediaIcons;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.FeedImgParams;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.model.ScreenSize;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class SmallVideoCardBinder extends SpecialHorizontalImageBinder {


    private int cardWidth;
    private FeedParamsProvider feedListData ;

    private TextView debugInfo;
    private View backgroundView;
    private TextView titleView3;
    private TextView playCount;
    private IconFont playCountUnit;
    private View playCountLayout;
    private TextView likeCount;
    private IconFont likeCountUnit;

    public SmallVideoCardBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        updateCardWidth();
        initSingleImageView();
        findViews();
    }

    @Override
    protected void initSingleImageView() {
        // 图片
        imageView = (ImageLoaderView) itemView.findViewById(R.id.image);
        if (imageView != null) {
            // The value passed to thumbnail defaults to ChannelListStyle.cornerRadius and is
            // replaced by the feed image params' ratio when those exist.
            float ratio = ChannelListStyle.cornerRadius;
            if(feedListData != null && feedListData.getImageParams() != null){
                FeedImgParams feedImgParams = feedListData.getImageParams();
                if(feedImgParams != null){
                    ratio = feedImgParams.getRatio();
                }
            }
            imageView.placeholder(R.drawable.default_small_logo)
                    .thumbnail(ratio);
            // 重新设置ImageLoaderView的layout尺寸
            layoutSingleImage();
        }
    }
    /**
     * Feed image params win when present; otherwise two cards share the narrow screen side minus a
     * 4dp gap and the edge margin. Example: a 1080px side, 4dp as 12px and a 48px margin give
     * (1080 - 12 - 48) / 2 = 510. If feedListData is set but has no image params, the fallback is
     * used.
     */
    private void updateCardWidth(){
        //处理卡片宽度
        if(feedListData != null  && feedListData.getImageParams() != null){
            FeedImgParams feedImgParams = feedListData.getImageParams();
            if(feedImgParams != null){
                cardWidth = feedImgParams.getImgWidth();
            }
        }else{
            cardWidth = (ScreenSize.minScreenSide - DisplayUtils.dp2px(4)
                    - ChannelListStyle.doubleImageEdgeMargin) / 2;
        }
    }
    @Override
    protected void layoutSingleImage() {
        // Only RelativeLayout params are changed. Height follows width by smallVideoAspect,
        // rounded; with width 510 and an aspect of 1.5 it would be 765.
        if (imageView != null && imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams)
                    imageView.getLayoutParams();
            if (imageViewLayoutParams != null) {
                imageViewLayoutParams.width = cardWidth;
                imageViewLayoutParams.height = Math.round(imageViewLayoutParams.width * ChannelListStyle.smallVideoAspect);
                imageView.setLayoutParams(imageViewLayoutParams);
            }
        }
    }
    /**
     * Keeps the gradient background and the play-count row as wide as the image; the background
     * also gets a fresh bottom gradient each time.
     */
    private void updateLayoutWidth() {
        //更新变动的view
        if (backgroundView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    backgroundView.getLayoutParams();
            if(lp != null){
                lp.width = cardWidth;
                backgroundView.setLayoutParams(lp);

                backgroundView.setBackground(ChannelListStyle.createBottomGradient());
            }
        }
        if(null != playCountLayout) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) playCountLayout.getLayoutParams();
            if (linearLayoutParams != null) {
                linearLayoutParams.width = cardWidth;
                playCountLayout.setLayoutParams(linearLayoutParams);
            }
        }
    }

    private void findViews() {
        debugInfo = (TextView) itemView.findViewById(R.id.debug_info);
        titleView3 = (TextView) itemView.findViewById(R.id.small_video_title);
        playCount = (TextView) itemView.findViewById(R.id.play_count);
        // The number typeface is applied once here, not on each bind.
        NumberTypefaceHelper.applyNumberFont(playCount);
        playCountUnit = itemView.findViewById(R.id.play_count_unit);
        playCountLayout = itemView.findViewById(R.id.playcount_layout);
        likeCount = (TextView) itemView.findViewById(R.id.like_count);
        NumberTypefaceHelper.applyNumberFont(likeCount);
        likeCountUnit = itemView.findViewById(R.id.like_count_unit);
        backgroundView = itemView.findViewById(R.id.background);
        // Runs after the views are found, since it resizes backgroundView and playCountLayout.
        updateLayoutWidth();
    }

    @Override
    protected void bindTitleAndFlags(Item item) {
        // Replaces the parent's title and flag binding with the video card content.
        bindContentItem(item);
    }

    private void bindContentItem(Item item) {
        if (item == null) {
            return;
        }
        bindVideoTitle(item);
        bindPlayCount(item);
        bindLikeCount(item);
        bindDebugInfo(item);
    }

    private void bindVideoTitle(Item item) {
        if (item == null) {
            return;
        }
        if (titleView3 != null) {
            titleView3.setText(item.getTitle());
        }
    }

    private void bindPlayCount(Item item) {
        String playCountText = getVideoHitsText(item);
        // An empty count clears the number and removes the unit icon from the layout.
        if (TextUtils.isEmpty(playCountText)) {
            if (playCount != null) {
                playCount.setText("");
                playCountUnit.setVisibility(View.GONE);
            }
            return;
        }
        if (playCount != null) {
            // formatCount splits the raw count into display text and an int that selects a unit
            // icon; an empty icon hides the unit.
            Pair p = StringUtils.formatCount(playCountText, false);
            playCount.setText((CharSequence) p.first);
            String s = MediaIcons.getIcon((Integer) p.second);
            if (StringUtils.isEmpty((CharSequence) s)) {
                playCountUnit.setVisibility(View.GONE);
            } else {
                playCountUnit.setIconCode(s, s);
                playCountUnit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindLikeCount(Item item) {
        // The like number is turned into a string so it goes through the same formatting as the
        // play count.
        String likeText = String.valueOf(ChannelItemUtils.getLikeNumber(item, getChannelServerId(), false));
        if (likeCount != null) {
            Pair p = StringUtils.formatCount(likeText, false);
            likeCount.setText((CharSequence) p.first);
            String s = MediaIcons.getIcon((Integer) p.second);
            if (StringUtils.isEmpty((CharSequence) s)) {
                // Unlike the play count, the like unit turns INVISIBLE rather than GONE, so it
                // keeps its space.
                likeCountUnit.setVisibility(View.INVISIBLE);
            } else {
                likeCountUnit.setIconCode(s, s);
                likeCountUnit.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getVideoHitsText(Item item) {
        if (item != null) {
            String playCountText;
            // A positive play count from the video helper wins; zero or negative falls back to the
            // item's video_hits string. Example: 1200 gives "1200", while 0 gives video_hits. A
            // null item gives an empty string.
            int videoPlayCount = VideoItemHelper.getPlayCount(item);
            if (videoPlayCount <= 0) {
                playCountText = item.getVideo_hits();
            } else {
                playCountText = videoPlayCount + "";
            }
            return playCountText;
        }
        return "";
    }

    // 显示 算法名称 仅供调试用
    private void bindDebugInfo(Item item) {
        if (debugInfo != null) {
            // 如果开启了调试模式
            boolean isDebug = false;
            // The name shows only when both debug switches are on and a non-empty name parses.
            // Every other case hides the view, so a recycled card does not keep an old name.
            if (item != null && DebugSwitch.isDebugEnabled() && SharedPrefsHelper.isEnabled()) {
                String algName = parseAlgName(item.getVideoCommon());
                if (!TextUtils.isEmpty(algName)) {
                    debugInfo.setVisibility(View.VISIBLE);
                    debugInfo.setText(algName);
                    isDebug = true;
                }
            }
            if (!isDebug) {
                debugInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the item's videoCommon JSON into Alginfo. Any exception is swallowed and yields an
     * empty name; a null parse result falls back to a new Alginfo.
     */
    private String parseAlgName(String videoCommon) {
        String name = "";
        try {
            if (!TextUtils.isEmpty(videoCommon)) {
                Alginfo alginfo = JSON.parseObject(videoCommon, Alginfo.class);
                if (alginfo == null) {
                    alginfo = new Alginfo();
                }
                name = alginfo.getAlgname();
            }
        } catch (Exception e) {
        }
        return name;
    }

    @Override
    protected void onItemChanged(Item item) {
        // Width is recomputed before the parent binds so cardWidth reflects the current feed
        // params; the dependent views are resized afterwards.
        updateCardWidth();
        super.onItemChanged(item);
        updateLayoutWidth();
    }

    /**
     * Left empty so the parent's item sizing is not applied; the card is sized by cardWidth
     * instead.
     */
    @Override
    protected void applyItemSize() {
        // 空实现
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_small_video_horizontal_item_mode;
    }

    /**
     * Read only when the width is recomputed, at view creation or on the next item change.
     */
    public void setFeedListData(FeedParamsProvider imageParams) {
        this.feedListData = imageParams;
    }
}
