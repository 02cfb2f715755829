/*
 * Binds a related-news row that adds one wide rounded image to the parent's text binding, with an
 * image-count tip for picture articles and a duration label, mask and play icon for video items.
 * findViews looks up these views and sizes the image and mask to the screen width minus side
 * margins, with a height of 0.56 times that width. bindData runs the parent binding first, then
 * bindImage and updateVideoFlag on the found views. onScreenWidthChanged sizes the same views
 * again when the stored screenWidth no longer matches the display, then stores the new width.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.view.View;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

class RelatedBigImageBinder extends RelateNewsTextBinder {
    private ChannelSmallTipsView videoFlag;
    private SingleImageView imageLayout;
    public View bigVideoMask;
    public View kingcardTipsBigVideo;
    protected IconFont playIcon;

    public RelatedBigImageBinder(Context context, int moduleId) {
        super(context, moduleId);
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail detail, int firstItemPos,int pos, View.OnClickListener clickListener, List<Item> itemIds) {
        // The parent binds the text part first; the image and video views are then filled on top
        // of that same itemView.
        super.bindData(item, detail, firstItemPos,pos, clickListener, itemIds);
        // 显示相关大图
        bindImage(item);
        // 显示视频marker
        updateVideoFlag(item);
    }

    @Override
    protected void findViews() {
        // With no itemView every view field stays null, and the later bind methods skip their work
        // through their null checks.
        if (itemView != null) {
            super.findViews();

            imageLayout = itemView.findViewById(R.id.image_layout);
            videoFlag = itemView.findViewById(R.id.video_flag);

            int relatedItemMargin = context.getResources().getDimensionPixelOffset(R.dimen.related_item_margin);
            if (imageLayout != null) {
                int imgRadius = context.getResources().getDimensionPixelOffset(R.dimen.related_big_image_corner_radius);
                // For example, a 1080 px screen with a 30 px margin gives w = 1020 and h =
                // round(571.2) = 571.
                int w = DisplayUtils.getScreenWidth() - 2 * relatedItemMargin;
                int h = Math.round(w * 0.56F);
                imageLayout.layoutImageWithRadius(w, h, imgRadius, imgRadius, imgRadius, imgRadius);
            }
            bigVideoMask = itemView.findViewById(R.id.big_video_mask);
            if (bigVideoMask != null) {
                // The mask uses the same 0.56 ratio and margins as the image, so it lines up over
                // the picture.
                ChannelItemUtils.setAspectLayoutSize(bigVideoMask, 0.56F, relatedItemMargin, relatedItemMargin);
            }

            kingcardTipsBigVideo = itemView.findViewById(R.id.kingcard_tips_big_video);

            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    protected void bindImage(Item item) {
        if (item == null || imageLayout == null) {
            return;
        }
        imageLayout.setImage(item);

        // Only article type "1" with a positive imgShowNum gets a tip such as "5图" with the image
        // icon. Every other case sets empty text and icon -1, which clears a tip left by an
        // earlier bind of this view.
        if ("1".equals(item.getArticletype())) {
            int count = item.imgShowNum;
            if (count > 0) {
                imageLayout.setTips(new StringBuilder(String.valueOf(count)).append("图").toString(), R.string.icon_image);
            } else {
                imageLayout.setTips("", -1);
            }
        } else {
            imageLayout.setTips("", -1);
        }
    }

    protected void updateVideoFlag(Item item) {
        // Both the flag and the mask must exist; if either is missing, no video view is shown or
        // hidden here.
        if (videoFlag != null && bigVideoMask != null) {
            if (ChannelItemUtils.isVideoItem(item)) {
                // The item's total time is the default. For article type "101", a non-empty
                // duration from the first videolist entry's video replaces it.
                String duration = item.getVideoTotalTime();
                if ("101".equals(item.getArticletype())) {
                    PhotoGalleryInfo[] videoList = item.getVideolist();
                    if (videoList != null && videoList.length > 0) {
                        PhotoGalleryInfo videoInfo1 = videoList[0];
                        if (videoInfo1 != null) {
                            VideoInfo video = videoInfo1.getVideo();
                            if (video != null) {
                                String time = video.getDuration();
                                if (!StringUtils.isEmpty((CharSequence) time)) {
                                    duration = time;
                                }
                            }
                        }
                    }
                }
                // "0" and "00:00" count as no duration, so such items hide the video views just as
                // non-video items do.
                if (duration.equals("0") || duration.equals("00:00")) {
                    duration = "";
                }
                if ("".equals(duration)) {
                    // 隐藏视频相关View
                    hideVideoViews();
                } else {
                    // 显示视频相关View
                    showVideoViews();
                    videoFlag.setTextAndIcon(duration, -1);
                    if (kingcardTipsBigVideo != null) {
                        // The king card tip is set only on this branch, where a duration is shown.
                        if (HomeScreenShortcut.isKingCardUser()) {
                            kingcardTipsBigVideo.setVisibility(View.VISIBLE);
                        } else {
                            kingcardTipsBigVideo.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                // 隐藏视频相关View
                hideVideoViews();
            }
        }
    }

    private void showVideoViews() {
        if (bigVideoMask != null) {
            bigVideoMask.setVisibility(View.VISIBLE);
        }
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
        if (videoFlag != null) {
            videoFlag.setVisibility(View.VISIBLE);
        }
    }

    private void hideVideoViews() {
        if (bigVideoMask != null) {
            bigVideoMask.setVisibility(View.GONE);
        }
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        if (videoFlag != null) {
            videoFlag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onScreenWidthChanged() {
        // screenWidth holds the width used for the last sizing. Matching widths skip the relayout.
        if (screenWidth != DisplayUtils.getScreenWidth()) {
            // This path uses the dp12 margin and the rss item corner radius, not the related_item
            // margin and radius used in findViews. For example, if dp12 resolves to 36 px on a
            // 1080 px screen, then w = 1008 and h = round(564.48) = 564.
            int rssItemBigImageMarginHori = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp12);
            if (imageLayout != null) {
                int imgRadius = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.rss_item_image_corner_radius);
                int w = DisplayUtils.getScreenWidth() - 2 * rssItemBigImageMarginHori;
                int h = Math.round(w * 0.56F);
                imageLayout.layoutImageWithRadius(w, h, imgRadius, imgRadius, imgRadius, imgRadius);
            }

            if (bigVideoMask != null) {
                ChannelItemUtils.setAspectLayoutSize(bigVideoMask, 0.56F, rssItemBigImageMarginHori, rssItemBigImageMarginHori);
            }
            // The current width is stored only after resizing, so the next call with the same
            // width does nothing.
            screenWidth = DisplayUtils.getScreenWidth();
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the ids that findViews looks up. Any that are absent leave
        // their fields null.
        return R.layout.news_list_item_rss_big_image_related;
    }
}
