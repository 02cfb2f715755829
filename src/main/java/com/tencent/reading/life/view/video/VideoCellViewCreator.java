/*
 * Binds list cells that show one item with a title, a bottom function bar and a video or cover
 * image, and sends user actions out to listeners the host sets. bindHolder drives each bind:
 * title, then function bar, video area, play count, network tips, divider, and last the event
 * subscriptions. Article type "406" splits every step: such items get a sized video stub, play
 * count and network tips, and other items get a fixed-aspect cover image and a plain item click.
 * The three listener fields are shared by all cells and may be null, so each use checks them
 * first. VideoViewHolder keeps the found views plus a hasVideo flag that bindNetworkTips sets and
 * updateNetworkVisibility reads.
 */
package com.tencent.reading.life.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.floatvideoplayer.FloatVideoUtils;
import com.tencent.reading.floatvideoplayer.view.stubview.VideoImageView;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.life.entity.ListCellEntity.VideoCellItem;
import com.tencent.reading.life.view.LoveLifeFunctionBar;
import com.tencent.reading.life.view.PlayCountAndDurationView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.LikeChangedEvent;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.event.RefreshCommentEvent;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.ui.view.VideoNetWorkTipsView;
import com.tencent.reading.ui.view.VideoNormalNetWorkTipsView;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.floatvideoplayer.view.stubview.ListVideoStubView;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Adapter for VideoCellItem rows, whose holder is created once per item view and then rebound
 * through bindHolder.
 */
public class VideoCellViewCreator extends AbstractItemAdapter<VideoCellItem, VideoCellViewCreator.VideoViewHolder> {

    /**
     * Supplies a ShareManager and Channel for sharing; when null, sharing builds its own manager
     * and the close button does nothing.
     */
    private ShareProvider shareProvider;
    private ActionListener actionListener;
    private ItemClickListener itemClickListener;

    public VideoCellViewCreator(int id) {
        super(R.layout.layout_love_life_video);
    }

    @Override
    protected VideoViewHolder newHolder(Context context, ViewGroup root, View itemView, VideoCellItem data, int pos) {
        VideoViewHolder holder = new VideoViewHolder(itemView);
        // Stores the holder as the view's plain tag; the holder constructor adds a second, keyed
        // tag for the video stub.
        itemView.setTag(holder);
        return holder;
    }

    @Override
    protected void bindHolder(Context context, ViewGroup root, final VideoViewHolder holder, final VideoCellItem d, final int pos) {
        // A missing cell or item leaves the views as they were, with no listeners or subscriptions
        // added.
        if (d == null || d.item == null) {
            return;
        }

        final Item item = d.item;
        String channelId = d.mChannelId;

        ChannelItemUtils.bindTitleLayout(holder.titleView, item);
        bindFunctionBar(holder, item, pos, channelId);
        bindVideo(holder, d);
        bindPlayCount(holder, d);
        bindNetworkTips(holder, d);
        bindDivider(holder, pos);
        // Runs last so the subscriptions capture the item that was just bound to this holder.
        subscribeRefreshEvents(holder, item, channelId);
    }

    /**
     * Each bind adds two EventBus subscriptions tied to cardView through RxLifecycle, so they end
     * when that view is detached; the handlers change the shared Item and then refresh the
     * function bar.
     */
    private void subscribeRefreshEvents(final VideoViewHolder holder, final Item item, final String channelId) {
        // 评论数量更新
        EventBus.getInstance().observe(RefreshCommentEvent.class).compose(RxLifecycleAndroid.bindView(holder.cardView))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RefreshCommentEvent>() {
                    @Override
                    public void call(RefreshCommentEvent refreshCommentEvent) {
                        handleRefreshComment(refreshCommentEvent);
                    }

                    public void handleRefreshComment(RefreshCommentEvent s) {
                        if (s != null) {
                            // The event carries its data as Intent extras; a missing count extra
                            // becomes 0 through the getIntExtra default.
                            String itemId = s.getIntent().getStringExtra("refresh_comment_item_id");
                            // Only the cell whose item id equals the event's id updates, so events
                            // for other items pass through.
                            if (item.getId().equals(itemId)) {
                                int commentNumber = s.getIntent().getIntExtra("refresh_comment_number", 0);
                                item.setNotecount(commentNumber + "");
                                holder.functionBar.setCommentNum(item);
                            }
                        }
                    }
                });

        // 小红心更新
        EventBus.getInstance().observe(LikeChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(holder.cardView)).subscribe(new Action1<LikeChangedEvent>() {
                    @Override
                    public void call(LikeChangedEvent likeChangedEvent) {
                        handleLikeChanged(likeChangedEvent);
                    }

                    public void handleLikeChanged(LikeChangedEvent s) {
                        // Events whose mEventType is 2 are skipped; the others set the like count
                        // as a string when their itemId matches this item.
                        if (s.mEventType != 2) {
                            if (s.itemId.equals(item.getId())) {
                                item.setLikeCount("" + s.likeCount);
                                holder.functionBar.setLikeLayout(item);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a channel list entry from the item's channel fields and opens it through
     * MediaCenterFactory with source "love_life_list".
     */
    private void openChannelFromItem(VideoViewHolder holder, final Item item) {
        RssCatListItem mediaItem = new RssCatListItem();
        mediaItem.setChlid(item.getChlid());
        mediaItem.setChlname(item.getChlname());
        mediaItem.setOm_chlid(item.getOm_chlid());
        mediaItem.setIcon(item.getChlicon());
        mediaItem.setDesc(item.getChlmrk());
        mediaItem.setIntro(item.getIntro());
        mediaItem.setWechat(item.getWechat());
        mediaItem.setOpenid(item.getOpenid());
        mediaItem.setEmpty(true);
        // The static NavActivity flag is set for any host context other than SplashActivity, and
        // left untouched otherwise.
        if (!(holder.cardView.getContext() instanceof SplashActivity)) {
            NavActivity.isRelateNews = true;
        }

        // The last argument is 101 for article type "406" and 100 for every other type.
        MediaCenterFactory.openMediaCatItem(holder.cardView.getContext(), mediaItem, "love_life_list",
                "406".equals(item.getArticletype()) ? 101 : 100);
    }


    /**
     * Opens the share panel with area "video_dark_item"; the item id in the report falls back to
     * "" when item is null.
     */
    protected void showShareMenu(final VideoViewHolder holder, Item item, final int pos) {
        ShareManager shareManager = createShareManager(holder, item);
        if (shareManager != null) {
            shareManager.setShareArea("video_dark_item");
            shareManager.setBossParams("list_article", BossCommentParams.ofAction("share", item != null ? item.getId() : ""));
            shareManager.showShareList(holder.cardView.getContext(), 148, "", 0);
            // A dislike from the share panel shows a toast and hands the card view and bound
            // position to actionListener; show and hide need no handling.
            shareManager.setVideoDislikeCallback(new VideoLikeCallback() {
                @Override
                public void onDislike(View view) {
                    TipsToaster.getInstance().showDislikeAlt(Application.getInstance().getResources().getString(R.string.no_more_recommend));
                    if (actionListener != null) {
                        actionListener.onItemAction(holder.cardView, pos);
                    }
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {

                }
            });
        }
    }

    /**
     * Reuses the provider's ShareManager when it returns one and otherwise creates one on the
     * card's context, so the result is never null; the channel server id falls back to "".
     */
    private ShareManager createShareManager(VideoViewHolder holder, Item item) {
        ShareManager shareManager = null;
        Channel channel = null;
        if (shareProvider != null) {
            shareManager = shareProvider.getShareManager();
            channel = shareProvider.getChannel();
        }
        if (shareManager == null) {
            shareManager = new ShareManager(holder.cardView.getContext());
        }
        String params = VideoItemHelper.buildVideoParams(item);
        shareManager.setVideoAlgo(item != null ? item.getVideoCommon() : "");
        shareManager.setParams(params, null, item, channel != null ? channel.getServerId() : "");
        // The same image URL list is set for both groups of share targets.
        shareManager.setImageWeiBoQZoneUrls(ChannelItemUtils.getImageUrls(item));
        shareManager.setImageWeiXinQQUrls(ChannelItemUtils.getImageUrls(item));
        return shareManager;
    }

    /**
     * The share target comes from the clicked view's Integer tag; any tag other than 3 or 5, or a
     * non-Integer tag (read as -1), returns without sharing.
     */
    protected void shareDirectly(View itemView, final VideoViewHolder holder, final Item item) {
        int share = itemView.getTag() instanceof Integer ? (Integer) itemView.getTag() : -1;

        if ((share != 5)
                && (share != 3)) {
            return;
        }

        ShareManager shareManager = createShareManager(holder, item);
        if (shareManager != null) {
            // Tag 3 is reported as "share_wx" and tag 5 as "share_qq", and the tag is then passed
            // to the manager as a string.
            shareManager.setBossParams("list_article", BossCommentParams.ofAction(
                    (share == 3) ? "share_wx" : "share_qq", item != null ? item.getId() : ""));
            shareManager.shareDirectWithoutDialog(String.valueOf(share));
        }
    }

    /**
     * Sizes the cover image and sets click handling; for type "406" all of this happens only when
     * video_channel and its video are present.
     */
    private void bindVideo(final VideoViewHolder holder, final VideoCellItem d) {
        boolean isDetail = "406".equals(d.item.getArticletype());
        if (isDetail) {
            if (d.item.video_channel != null && d.item.video_channel.video != null) {
                boolean isPortrait = FloatVideoUtils.isPortrait(d.item);
                int width = 0;
                int height = 0;
                // Width and height arrive as strings; a parse failure leaves both at 0, and if
                // only height fails, width keeps its value and height stays 0.
                try {
                    width = Integer.valueOf(d.item.video_channel.video.width);
                    height = Integer.valueOf(d.item.video_channel.video.height);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A missing aspect is worked out once and written back into the item, so later
                // binds of that item skip this block. Example: width 1280 and height 720 give
                // 1.777…; with no usable size a portrait video gets 0.67 and others 1.79.
                if (d.item.video_channel.video.aspect <= 0) {
                    LogUploader.debug("VideoCellViewCreator", "no aspect: " + d.item.getTitle());
                    if (width > 0 && height > 0) {
                        d.item.video_channel.video.aspect = (float) width / height;
                    } else {
                        if (isPortrait) {
                            d.item.video_channel.video.aspect = 0.67f;
                        } else {
                            d.item.video_channel.video.aspect = 1.79f;
                        }
                    }
                }

                // Portrait videos use ratioImageHeight as the width passed to setSize and others
                // use contentWidth; the height is that width divided by the aspect and cut to an
                // int, for example a width of 1000 with aspect 1.79 gives 558.
                if (isPortrait) {
                    holder.videoImageView.setSize(ChannelListStyle.ratioImageHeight, (int) (ChannelListStyle.ratioImageHeight / d.item.video_channel.video.aspect), false);
                } else {
                    holder.videoImageView.setSize(ChannelListStyle.contentWidth, (int) (ChannelListStyle.contentWidth / d.item.video_channel.video.aspect), false);
                }
                holder.videoImageView.setImage(d.item);
                holder.videoStubView.setData(d.item);
                // For type "406" only the stub is clickable, and the tap goes to onGroupItemClick
                // with the stub and card views.
                holder.videoStubView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onGroupItemClick(d.item, holder.videoStubView, holder.itemView);
                        }
                    }
                });
                // Clears any item click left on a recycled view by an earlier non-"406" bind.
                holder.itemView.setOnClickListener(null);
            }
        } else {
            // Non-"406" items use a fixed shape: height equals contentWidth times
            // bigSingleImageAspect.
            holder.videoImageView.setSize(ChannelListStyle.contentWidth, (int) (ChannelListStyle.contentWidth *  ChannelListStyle.bigSingleImageAspect), false);
            holder.videoImageView.setImage(d.item);
            holder.videoStubView.setData(d.item);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the tap happens, so it stays right after the
                        // list moves rows.
                        itemClickListener.onItemClick(d.item, holder.itemView, holder.getLayoutPosition());
                    }
                }
            };
            // The card and the stub share one listener, so a tap on either one opens the item.
            holder.itemView.setOnClickListener(onClickListener);
            holder.videoStubView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Non-"406" items hide both the play icon and the tips and clear hasVideo; "406" items set
     * hasVideo even when no video data is present.
     */
    private void bindNetworkTips(final VideoViewHolder holder, final VideoCellItem d) {
        boolean isDetail = "406".equals(d.item.getArticletype());
        if (!isDetail) {
            holder.playIconView.setVisibility(View.GONE);
            holder.networkTipsView.setVisibility(View.GONE);
            holder.hasVideo = false;
            return;
        }
        holder.hasVideo = true;
        if (d.item.video_channel != null && d.item.video_channel.getVideo() != null) {
            // The tips view is given the item and the video's format list only when both
            // video_channel and its video exist.
            holder.networkTipsView.setData(d.item, d.item.video_channel.getVideo().formatlist);
        }
        holder.networkTipsView.setOnClickNetWorkViewListener(new VideoNetWorkTipsView.OnNetWorkClickListener() {

            @Override
            public void onCancel() {

            }

            // Retry goes the same way as a tap on the stub, through onGroupItemClick.
            @Override
            public void onRetry() {
                if (itemClickListener != null) {
                    itemClickListener.onGroupItemClick(d.item, holder.videoStubView, holder.itemView);
                }
            }

        });
        holder.networkTipsView.setOnShownListener(new VideoNetWorkTipsView.OnShownListener() {
            @Override
            public void onShown() {
                holder.playIconView.setVisibility(View.VISIBLE);
            }
        });
        // On Wi-Fi with video data the tips show and the icon hides; in every other case the icon
        // shows and the tips hide.
        if (VideoNetWorkTipsView.isWifiNetwork() && d.item.video_channel != null && d.item.video_channel.getVideo() != null) {
            holder.networkTipsView.setVisibility(View.VISIBLE);
            holder.playIconView.setVisibility(View.GONE);
        } else {
            holder.playIconView.setVisibility(View.VISIBLE);
            holder.networkTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The play count and duration view shows only for type "406" and is hidden on other cells, so
     * recycled views don't keep old counts.
     */
    private void bindPlayCount(final VideoViewHolder holder, final VideoCellItem d) {
        boolean isDetail = "406".equals(d.item.getArticletype());
        if (isDetail) {
            holder.playCountView.setVisibility(View.VISIBLE);
            holder.playCountView.setItem(d.item);
        } else {
            holder.playCountView.setVisibility(View.GONE);
        }
    }

    private void bindDivider(final VideoViewHolder holder, int pos) {
        // Only the first cell hides its divider, so no line is drawn above the top of the list.
        if (pos == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the function bar: comment, channel entry, share menu, close button and direct share.
     */
    private void bindFunctionBar(final VideoViewHolder holder, final Item item, final int pos, final String channelId) {
        holder.functionBar.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCommentClick(holder, item, pos);
                }
            }
        });
        holder.functionBar.setData(item, channelId);
        // The channel entry stays off when the channel name or id is empty or the id is "-1";
        // otherwise a tap opens that channel.
        if (TextUtils.isEmpty(item.getChlname()) || TextUtils.isEmpty(item.getChlid()) || TextUtils.equals(item.getChlid(), "-1")) {
            holder.functionBar.setChannelEntry(false, item, "7", null);
        } else {
            holder.functionBar.setChannelEntry(true, item, "7", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChannelFromItem(holder, item);
                }
            });
        }

        // 分享按钮的处理
        holder.functionBar.setOnShareClickListener(new VideoChannelListItemView.ShareClickListener() {
            @Override
            public void onShareClick(View o, String channel) {
                showShareMenu(holder, item, pos);
                // 分享
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setElement(BossCommonParams.commonElement())
                        .setAction(BossCommentParams.ofAction("share", item != null ? item.getId() : ""))
                        .send();
            }
        });

        // 卡片关闭
        holder.functionBar.setxIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike dialog and its report only run when a ShareProvider is set; without
                // one the tap is ignored.
                if (shareProvider != null) {
                    ChannelItemUtils.showDislikeDialog(v.getContext(), v, holder.cardView, item, pos, channelId);
                    ElementAreaReport.create().setArea("list_article").setElement(
                            BossCommonParams.commonElement()).setAction(BossCommentParams.ofAction("dislike", item.getId())).send();
                }
            }
        });

        // 一键分享
        holder.functionBar.setOnExShareClickListener(new VideoChannelListItemView.ShareClickListener() {
            @Override
            public void onShareClick(View o, String channel) {
                // The clicked view is passed on, and its tag decides the target in shareDirectly.
                shareDirectly(o, holder, item); // share directly
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Sets the ShareProvider, which also turns on the close button's dislike action.
     */
    public void setListener(ShareProvider shareProvider) {
        this.shareProvider = shareProvider;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public VideoCellViewCreator setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * onItemClick handles taps on cards that are not "406"; onGroupItemClick handles taps on the
     * video stub and network-tip retries.
     */
    public interface ItemClickListener {
        void onItemClick(Item item, View view, int position);
        void onGroupItemClick(Item item, ViewGroup groupView, View cardView);
    }

    /**
     * Holds the cell's views; videoImageView is created in code and added inside the stub and is
     * not found in the layout.
     */
    public static class VideoViewHolder extends BaseCardHolder {
        public TextLayoutView titleView;
        public LoveLifeFunctionBar functionBar;
        public PlayCountAndDurationView playCountView;
        public View dividerView;
        public IconFont playIconView;
        public VideoImageView videoImageView;
        public ListVideoStubView videoStubView;
        /**
         * True only after bindNetworkTips has bound a "406" item; updateNetworkVisibility does
         * nothing while it is false.
         */
        public boolean hasVideo = false;
        public VideoNormalNetWorkTipsView networkTipsView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextLayoutView) itemView.findViewById(R.id.list_title_text);
            networkTipsView = itemView.findViewById(R.id.video_network_tips);
            videoStubView = itemView.findViewById(R.id.list_video_stub);
            videoImageView = new VideoImageView(itemView.getContext());
            videoStubView.addChildView(videoImageView);
            functionBar = itemView.findViewById(R.id.bottom_function_bar);
            playCountView = itemView.findViewById(R.id.play_count_duration);
            dividerView = itemView.findViewById(R.id.rss_divider);
            playIconView = itemView.findViewById(R.id.play_icon);
            // Keys the stub under its own id, so code that has the item view can find the stub
            // without the holder.
            itemView.setTag(R.id.list_video_stub, videoStubView);
        }

        /**
         * Repeats the Wi-Fi choice from bindNetworkTips for cells with video; passing false hides
         * both the icon and the tips.
         */
        public void updateNetworkVisibility(boolean isDetail) {
            if (!hasVideo) {
                return;
            }
            if (isDetail) {
                if (VideoNetWorkTipsView.isWifiNetwork()) {
                    networkTipsView.setVisibility(View.VISIBLE);
                    playIconView.setVisibility(View.GONE);
                } else {
                    playIconView.setVisibility(View.VISIBLE);
                    networkTipsView.setVisibility(View.GONE);
                }
            } else {
                playIconView.setVisibility(View.GONE);
                networkTipsView.setVisibility(View.GONE);
            }
        }

        /**
         * Collapses the function bar; the null check lets it be called on any holder.
         */
        public void resetFunctionBar() {
            if (functionBar != null) {
                functionBar.setExpanded(false);
            }
        }

        public void setFunctionBarState(boolean status) {
            if (functionBar != null) {
                functionBar.setState(status);
            }
        }

        /**
         * Returns the image's top edge in window coordinates, or 0 when there is no image view.
         */
        public int getVideoLocationY() {
            if (videoImageView != null) {
                int[] location = new int[2];
                videoImageView.getLocationInWindow(location);
                return location[1];
            }
            return 0;
        }
    }

    /**
     * Used by createShareManager; a null manager from it makes a new ShareManager be created.
     */
    public interface ShareProvider {
        ShareManager getShareManager();

        Channel getChannel();
    }

    /**
     * onItemAction gets the card view and position after a dislike from the share panel;
     * onCommentClick gets taps on the comment button.
     */
    public interface ActionListener {
        void onItemAction(View item, int pos);
        void onCommentClick(VideoViewHolder holder, Item item, int pos);
    }
}
