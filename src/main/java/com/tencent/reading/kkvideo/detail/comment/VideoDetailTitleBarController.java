/*
 * Wires the MediaHeaderTitleBar of the video detail page to a CommentVideoHost. Back, tips and
 * more clicks go to the host, a referer back bar appears for some sources, and the bar can switch
 * into a comment mode or be hidden and restored. The class also forwards share data to the
 * ShareManager and handles activity results for favoriting and for the second container. Subscribe
 * results from the bar become BooleanEvents on the EventBus. Construction binds nothing without a
 * host, and release unhooks the bar and the share manager.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.server.DetailBackReporter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.subscription.event.BooleanEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.MediaHeaderTitleBar;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class VideoDetailTitleBarController implements MediaHeaderTitleBar.SubscribeCallback {

    protected Context context;

    protected String channel;

    protected Item item;

    /**
     * Visibility the bar had before the first hide; it is restored when the bar is shown again.
     */
    private int savedVisibility;

    /**
     * Last mode passed to setCommentMode; it is stored even when no title bar is bound.
     */
    private boolean commentMode = false;

    protected int pageType;

    protected ShareManager shareManager;

    /**
     * True between a hide and the next show, so repeated hides do not overwrite savedVisibility
     * with GONE.
     */
    private boolean titleBarHidden = false;

    public LinearLayout refererLayout;

    public ImageView refererBackBtn;

    private boolean extraState = false;

    public MediaHeaderTitleBar titleBar;

    CommentVideoHost host;

    /** Where the page was opened from. */
    protected String source;

    public VideoDetailTitleBarController(Context context, CommentVideoHost commentVideoHost, View view, String source, ShareManager shareManager, String channel, Item item, int pageType) {
        // Without a host no field is set, not even context or shareManager, and no view is bound.
        if (commentVideoHost != null) {
            this.context = context;
            this.shareManager = shareManager;
            this.host = commentVideoHost;
            this.channel = channel;
            this.item = item;
            this.pageType = pageType;
            this.source = source;
            // Fields are assigned first because initTitleBar and initReferer read host, item and
            // the other fields.
            initTitleBar(view);
            initReferer(view, source);
        }
    }

    public VideoDetailTitleBarController(CommentVideoHost commentVideoHost, View view, String source, ShareManager shareManager, String channel, Item item, int pageType) {
        // Delegates with a null context.
        this(null, commentVideoHost, view, source, shareManager, channel, item, pageType);
    }

    public void initTitleBar(View view) {
        CommentVideoHost commentVideoHost = this.host;
        if (commentVideoHost != null) {
            this.titleBar = (MediaHeaderTitleBar) view.findViewById(R.id.video_detail_title_bar);
            this.titleBar.setNeedShowRecom(false);
            this.titleBar.getRightBtn().setEnabled(true);
            this.titleBar.refreshButtons();
            this.titleBar.getLeftBtn().setEnabled(true);
            this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VideoDetailTitleBarController.this.host != null) {
                        // The back press is reported with the current item before the host handles
                        // it.
                        DetailBackReporter.reportBack(2, VideoDetailTitleBarController.this.item);
                        VideoDetailTitleBarController.this.host.onBackClick();
                        if (VideoDetailTitleBarController.this.host.isPlaying()) {
                            BossReporter.reportEvent(Application.getInstance(), "boss_click_back_when_show_tips");
                        }
                    }
                }
            });
            // The tips act as a second back button through performClick, so they report and go
            // back the same way.
            this.titleBar.setOnTipsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailTitleBarController.this.titleBar.getLeftBtn().performClick();
                }
            });
            // Default tag that reportMoreClick treats as a more click.
            this.titleBar.setTag("moreBtn");
            this.titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VideoDetailTitleBarController.this.host != null) {
                        VideoDetailTitleBarController.this.host.onMoreClick();
                    }
                }
            });
            CommentVideoHost commentVideoHost2 = this.host;
            // In an immersive activity, ImmersiveUtils adjusts the bar for the status bar.
            if (commentVideoHost2 != null && (commentVideoHost2.getHostActivity() instanceof ImmersiveUtils.ImmersiveActivity)) {
                ImmersiveUtils.adjustTitleBar(this.titleBar, (ImmersiveUtils.ImmersiveActivity) this.host.getHostActivity(), 0);
            }
            // Makes this controller receive the bar's subscribe callbacks; release clears the
            // callback again.
            this.titleBar.setOnSubscribedCallback(this);
        }
    }

    public void initReferer(View view, String source) {
        if (this.host != null) {
            // The views are looked up for every source, so hideReferer can act on them later.
            this.refererLayout = (LinearLayout) view.findViewById(R.id.title_click_referer);
            this.refererBackBtn = (ImageView) view.findViewById(R.id.title_click_back_btn);
            // Only shown when the page was opened from a push or a share link
            if ("mobileQQPush".equals(source) || "weixin".equals(source)) {
                this.refererLayout.setVisibility(View.VISIBLE);
                this.refererBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This listener does not re-check host; it is attached only when
                        // initReferer found a host.
                        VideoDetailTitleBarController.this.host.onTitleClickBack();
                    }
                });
            }
        }
    }

    public MediaHeaderTitleBar getTitleBar() {
        return this.titleBar;
    }

    public void reportMoreClick(String channel, String articleId) {
        // The tag "shareBtn" selects the share report, and a null or any other tag counts as a
        // more click. The panel exposure is reported in both cases, and then the tag is reset to
        // "moreBtn".
        if (this.titleBar.getTag() == null || !this.titleBar.getTag().equals("shareBtn")) {
            KkVideoReporter.reportClick("videoBigCard", "moreBtn");
        } else {
            KkVideoReporter.reportShareClick("toolBar", "shareBtn", channel, articleId, channel);
        }
        KkVideoReporter.reportExposure("moreToolsLayer");
        this.titleBar.setTag("moreBtn");
    }

    public void hideReferer() {
        // Null-checked because initReferer binds these views only when a host exists.
        LinearLayout linearLayout = this.refererLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        ImageView imageView = this.refererBackBtn;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the share URL and images for the item and re-enables the right button; it needs
     * titleBar to be bound.
     */
    public void setShareParams(Item item, String channel) {
        String shareUrl = VideoItemHelper.getShareUrl(item);
        String[] imageUrls = ShareImageUtil.getShareImageUrls(item, null);
        this.channel = channel;
        this.shareManager.setImageWeiXinQQUrls(imageUrls);
        this.shareManager.setImageWeiBoQZoneUrls(imageUrls);
        this.shareManager.setParams(shareUrl, null, item, channel);
        if (this.titleBar.getRightBtn() != null) {
            this.titleBar.getRightBtn().setEnabled(true);
        }
    }

    public void setCommentMode(int mode) {
        boolean isComment = false;
        // Only 1 means comment mode; any other value leaves comment mode.
        if (mode == 1) {
            isComment = true;
        }
        this.commentMode = isComment;
        MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
        if (mediaHeaderTitleBar == null) {
            return;
        }
        if (this.commentMode) {
            // In comment mode the second container gets 8 (View.GONE) and the title reads "评论";
            // leaving comment mode restores the container with 0 (VISIBLE) and clears the title.
            mediaHeaderTitleBar.setSecondContainerVisiblity(8);
            this.titleBar.setTitleText("评论");
            this.titleBar.enterCommentMode();
            return;
        }
        mediaHeaderTitleBar.setSecondContainerVisiblity(0);
        this.titleBar.exitCommentMode();
        this.titleBar.setTitleText("");
    }

    public void resetReferer() {
        hideReferer();
    }

    public void release() {
        // Unregisters the share manager first, then detaches this controller as the subscribe
        // callback before releasing the bar.
        this.shareManager.unRegister();
        MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
        if (mediaHeaderTitleBar != null) {
            mediaHeaderTitleBar.setOnSubscribedCallback(null);
            this.titleBar.release();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; for request 101, favor runs only when the login_back extra
        // equals 13.
        if (resultCode == -1 && requestCode == 101) {
            if (data != null && data.hasExtra("com.tencent.reading.login_back") && data.getIntExtra("com.tencent.reading.login_back", 0) == 13) {
                this.shareManager.favor();
            }
        } else if (requestCode == 1987) {
            MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
            if (mediaHeaderTitleBar != null && mediaHeaderTitleBar.getSecondContainer() != null) {
                this.titleBar.getSecondContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitleBarHidden(boolean hidden) {
        MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
        if (mediaHeaderTitleBar != null) {
            int visibility = 8;
            if (hidden) {
                // Remember the visibility before the first hide so it can be restored later
                if (!this.titleBarHidden) {
                    this.titleBarHidden = true;
                    this.savedVisibility = mediaHeaderTitleBar.getVisibility();
                }
                this.titleBar.setVisibility(View.GONE);
            } else {
                this.titleBarHidden = false;
                mediaHeaderTitleBar.setVisibility(this.savedVisibility);
            }
            // The left button follows the bar: 8 (GONE) while hidden and 0 (VISIBLE) otherwise.
            if (this.titleBar.getLeftBtn() != null) {
                TextView backIcon = this.titleBar.getLeftBtn();
                if (!hidden) {
                    visibility = 0;
                }
                backIcon.setVisibility(visibility);
            }
        }
    }

    public void dismissShare() {
        this.shareManager.dismiss();
    }

    public void refreshTitleBar() {
        MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
        if (mediaHeaderTitleBar != null) {
            mediaHeaderTitleBar.refresh();
        }
    }

    public void setLeftBtnTextColor(int color) {
        MediaHeaderTitleBar mediaHeaderTitleBar = this.titleBar;
        if (mediaHeaderTitleBar != null) {
            mediaHeaderTitleBar.setLeftBtnTextColor(color);
        }
    }

    /**
     * Returns the same object as getTitleBar, typed as the base TitleBar.
     */
    public TitleBar getTitleBarView() {
        return this.titleBar;
    }

    public void setShareManager(ShareManager shareManager) {
        // Replaces the manager later used by share params, favor, dismiss and release.
        this.shareManager = shareManager;
    }

    @Override
    public void onSubscribeClick() {
    }

    @Override
    public void onSubscribeStateChanged(boolean success, boolean subscribed) {
        EventBus instance = EventBus.getInstance();
        // On failure the reported state is flipped back
        if (!success) {
            subscribed = !subscribed;
        }
        // Example: a failed call that reports subscribed=true posts false; the event carries this
        // class as its source.
        instance.post(new BooleanEvent(VideoDetailTitleBarController.class, subscribed));
    }
}
