/*
 * Renders one video card in a channel feed and reacts to the shared player while that card's video
 * plays. setData is the per-bind entry point: it stores the item, entity and position, then fills
 * the cover, title, play count, duration, function bar and share tips in a fixed order. The player
 * callbacks onVideoStart, onPlayProgress, onVideoComplete and onVideoStop act only when the global
 * player's current item is this card's item. They update the share bar, request related videos,
 * and after completion show either the share-tips panel or a float ad. State is shared through
 * currentItem, currentEntity, position, playProgress and globalPlayMgr. setListView must be given
 * a VideoPullRefreshListView before setData, because several steps cast listView to that type.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.components.BixinShareHelper;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.bixin.video.view.VideoFunctionBar;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.request.ShareAreaHelper;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.player.KkListVideoHolderView;
import com.tencent.reading.kkvideo.player.KkPlayListener;
import com.tencent.reading.kkvideo.player.KkScrollVideoHolderView;
import com.tencent.reading.kkvideo.player.VideoHolderManager;
import com.tencent.reading.kkvideo.videotab.VideoTabAdapter;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelDisplay;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.GuideFlags;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.ui.view.VideoNetWorkTipsView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.ui.view.player.sharetips.VideoShareTipsView;
import com.tencent.reading.ui.view.player.shareExpose.ExposedViewManager;
import com.tencent.reading.ui.view.player.shareExpose.ShareBossReporter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.sdk.VideoAdHelper;
import com.tencent.reading.video.ad.sdk.VideoFloatAdLayout;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import com.tencent.thinker.framework.core.video.util.VideoUriUtil;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadScenes;

import java.util.HashMap;

public class VideoChannelListItemView extends VideoListItemBaseView implements KkPlayListener, VideoPlaybackCallback, KkVideoViewProvider,
        KkVideoHolderCallback, ListVideoHolderView.VideoHolderCallback {

    //卡片单击事件防抖动时长
    public static long clickDebounceMs = 1200L;
    /**
     * Adapter row from setData. It is used for dislike and share context, for requesting related
     * videos, and for the top divider (only row 0 can show it). onVideoStart turns it into the
     * adapter's selected position plus one.
     */
    protected int position;
    public View rssBottomDivider;
    protected VideoFunctionBar functionBar;
    protected ViewGroup functionBarContainer;
    protected VideoShareTipsView shareTipsView;
    /**
     * Created on the first setVideoHolder call and reused on every later bind of this recycled
     * view.
     */
    public VideoHolderManager videoHolder;
    protected KkListVideoHolderView holderView;
    public TextLayoutView titleView;
    public String itemId;
    /**
     * Read when setVideoHolder runs, so it must be set before setData for the holder to receive
     * it.
     */
    protected ListVideoHolderView.VideoHolderViewListener videoHolderViewListener = null;
    /**
     * Rebuilt on each setupListeners call so the closure captures the item of the latest bind; it
     * is given to both the function bar and the share-tips view.
     */
    protected ShareClickListener shareListener;
    protected ShareClickListener exShareListener;
    /**
     * Built from the first shared item, then refreshed with updateShareParams before each direct
     * share.
     */
    private BixinShareHelper shareComponent;
    private ShareManager shareManager;
    private FrameLayout topContainer;
    private TextLayoutView playCountView;
    private Context context;
    private IconFont playCountIcon;
    private DeleteCellCallback deleteCellCallback;
    private LinearLayout playCountContainer;
    private View playCountDurationLayout;
    private TextLayoutView durationView;
    /**
     * Fraction of the video played, written by onPlayProgress. For example, 30000 of 60000 ms
     * gives 0.5, which canShowShare compares with the item's share-exposure threshold.
     */
    private float playProgress;
    private ImageView functionButton;
    private TextView rssTag;
    private View kingCardTips;
    private View topDivider;
    /**
     * Singleton supplying the cover height used for gradient and corner radii, the image loader
     * and the fallback channel for binding.
     */
    private VideoChannelDisplay channelTheme = VideoChannelDisplay.getInstance();
    private View bottomGradientBg;
    private View titleLayout;
    private String rssContentTag;
    /**
     * Taken from the host context when it implements VideoPlayHost; stays null otherwise, and
     * onDetach retries the lookup.
     */
    private GlobalVideoPlayManager globalPlayMgr = null;
    private boolean deleteFlag = false;
    /**
     * Default layout; the layout-taking constructor overwrites it before initView inflates.
     */
    private int layoutResId = R.layout.recommend_video_channel_list_item;

    public VideoChannelListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VideoChannelListItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The assignment runs after the field initializer and before initView, so inflateLayout reads
     * the custom layout instead of the default one.
     */
    public VideoChannelListItemView(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        initView(context);
    }

    public VideoChannelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Subclasses may override this to supply a different card layout.
     */
    protected int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Inflates with this view as the parent, so the layout's children become direct children of
     * the card.
     */
    protected void inflateLayout(Context context) {
        View.inflate(context, getLayoutResId(), this);
    }

    /**
     * Inflation must precede every findViewById. The function bar container must be found before
     * initFunctionBar adds the bar to it.
     */
    protected void initView(Context context) {
        this.context = context;
        inflateLayout(context);
        setWhiteBackground();
        holderView = (KkListVideoHolderView) findViewById(R.id.holderView);
        titleView = (TextLayoutView) findViewById(R.id.tv_title);
        functionButton = (ImageView) findViewById(R.id.btn_function_opt);

        playCountDurationLayout = findViewById(R.id.playcount_duration_layout);
        playCountIcon = (IconFont) findViewById(R.id.play_count_iv);
        durationView = (TextLayoutView) findViewById(R.id.duration);
        playCountContainer = (LinearLayout) findViewById(R.id.playcount_container);
        playCountView = (TextLayoutView) findViewById(R.id.play_count);

        rssBottomDivider = findViewById(R.id.rss_bottom_divider);
        rssTag = (TextView) findViewById(R.id.rss_tag);

        kingCardTips = findViewById(R.id.kingcard_tips);
        if (this.context instanceof VideoPlayHost) {
            globalPlayMgr = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
        }

        topDivider = findViewById(R.id.top_divider);

        functionBarContainer = (ViewGroup) findViewById(R.id.video_functionbar_container);
        shareTipsView = (VideoShareTipsView) findViewById(R.id.video_share_tips);
        bottomGradientBg = findViewById(R.id.bottom_gradient_bg);
        // Both gradients take their radius from the theme's cover height, so the overlays match
        // the cover's rounded corners.
        bottomGradientBg.setBackgroundDrawable(ChannelListStyle.createBottomGradientWithRadius(channelTheme.getCoverHeight()));
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setBackgroundDrawable(ChannelListStyle.createTopGradientWithRadius(channelTheme.getCoverHeight()));
        topContainer = (FrameLayout) findViewById(R.id.video_channel_top_container);
        initFunctionBar();
        // Clicks on the play content area are delivered to this view through its
        // VideoHolderCallback role.
        holderView.setOnPlayContentClick(this);
    }

    /**
     * Creates the function bar and stretches it to fill its container; subclasses may replace
     * this.
     */
    protected void initFunctionBar() {
        functionBar = new VideoFunctionBar(getContext());
        functionBarContainer.addView(functionBar, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void setWhiteBackground() {
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void setVideoHolderViewListener(
            ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        this.videoHolderViewListener = videoHolderViewListener;
    }

    /**
     * True only when the manager and its video view exist, both item ids match, and the player is
     * playing, prepared, paused or live. A null item gives false.
     */
    private boolean isCurrentlyPlaying(Item item) {
        return globalPlayMgr != null && globalPlayMgr.getVideoView() != null &&
                (globalPlayMgr.getCurrentItem() != null) && item != null &&
                TextUtils.equals(globalPlayMgr.getCurrentItem().getId(), item.getId())
                && (globalPlayMgr.getVideoView().isVideoPlaying() || globalPlayMgr.getVideoView().isPlayerPrepared() ||
                globalPlayMgr.getVideoView().isPlayerPaused() || globalPlayMgr.getVideoView().isPlayerLive());
    }

    public void setListView(ListView listView) {
        this.listView = (PullRefreshListView) listView;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setChannelId(String cid) {
        this.channelId = cid;
    }

    public void setDeleteCellCallback(DeleteCellCallback deleteCellCallback) {
        this.deleteCellCallback = deleteCellCallback;
    }

    /**
     * Called from setData on every bind, so each listener closes over the newly bound item. They
     * read position and currentEntity from fields at click time.
     */
    protected void setupListeners(final Item item) {
        if (functionButton != null) {
            functionButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChannelItemUtils.showDislikeDialog(VideoChannelListItemView.this.context, v, VideoChannelListItemView.this,
                            item, position, channelId);
                }
            });
        }

        // The "more" flow. It records the share area, builds the ShareManager on first use, fills
        // share images, wires dislike and refresh, opens the share list and sends a click report
        // whose element depends on the area.
        shareListener = new ShareClickListener() {

            @Override
            public void onShareClick(View v, String area) {
                KkVideoReporter.report("videoBigCard", "moreBtn");
                cacheItem(item);
                if (shareManager == null) {
                    shareManager = new ShareManager(context);
                }
                shareManager.setNewsItem(item);
                shareManager.setShareArea("video_normal_item");
                String vid = VideoItemHelper.getVid(item);

                shareManager.setParams(vid, null, item, channelId);
                // The entity's cover URL is preferred for every share target; without one, the
                // item's own image URLs are used.
                if (currentEntity != null && !TextUtils.isEmpty(currentEntity.getImageurl())) {
                    String[] strings = new String[]{currentEntity.getImageurl()};
                    shareManager.setImageWeiXinQQUrls(strings);
                    shareManager.setImageWeiBoQZoneUrls(strings);
                } else {
                    shareManager.setImageWeiBoQZoneUrls(ChannelItemUtils
                            .getImageUrls(item));
                    shareManager.setImageWeiXinQQUrls(ChannelItemUtils
                            .getImageUrls(item));
                }
                shareManager.setChannelId(channelId);
                shareManager.setChannelItemInfo(VideoChannelListItemView.this, position);
                shareManager.setVideoEntity(currentEntity);
                // A dislike from the share panel removes this cell through the delete callback; a
                // refresh requests related videos for this row.
                shareManager.setVideoDislikeCallback(new VideoLikeCallback() {
                    @Override
                    public void onItemClick(View dislikeBtn) {
                        notifyDeleteCell(item);
                    }

                    @Override
                    public void onRefresh() {
                        playChannelVideo((VideoPullRefreshListView) listView, position, true, currentEntity);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                // Fills globalPlayMgr if it is still missing before the player state is read.
                onDetach();
                // A view provider is passed to the share list only while the video is playing.
                final boolean isPlaying = globalPlayMgr != null && globalPlayMgr.getVideoView() != null ? globalPlayMgr.getVideoView().isVideoPlaying() : false;
                shareManager.setBossParams("list_article", BossCommentParams.forButton("3dot", item != null ? item.getId() : ""));
                shareManager.showShareList(context,
                        130, currentEntity != null ? currentEntity.getAlginfo() : "", isPlaying ? getVideoHolderViewProvider() : null);
                KkVideoReporter.report("moreToolsLayer");
                // "tips_view" means the click came from the share-tips panel, so the report uses a
                // video-card element with a 3dot button_id param. Any other area reports a plain
                // button element.
                if (TextUtils.equals("tips_view", area)) {
                    ElementAreaReport.create().setArea("list_article")
                            .setAction(BossCommonParams.clickAction())
                            .setElement(
                                    BossCommentParams.forVideoCard(
                                            currentItem.getId(),
                                            VideoItemHelper.getVid(currentItem),
                                            ""
                                    )
                            )
                            .withParam("button_id", "3dot")
                            .send();
                } else {
                    ElementAreaReport.create().setArea("list_article")
                            .setAction(BossCommonParams.clickAction())
                            .setElement(BossCommentParams.forButton("3dot", item != null ? item.getId() : ""))
                            .send();
                }
            }
        };

        // Direct share to one target without a dialog. The target comes from an Integer tag on the
        // clicked view, and clicks inside the debounce window are dropped.
        exShareListener = new ShareClickListener() {

            @Override
            public void onShareClick(View v, String type) {
                if (DisplayUtils.isFastClick(clickDebounceMs)) return;

                // A missing or non-Integer tag leaves -1, which returns early. Tags 3, 4, 5 and 1
                // each report and share; any other non-negative tag does nothing.
                int shareType = -1;
                if (v.getTag() instanceof Integer) {
                    shareType = (Integer) v.getTag();
                }

                if (shareType < 0) {
                    return;
                }

                if (3 == shareType) {
                    // 分享到微信
                    ShareBossReporter.reportClick(currentItem, "shareToWXfriend", false);
                    // Only the tag-3 branch also notifies RealTimeVideoData before sharing.
                    RealTimeVideoData.share(context, 4, currentItem, "video_normal_item",
                            channelId, currentEntity);
                    shareWithoutDialog(3, channelId, type);
                } else if (4 == shareType) {
                    // 分享到朋友圈
                    ShareBossReporter.reportClick(currentItem, "shareToWXcircle", false);
                    shareWithoutDialog(4, channelId, type);
                } else if (5 == shareType) {
                    // 分享到QQ
                    ShareBossReporter.reportClick(currentItem, "shareToQQ", false);
                    shareWithoutDialog(5, channelId, type);
                } else if (1 == shareType) {
                    // 分享到Qzone
                    ShareBossReporter.reportClick(currentItem, "shareToQQzone", false);
                    shareWithoutDialog(1, channelId, type);
                }
            }

        };

        // Connects the function bar to the share, like, comment and direct-share handlers built
        // above.
        if (functionBar != null) {
            functionBar.setOnShareClickListener(shareListener);
            // The bar's dislike action anchors the dialog at the tapped button and passes this
            // card as the convert view.
            functionBar.setOnLikeClickCallback(new VideoLikeCallback() {
                @Override
                public void onItemClick(View dislikeBtn) {
                    ChannelItemUtils.showDislikeDialog(context, dislikeBtn, VideoChannelListItemView.this.getConvertView(), item, position, channelId);
                }

                @Override
                public void onRefresh() {
                    playChannelVideo((VideoPullRefreshListView) listView, position, true, currentEntity);
                }

                @Override
                public void onClose() {
                }
            });
            functionBar.setOnCommentClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDetail();
                }
            });
            functionBar.setOnExShareClickListener(exShareListener);
        }
    }

    /**
     * Records that this item was shared from the "video_normal_item" area.
     */
    private void cacheItem(Item item) {
        ShareAreaHelper.getInstance().recordShareArea("video_normal_item", item);
    }

    /**
     * Debounced. It sends the comment report and the video report, then opens the detail page,
     * passing whether this card's video is currently playing. Finally it adds the item to read
     * history.
     */
    private void openCommentDetail() {
        if (DisplayUtils.isFastClick(clickDebounceMs)) return;
        ElementAreaReport.create().setArea("list_article")
                .setAction(BossCommonParams.commentAction())
                .setElement(ElementInfoBuilder.buildElementInfo(currentItem)).send();
        // The value stored in chlid is the vid from the item's video channel, or empty when either
        // level is missing.
        String chlid = currentItem.getVideo_channel() != null && currentItem.getVideo_channel().getVideo() != null ?
                currentItem.getVideo_channel().getVideo().vid : "";
        String alg = currentEntity != null ? currentEntity.getAlginfo() : "";
        KkVideoReporter.reportWithAlg("videoBigCard", "commentBtn", chlid, alg, KkVideoManager.getReportSource());
        // False unless the global player's current item is this item; otherwise it mirrors
        // isVideoPlaying.
        final boolean isPlaying = globalPlayMgr != null && globalPlayMgr.getVideoView() != null && (globalPlayMgr.getCurrentItem() != null) && TextUtils.equals(globalPlayMgr.getCurrentItem().getId(), currentItem.getId()) ? globalPlayMgr.getVideoView().isVideoPlaying() : false;
        KkVideoDetailBaseActivity.openKkVideoDetailActivity(context, currentItem, channelId, -1, null, 0, "channel_list", -1, isPlaying, alg, true, "");
        ReadHistoryHelper.addReadHistory(currentItem);
    }

    /**
     * Does nothing without a callback. The listener it passes has an empty body.
     */
    private void notifyDeleteCell(Item item) {
        if (deleteCellCallback != null) {
            deleteCellCallback.onDeleteCell(this, item, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, position);
        }
    }

    /**
     * Items that are null or have an empty id return at once, so the view keeps its previous
     * binding. Field assignments come first, because the following steps read currentItem,
     * currentEntity and position.
     */
    public void setData(int position, final Item item, VideosEntity entity, String rssTag) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        // The remote config is read once here and used only for the share-tips check below.
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        currentItem = item;
        itemId = currentItem.getId();
        this.position = position;
        rssContentTag = rssTag;

        currentEntity = entity;
        setupListeners(currentItem);
        setTopDivider();
        // Gives the item a KkItemInfo before binding, if it lacks one.
        ensureKkItemInfo();
        // Runs before setVideoHolder, so the item passed to bind already carries the entity's
        // cover URL.
        fillThumbnails();
        setVideoHolder(item);
        updateTextLayout();
        setPlayCount(item);
        setPlayCountDuration(item);
        updateDebugTag();
        updateKingCardTips();
        if (functionBar != null) {
            functionBar.setData(item, channelId);
            functionBar.refreshInfoBarRoot();
        }

        // Requires listView to be a VideoPullRefreshListView, because the method casts it without
        // checking.
        updateFunctionBarState();

        // 播放器
        applyRssContentTag();

        // Share tips are prepared only when the remote flag is 1 and the exposed share type is not
        // 18.
        if (remoteConfig.getIsVideoChannelShowShareTips() == 1) {
            int mShareType = ExposedViewManager.getInstance().getShareType();
            if (mShareType != 18) {
                setupShareTips();
            }

        }
        updateDividerHeight();

        // 浮层广告需要显示在当前数据页上，所以这里做判断，不一致则直接移除浮层
        if (floatAdLayout != null && !TextUtils.equals(currentItem.getId(), floatAdLayout.getArticleId())) {
            floatAdLayout.reset();
        }
    }

    /**
     * Reapplies the skin's divider color on every bind. Layout params are reset only when the
     * height differs from the skin dimension, which avoids an unneeded layout request.
     */
    private void updateDividerHeight() {
        if (rssBottomDivider != null) {
            int dividerHeight = (int) SkinManager.getInstance().getDimension(R.dimen.video_channel_card_divider_height);
            ViewGroup.LayoutParams layoutParams = rssBottomDivider.getLayoutParams();
            rssBottomDivider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.video_channel_divider_color));
            if (layoutParams != null && layoutParams.height != dividerHeight) {
                layoutParams.height = dividerHeight;
                rssBottomDivider.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Wires share and replay actions, fills the title and cover image, and shows the panel only if
     * the adapter still holds video state for this item id.
     */
    protected void setupShareTips() {
        shareTipsView.setOnShareClickListener(shareListener);
        shareTipsView.setOnExShareClickListener(exShareListener);
        shareTipsView.setOnReplayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 重新播放
                shareTipsView.setVisibility(GONE);
                ((VideoPullRefreshListView) listView).getVideoAdapter().stopVideo(currentItem.getId());
                if (holderView != null && holderView.getPlayButton() != null) {
                    holderView.getPlayButton().performClick();
                }
                ElementAreaReport.create().setArea("list_article")
                        .setAction(BossCommonParams.replayAction())
                        .setElement(
                                BossCommentParams.forVideoCard(
                                        currentItem.getId(),
                                        VideoItemHelper.getVid(currentItem),
                                        ""
                                )
                        )
                        .send();
            }
        });
        shareTipsView.setItem(currentItem);

        shareTipsView.getTitle().setText(currentItem.getTitle());
        VideoChannelDisplay channel = VideoChannelDisplay.getInstance();
        shareTipsView.getBgImage().setUrl(VideoItemHelper.getCoverUrl(currentItem))
                .setLoader(channel.getImageLoader())
                .start();

        // Uses the same cover-height-based radius as the card's gradients.
        shareTipsView.setContentCornerRadius(channelTheme.getCoverHeight());

        // Decides visibility: with no adapter entry for this id the panel stays hidden after a
        // rebind.
        boolean result = ((VideoPullRefreshListView) listView).getVideoAdapter().hasVideo(currentItem.getId());
        shareTipsView.setExShareLayoutState();
        shareTipsView.setVisibility(result ? VISIBLE : GONE);
    }

    /**
     * Shown only for row 0 when the feed adapter is auto-playing; every other case hides it.
     */
    public void setTopDivider() {
        if (topDivider != null) {
            if (position == 0 && listView != null && listView instanceof VideoPullRefreshListView && ((VideoPullRefreshListView) listView).getVideoAdapter() != null) {
                VideoFeedPresenter adapter = ((VideoPullRefreshListView) listView).getVideoAdapter();
                if (adapter != null && adapter.isAutoPlaying()) {
                    topDivider.setVisibility(VISIBLE);
                } else {
                    topDivider.setVisibility(GONE);
                }
            } else {
                topDivider.setVisibility(GONE);
            }
        }
    }

    /**
     * The new KkItemInfo takes the entity's alginfo, or "" when there is no entity.
     */
    private void ensureKkItemInfo() {
        if (currentItem.getKkItemInfo() == null) {
            currentItem.setKkItemInfo(new KkItemInfo(currentEntity != null ? currentEntity.getAlginfo() : ""));
        }
    }

    /**
     * Reuses one VideoHolderManager per card. It tags the card with the holder view so list code
     * can reach it, and forces autoPlay on. Items with articletype "101" bind with channelId; all
     * others bind with the theme's channel.
     */
    private void setVideoHolder(Item item) {
        if (item != null) {
            if (videoHolder == null) {
                videoHolder = new VideoHolderManager(context);
            }
            videoHolder.setHolderView(holderView);
            this.setTag(holderView);
            videoHolder.setViewListener(videoHolderViewListener);
            videoHolder.autoPlay = true;
            if ("101".equals(item.getArticletype())) {
                videoHolder.bind(item, position, this, channelId);
            } else {
                videoHolder.bind(item, position, this, channelTheme.getChannel());
            }
        }
    }

    /**
     * Only the first element of each thumbnail array is replaced. A null or empty array becomes a
     * one-element array. For example, {a, b} becomes {entityUrl, b}. Nothing changes when the
     * entity has no image URL.
     */
    private void fillThumbnails() {
        // 用视频实体的图片地址覆盖缩略图
        if (currentItem != null) {
            if (currentEntity != null && !TextUtils.isEmpty(currentEntity.getImageurl())) {
                if (currentItem.thumbnails_qqnews_photo == null || currentItem.thumbnails_qqnews_photo.length == 0) {
                    currentItem.thumbnails_qqnews_photo = new String[1];
                }
                currentItem.thumbnails_qqnews_photo[0] = currentEntity.getImageurl();
                if (currentItem.thumbnails_qqnews == null || currentItem.thumbnails_qqnews.length == 0) {
                    currentItem.thumbnails_qqnews = new String[1];
                }
                currentItem.thumbnails_qqnews[0] = currentEntity.getImageurl();
            }
        }
    }

    /**
     * Uses the item's precomputed title layout; a missing layout hides the title instead of
     * leaving stale text.
     */
    private void updateTextLayout() {
        if (currentItem != null) {
            if (currentItem.getTextLayout() != null) {
                NumberTypefaceHelper.applyNumberFont(currentItem.getTextLayout());
                titleView.setLayout(currentItem.getTextLayout());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text layout index 2 holds the play count. Its paint is set to white in place, so the change
     * stays on the item's Layout object.
     */
    private void setPlayCount(Item item) {
        if (item == null) {
            return;
        }

        if (playCountContainer != null && playCountView != null) {
            Layout playCountLayout = item.getTextLayout(2);
            if (playCountLayout != null) {
                playCountContainer.setVisibility(VISIBLE);
                playCountLayout.getPaint().setColor(Color.WHITE);
                NumberTypefaceHelper.applyNumberFont(playCountLayout);
                playCountView.setLayout(playCountLayout);
            } else {
                playCountContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * The local Layout shadows the view field of the same name, so this. is needed to reach the
     * container view.
     */
    private void setPlayCountDuration(Item item) {
        if (item == null) {
            return;
        }

        Layout playCountDurationLayout = item.getTextLayout(3);
        if (playCountDurationLayout != null) {
            NumberTypefaceHelper.applyNumberFont(playCountDurationLayout);
            this.playCountDurationLayout.setVisibility(View.VISIBLE);
            durationView.setLayout(playCountDurationLayout);
        } else {
            this.playCountDurationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The debug string is shown only when the debug switch and debug prefs are both on and the
     * entity has non-empty debug text; otherwise the tag is hidden.
     */
    private void updateDebugTag() {
        if (rssTag != null) {
            if (null != currentEntity && DebugSwitch.isDebugEnabled() && SharedPrefsHelper.isDebugPrefsEnabled()) {
                if (TextUtils.isEmpty(currentEntity.getDebug())) {
                    rssTag.setVisibility(View.GONE);
                } else {
                    rssTag.setVisibility(View.VISIBLE);
                    rssTag.setText(currentEntity.getDebug());
                }
            } else {
                rssTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility follows HomeScreenShortcut.shouldShowTip alone.
     */
    private void updateKingCardTips() {
        if (kingCardTips != null) {
            kingCardTips.setVisibility(GONE);
            if (HomeScreenShortcut.shouldShowTip()) {
                kingCardTips.setVisibility(VISIBLE);
            } else {
                kingCardTips.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads this item's state from the feed adapter: visible goes to updateChannelEntry and
     * playing goes to updateShareVisibility. With no adapter or no state, both get false.
     */
    private void updateFunctionBarState() {
        VideoTabAdapter.ItemState itemState = null;
        boolean isLikeLoading = false;
        boolean requestDirectForward = false;
        if (((VideoPullRefreshListView) listView).getVideoAdapter() != null && currentItem != null) {
            itemState = ((VideoPullRefreshListView) listView).getVideoAdapter().getVideoItemState(currentItem.getId());
            if (itemState != null) {
                isLikeLoading = itemState.visible;
                requestDirectForward = itemState.playing;
            }
        }
        updateChannelEntry(isLikeLoading);
        updateShareVisibility(requestDirectForward);
    }

    /**
     * The bar is shown only when requested and canShowShare agrees; otherwise it is hidden.
     */
    private void updateShareVisibility(boolean requestDirectForward) {
        if (functionBar != null) {
            if (canShowShare()) {
                functionBar.setBarVisible(requestDirectForward);
            } else {
                functionBar.setBarVisible(false);
            }
        }
    }

    /**
     * All four must hold: share type not 18, remote flag 1, this item active in the player, and
     * progress past the item's threshold. For example, threshold 0.3 with progress 0.5 passes.
     */
    private boolean canShowShare() {
        return ExposedViewManager.getInstance().getShareType() != 18
                && RemoteConfigHelper.getInstance().getRemoteConfig().getShowShareInVideoChannel() == 1
                && isCurrentlyPlaying(currentItem) && playProgress > currentItem.getShareExposedTimePercentage();
    }

    /**
     * The left channel tag is disabled when chlid or chlname is empty or chlid is "-1". Otherwise
     * its click builds a RssCatListItem from the item's channel fields and prepares the media
     * center intent.
     */
    private void updateChannelEntry(boolean isChannelLoading) {
        if (functionBar == null) {
            return;
        }
        if (null == currentItem || TextUtils.isEmpty(currentItem.getChlid()) || TextUtils.isEmpty(currentItem.chlname) ||
                TextUtils.equals("-1", currentItem.chlid)) {
            functionBar.bindLeftTag(false, currentItem, "7", null);
            return;
        }
        functionBar.bindLeftTag(true, currentItem, "7", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastClick(clickDebounceMs)) return;
                onDetach();
                // Resets the player's video state before leaving when the manager's view state is
                // 2.
                if (globalPlayMgr != null && globalPlayMgr.getViewState2() == 2) {
                    globalPlayMgr.getVideoView().resetVideoState();
                }
                RssCatListItem rssCatListItem = new RssCatListItem();
                rssCatListItem.setChlid(currentItem.getChlid());
                rssCatListItem.setChlname(currentItem.getChlname());
                rssCatListItem.setOm_chlid(currentItem.getOm_chlid());
                rssCatListItem.setIcon(currentItem.getChlicon());
                rssCatListItem.setDesc(currentItem.getChlmrk());
                rssCatListItem.setIntro(currentItem.getIntro());
                rssCatListItem.setWechat(currentItem.getWechat());
                rssCatListItem.setOpenid(currentItem.getOpenid());
                rssCatListItem.setEmpty(true);

                KkVideoReporter.report("vplusBtn", currentItem.getChlid(), getVid(), currentEntity);
                MediaHeartCenterIntentBuilder
                        .create(context, rssCatListItem, "video_tl", 101)
                        .setBossRef("list_article",
                                ElementInfoBuilder.buildElementInfo(currentItem));
            }
        });
    }

    /**
     * Passes the tag only when the global player view is a KkScrollVideoHolderView.
     */
    private void applyRssContentTag() {
        if (null != globalPlayMgr) {
            ScrollVideoHolderView videoView = globalPlayMgr.getVideoView();
            if (null != videoView && videoView instanceof KkScrollVideoHolderView) {
                ((KkScrollVideoHolderView) videoView).setRssContentTag(rssContentTag);
            }
        }
    }

    @Override
    public VideoHolderManager getVideoHolder() {
        return videoHolder;
    }

    /**
     * Null when either the manager or its holder view is missing.
     */
    @Override
    public View getHolderView() {
        if (videoHolder == null) {
            return null;
        }

        if (videoHolder.getVideoHolderView() == null) {
            return null;
        }

        return videoHolder.getVideoHolderView();
    }

    @Override
    public String getVid() {
        return VideoItemHelper.getVid(currentItem);
    }

    @Override
    public String getAlgInfo() {
        if (null != currentEntity) {
            return currentEntity.getAlginfo();
        }
        return "";
    }

    /**
     * Skipped unless the global player is on this item. Then it hands the entity to the player,
     * marks the item as playing in the adapter for non-special channels, and moves the adapter
     * selection. It also shows the mobile-data tip once and may show the double-tap guide.
     * isFinished is cleared in every case.
     */
    @Override
    public void onVideoStart() {
        if (isPlayingCurrentItem()) {
            globalPlayMgr.getVideoView().setVideoEntity(currentEntity);
            if (!ChannelUtils.isSpecialChannel(channelId)) {
                if (((VideoPullRefreshListView) listView).getVideoAdapter() != null && currentItem != null) {
                    ((VideoPullRefreshListView) listView).getVideoAdapter().playVideo(currentItem.getId(), 0, true, false);
                }
                updateChannelEntry(true);
            }
            if (listView instanceof VideoPullRefreshListView && ((VideoPullRefreshListView) listView).getVideoAdapter() != null) {
                ((VideoPullRefreshListView) listView).getVideoAdapter().setSelectedPosition(this.position + 1);
            }
            if (VideoNetWorkTipsView.shouldShowTips()) {
                VideoNetWorkTipsView.setClicked();
                // An empty traffic size shows the plain message; otherwise the approximate size is
                // appended to it.
                String trafficSize = VideoUriUtil.getTrafficSizeText(currentItem);
                if (TextUtils.isEmpty(trafficSize)) {
                    trafficSize = "正在使用流量播放";
                } else {
                    trafficSize = "正在使用流量播放，约" + trafficSize;
                }
                TipsToaster.getInstance().showPlain(trafficSize, 1);
            }
            showDoubleTapGuide();
        }
        isFinished = false;
    }

    /**
     * Any stop hides the share bar.
     */
    @Override
    public void onVideoStop(int time) {
        resetShareState();
    }

    private void resetShareState() {
        updateShareVisibility(false);
    }

    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * A float ad takes priority; when none is shown and remote tips are on, the share-tips panel
     * appears over the video. The video is then muted and its adapter state set to 1. isFinished
     * is set either way.
     */
    @Override
    public void onVideoComplete() {
        if (!tryShowFloatAd()) {
            if (RemoteConfigHelper.getInstance().getRemoteConfig().getIsVideoChannelShowShareTips() == 1) {
                int mShareType = ExposedViewManager.getInstance().getShareType();
                if (mShareType != 18) {
                    final int width = getWidth();
                    // The panel is sized 16:9 to the card width; a width of 1080 gives a height of
                    // 607 after the int cast of 607.5.
                    shareTipsView.setSize(width, (int) (width * 0.5625f));
                    shareTipsView.setExShareLayoutState();
                    shareTipsView.setVisibility(VISIBLE);
                    AreaElementReport.create().setArea("list_article")
                            .setElement(
                                    BossCommentParams.forVideoCard(
                                            currentItem.getId(),
                                            VideoItemHelper.getVid(currentItem),
                                            ""
                                    )
                            ).send();
                    if (functionBar != null) {
                        functionBar.setBarVisible(false);
                    }
                    ((VideoPullRefreshListView) listView).getVideoAdapter().setVideoMuted(currentItem.getId(), true);
                    ((VideoPullRefreshListView) listView).getVideoAdapter().playVideo(currentItem.getId(), 1, true, false);
                }
            }
        }
        isFinished = true;
    }

    private VideoFloatAdLayout floatAdLayout;

    /**
     * 这如果返回true,播放完成后，就不会再显示分享条了。只有展示浮层广告需要返回true;
     */
    private boolean tryShowFloatAd() {
        if (!VideoAdHelper.isNormalVideoAdOpen() || !VideoAdHelper.isVideoAdItem(currentItem) || currentItem == null) {
            return false;
        }
        if (globalPlayMgr == null || globalPlayMgr.getVideoView() == null) {
            return false;
        }
        VideoFloatAdLayout floatAdLayout = globalPlayMgr.getVideoView().getVideoFloatAdLayout();
        if (floatAdLayout == null || !floatAdLayout.isAdShowing()) {
            return false;
        }
        // 广告显示的item不一致，不显示广告
        if (!TextUtils.equals(currentItem.getId(), floatAdLayout.getArticleId())) {
            return false;
        }

        if (this.floatAdLayout == null) {
            this.floatAdLayout = new VideoFloatAdLayout(getContext());
            this.floatAdLayout.attachToParent(topContainer);
        }
        this.floatAdLayout.loadAd(GameDownloadScenes.TYPE_VIDEO_FEEDS, currentItem, false);
        return true;
    }

    /**
     * Clears the card's float ad when it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (floatAdLayout != null) {
            floatAdLayout.reset();
        }
    }

    @Override
    public void releaseFloatAd() {
        if (floatAdLayout != null) {
            floatAdLayout.reset();
        }
    }

    /**
     * Requests related videos through the base class unless the channel is excluded, the channel
     * id is special, or the player is in dark mode.
     */
    protected void playChannelVideo(VideoPullRefreshListView listView, int position, boolean defaultSmooth, VideosEntity entity) {
        if (channel != null && ChannelUtils.isExcludedChannel(channel)) {
            return;
        }
        if (ChannelUtils.isSpecialChannel(channelId)) {
            return;
        }
        onDetach();
        if (globalPlayMgr != null) {
            ScrollVideoHolderView videoView = globalPlayMgr.getVideoView();
            if (videoView != null && videoView.isDarkMode()) {
                return;
            }
        }
        super.requestLikeMore(listView, position, defaultSmooth, entity, "channel_list");
    }

    /**
     * Forwards the updated entity map to the global player manager after refreshing it.
     */
    @Override
    protected void onEntitiesUpdated(HashMap<String, VideosEntity> map) {
        super.onEntitiesUpdated(map);
        onDetach();
        globalPlayMgr.setVideoEntityMap(map);
    }

    /**
     * Adds a report of the inserted items on top of the base class handling.
     */
    @Override
    protected void onItemsInserted(ListView listView, int position, String items, String chlid, Item playingItem) {
        super.onItemsInserted(listView, position, items, chlid, playingItem);
        KkVideoReporter.report("videoBigCard", items, chlid, KkVideoManager.getReportSource());
    }

    /**
     * Refreshes the manager first, then compares the player's current item id with this card's.
     */
    private boolean isPlayingCurrentItem() {
        onDetach();
        return currentItem != null && globalPlayMgr != null && globalPlayMgr.getCurrentItem() != null
                && TextUtils.equals(globalPlayMgr.getCurrentItem().getId(), currentItem.getId());
    }

    /**
     * Only fills globalPlayMgr from the host context when it is null; other methods call it before
     * using the manager.
     */
    @Override
    protected void onDetach() {
        if (globalPlayMgr == null && context instanceof VideoPlayHost) {
            globalPlayMgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        }
    }

    @Override
    public View getConvertView() {
        return this;
    }

    @Override
    public KkPlayListener getOnKkPlayListener() {
        return this;
    }

    @Override
    public KkVideoViewProvider getVideoHolderViewProvider() {
        return this;
    }


    /**
     * An interest value of 1 counts as liked: it requests related videos and reports "selected".
     * Any other value reports "unselected".
     */
    private void handleLikeClick() {
        int like = InterestReportPrefs.getInterest(currentItem.getId());
        if (like == 1) {
            if (listView instanceof VideoPullRefreshListView) {
                playChannelVideo((VideoPullRefreshListView) listView, position, true, currentEntity);
            }
            KkVideoReporter.reportWithAlg("videoBigCard", "likeBtn", "selected", getVid(), currentEntity != null ? currentEntity.getAlginfo() : "", KkVideoManager.getReportSource());
        } else {
            KkVideoReporter.reportWithAlg("videoBigCard", "likeBtn", "unselected", getVid(), currentEntity != null ? currentEntity.getAlginfo() : "", KkVideoManager.getReportSource());
        }
    }

    @Override
    public void onPlayProgress(long currentPosition, long duration, int playType) {
        // Computed before the null checks. A duration of 0 gives Infinity, or NaN when the
        // position is also 0, instead of an exception.
        playProgress = (float) currentPosition / duration;
        if (currentItem == null || currentEntity == null) {
            return;
        }
        onDetach();
        if (globalPlayMgr != null && globalPlayMgr.getCurrentItem() != null && currentItem != null && currentEntity != null && TextUtils.equals(globalPlayMgr.getCurrentItem().getId(), currentItem.getId())) {
            // Inline play (type 0) always continues; fullscreen play (type 1) continues only when
            // the remote get-more flag is 1.
            if (listView instanceof VideoPullRefreshListView && (playType == 0
                    || (playType == 1 &&
                    RemoteConfigHelper.getInstance().getRemoteConfig().getIsGetMoreInFullScreen() == 1))) {
                // Once the entity needs recommendations and enough has played per getOneMoreRatio,
                // related videos are requested at the player's item position.
                if (needsRecommend(currentEntity) && RealTimeVideoData.isPlayEnough(currentPosition, duration, getOneMoreRatio())) {
                    playChannelVideo((VideoPullRefreshListView) listView, globalPlayMgr.getItemPosition(), false, currentEntity);
                    // Past 85% played, and with the holder's bottom below the list's bottom, the
                    // list scrolls so this row sits at the top, offset by the header count.
                    if (playProgress > 0.85f && isHolderBelowList()) {
                        listView.smoothScrollToPositionFromTop(position + listView.getHeaderViewsCount(), 0);
                    }
                    if (!ChannelUtils.isSpecialChannel(channelId) && (functionBar != null && functionBar.isExShareHidden()) && ((VideoPullRefreshListView) listView).getVideoAdapter() != null && currentItem != null) {
                        ((VideoPullRefreshListView) listView).getVideoAdapter().playVideo(currentItem.getId(), 1, false, true);
                    }
                }

                // The share bar is requested when the direct-share row is hidden, the duration is
                // positive and not yet reached, and progress has passed the item's threshold.
                // Exposure is reported only if canShowShare also passes.
                if (functionBar != null && functionBar.isExShareHidden() && duration > 0 && duration > currentPosition && playProgress > currentItem.getShareExposedTimePercentage()) {
                    updateShareVisibility(true);
                    if (canShowShare()) {
                        ShareBossReporter.reportExpose(currentItem, false);
                    }
                }
            }
        }
    }

    /**
     * Compares the on-screen bottom edges. A holder at y 1500 with height 600 ends at 2100; a list
     * at y 200 with height 1800 ends at 2000, so the result is true.
     */
    private boolean isHolderBelowList() {
        if (holderView != null && listView != null) {
            int[] wl = new int[2];
            holderView.getLocationOnScreen(wl);
            // holderView的底部在屏幕上的位置
            int belowPosition = wl[1] + holderView.getMeasuredHeight();
            listView.getLocationOnScreen(wl);
            // listView的底部在屏幕上的位置
            int listViewPosition = wl[1] + listView.getMeasuredHeight();
            if (belowPosition > listViewPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the count on the item as a decimal string.
     */
    public void setLikeCount(long likeCount) {
        if (currentItem != null) {
            currentItem.setLikeCount("" + likeCount);
        }
    }

    @Override
    public void onLikeClick() {
        handleLikeClick();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReset() {
    }

    public String getRssid() {
        if (currentItem != null) {
            return currentItem.getId();
        }
        return null;
    }

    @Override
    public void setDeleteFlag(boolean isDelete) {
        deleteFlag = isDelete;
    }

    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * Acts only while this card's item is active in the player and a function bar exists.
     */
    public void hideShareOnPlay() {
        if (isCurrentlyPlaying(currentItem) && functionBar != null) {
            functionBar.reportLikeAction(false);
        }
    }

    public VideoFunctionBar getVideoFunctionBar() {
        return functionBar;
    }

    /**
     * Starts playback with an empty first argument and reports the play button.
     */
    @Override
    public void startPlayback(boolean isAutoPlay) {
        holderView.startPlay("", isAutoPlay);
        KkVideoReporter.report("videoBigCard", "playBtn");
    }

    /**
     * Returns null unless listView is a VideoPullRefreshListView.
     */
    public ListView getListView() {
        return listView instanceof VideoPullRefreshListView ? listView : null;
    }

    public VideosEntity getVideosEntity() {
        return currentEntity;
    }

    /**
     * Builds the share helper once, refreshes it with the current item each time and sets boss
     * params by area. It then shares straight to the target whose id is given as a string.
     */
    private void shareWithoutDialog(int shareId, String channelId, String area) {
        if (getContext() != null) {
            if (shareComponent == null) {
                shareComponent = new BixinShareHelper(getContext(), currentItem, channelId);
            }
            shareComponent.updateShareParams(currentItem, channelId);
            if (TextUtils.equals("tips_view", area)) {
                shareComponent.getShareManager().setBossParams("list_article", BossCommentParams.forVideoCard(currentItem != null ? currentItem.getId() : "",
                        VideoItemHelper.getVid(currentItem), ""));
            } else {
                shareComponent.getShareManager().setBossParams("list_article", BossCommentParams.forButton(ShareHelper.getShareEventName(shareId), currentItem != null ? currentItem.getId() : ""));
            }
            shareComponent.getShareManager().shareDirectWithoutDialog(String.valueOf(shareId));
        }
    }

    /**
     * Turning to landscape closes an open share panel.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (shareManager != null && shareManager.isShowing()) {
                shareManager.dismiss();
            }
        }
    }

    /**
     * Limited to the "kb_video_news" channel, and only while the guide flag allows it. Remote
     * double-like must be on, the item must allow double-like, and a player view must exist. The
     * guide is then recorded as shown.
     */
    private void showDoubleTapGuide() {
        if (TextUtils.equals("kb_video_news", channelId) && GuideFlags.shouldShowVideoDoubleTapGuide()) {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig != null && remoteConfig.getIsOpenDoubleLike() && VideoLikeHelper.canDoubleLike(currentItem) && globalPlayMgr != null && globalPlayMgr.getVideoView() != null) {
                globalPlayMgr.getVideoView().initLikeGuide();
                GuideFlags.setHasShowGuide("is_show_video_double_tap_guide", true);
            }
        }
    }

    /**
     * 列表页删除当前Item的回调
     */
    public interface DeleteCellCallback {
        /**
         * The list owner implements this to remove a cell; it receives this view, the item, a
         * click listener and the row.
         */
        void onDeleteCell(View view, Item item, OnClickListener likeClickListener, int position);
    }

    /**
     * 分享回调
     */
    public interface ShareClickListener {
        /**
         * The area string tells where the click came from; "tips_view" means the share-tips panel.
         */
        void onShareClick(View view, String area);
    }
}
