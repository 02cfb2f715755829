/*
 * Sets up the title bar and comment input of the KuaiShou-style video detail page and keeps share
 * data in step with the shown item. initTitleBar binds the GradualTitleBar and the back view, and
 * routes back, tips and more clicks and comment-input taps to the host. It then creates the
 * comment-count receiver and registers it last. In immersive full-screen mode it also stretches
 * the bar and back view under the status bar once they are measured. setShareParams later fills
 * the ShareManager, and reportMoreClick reads and resets the tag that marks which button opened
 * the more panel.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.GradualTitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.report.BossReporter;

public class KuaiShouTitleBarController extends VideoCommentDelegate {

    /**
     * Passed to the title bar as its back view; in immersive full screen it is also grown by the
     * status bar height.
     */
    public View backView;

    /**
     * Set by initTitleBar; setShareParams and reportMoreClick use it without a null check, so they
     * need initTitleBar to have run with a host.
     */
    public GradualTitleBar gradualTitleBar;

    public KuaiShouTitleBarController(CommentVideoHost commentVideoHost, View view, String source, ShareManager shareManager, String channel, Item item, int pageType) {
        super(commentVideoHost, view, source, shareManager, channel, item, pageType);
    }

    @Override
    public void initTitleBar(View view) {
        // With no host nothing is bound, the receiver is not registered and the view fields stay
        // null.
        CommentVideoHost commentVideoHost = this.host;
        if (commentVideoHost != null) {
            this.gradualTitleBar = (GradualTitleBar) view.findViewById(R.id.video_detail_title_bar);
            this.backView = view.findViewById(R.id.view_back);
            this.gradualTitleBar.setBackView(this.backView);
            this.gradualTitleBar.setGradualWhite(0.0f);
            this.gradualTitleBar.getRightBtn().setEnabled(true);
            this.gradualTitleBar.refreshButtons();
            this.gradualTitleBar.getLeftBtn().setEnabled(true);
            this.gradualTitleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host field is checked on each click rather than captured, so the
                    // listener follows its current value.
                    if (KuaiShouTitleBarController.this.host != null) {
                        KuaiShouTitleBarController.this.host.onBackClick();
                        // The event is sent after onBackClick, so isPlaying reflects the state
                        // after the host has handled the back press.
                        if (KuaiShouTitleBarController.this.host.isPlaying()) {
                            BossReporter.reportEvent(Application.getInstance(), "boss_click_back_when_show_tips");
                        }
                    }
                }
            });
            this.gradualTitleBar.setOnTipsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tips runs exactly the back button's path, including its report.
                    KuaiShouTitleBarController.this.gradualTitleBar.getLeftBtn().performClick();
                }
            });
            // "moreBtn" is the default tag read by reportMoreClick; any tag other than "shareBtn"
            // is reported the same way.
            this.gradualTitleBar.setTag("moreBtn");
            this.gradualTitleBar.setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (KuaiShouTitleBarController.this.host != null) {
                        KuaiShouTitleBarController.this.host.onMoreClick();
                    }
                }
            });
            this.commentView = (WritingCommentView) view.findViewById(R.id.video_writing_comment_view);
            this.commentView.setShowFavorAndShare(false);
            this.commentView.setKuaiShouDetail(true);
            this.commentView.setItem(this.channel, this.item);
            // The input starts hidden (setCanShow false here, INVISIBLE further down), and nothing
            // in this method shows it.
            this.commentView.setCanShow(false);
            this.commentView.updateViewState();
            this.commentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
                @Override
                public void onDetailCommentChange() {
                    // Without a network the tap only shows a toast, and the host is not told.
                    if (NetStatusReceiver.isNetworkAvailable()) {
                        if (KuaiShouTitleBarController.this.host != null) {
                            KuaiShouTitleBarController.this.host.onCommentClick();
                        }
                    } else {
                        TipsToaster.getInstance().showPlainDefault(Application.getInstance().getString(R.string.video_detail_network_tips));
                    }
                }
            });
            // Built with the item id and the comment view; it must exist before registerReceiver
            // runs at the end of this method.
            this.refreshReceiver = new RefreshCommentNumBroadcastReceiver(this.item.getId(), null, null, this.commentView);
            this.commentView.bringToFront();
            // Page type 1 calls setDCPage(1) and refreshes the input's state a second time so the
            // change takes effect.
            if (this.pageType == 1) {
                this.commentView.setDCPage(1);
                this.commentView.updateViewState();
            }
            this.commentView.setVisibility(View.INVISIBLE);
            Activity activity = this.host.getHostActivity();
            if (activity instanceof ImmersiveUtils.ImmersiveActivity) {
                ImmersiveUtils.ImmersiveActivity immersiveActivity = (ImmersiveUtils.ImmersiveActivity) activity;
                // In immersive full screen mode the title bar and its background extend under the status bar
                if (immersiveActivity.isImmersiveEnabled() && immersiveActivity.isFullScreenMode()) {
                    // The pre-draw listener removes itself on its first call, so the resize runs
                    // once, after layout has given the bar a real height. Returning false skips
                    // that frame, so the next frame draws with the new size.
                    this.gradualTitleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            KuaiShouTitleBarController.this.gradualTitleBar.getViewTreeObserver().removeOnPreDrawListener(this);
                            float height = (float) KuaiShouTitleBarController.this.gradualTitleBar.getHeight();
                            ViewGroup.LayoutParams layoutParams = KuaiShouTitleBarController.this.gradualTitleBar.getLayoutParams();
                            // Example: a 48 px bar with a 24 px status bar becomes 72 px tall with
                            // 24 px more top padding, which keeps its buttons below the status
                            // bar.
                            layoutParams.height = (int) (height + ImmersiveUtils.statusBarHeight);
                            KuaiShouTitleBarController.this.gradualTitleBar.setPadding(KuaiShouTitleBarController.this.gradualTitleBar.getPaddingLeft(), KuaiShouTitleBarController.this.gradualTitleBar.getPaddingTop() + ImmersiveUtils.statusBarHeight, KuaiShouTitleBarController.this.gradualTitleBar.getPaddingRight(), KuaiShouTitleBarController.this.gradualTitleBar.getPaddingBottom());
                            KuaiShouTitleBarController.this.gradualTitleBar.setLayoutParams(layoutParams);
                            return false;
                        }
                    });
                    this.backView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            KuaiShouTitleBarController.this.backView.getViewTreeObserver().removeOnPreDrawListener(this);
                            float height = (float) KuaiShouTitleBarController.this.backView.getHeight();
                            ViewGroup.LayoutParams layoutParams = KuaiShouTitleBarController.this.backView.getLayoutParams();
                            // The back view only grows in height; its padding is left unchanged.
                            layoutParams.height = (int) (height + ImmersiveUtils.statusBarHeight);
                            KuaiShouTitleBarController.this.backView.setLayoutParams(layoutParams);
                            return false;
                        }
                    });
                }
            }
            // Registers the receiver created above; this is reached only when a host was present.
            registerReceiver();
        }
    }

    public GradualTitleBar getGradualTitleBar() {
        return this.gradualTitleBar;
    }

    @Override
    public void setShareParams(Item item, String channel) {
        // The same image URLs are used for both image lists.
        String shareUrl = VideoItemHelper.getShareUrl(item);
        String[] imageUrls = ShareImageUtil.getShareImageUrls(item, null);
        this.channel = channel;
        this.shareManager.setImageWeiXinQQUrls(imageUrls);
        this.shareManager.setImageWeiBoQZoneUrls(imageUrls);
        this.shareManager.setParams(shareUrl, null, item, channel);
        // Re-enables the right button for the new item, then calls updateCommentItem with the same
        // item and channel.
        if (this.gradualTitleBar.getRightBtn() != null) {
            this.gradualTitleBar.getRightBtn().setEnabled(true);
        }
        updateCommentItem(item, channel);
    }

    @Override
    public void reportMoreClick(String channel, String articleId) {
        // Only the tag "shareBtn" counts as a share click; a null tag or any other value is a more
        // click. The exposure of the more panel is reported in both cases.
        if (this.gradualTitleBar.getTag() == null || !this.gradualTitleBar.getTag().equals("shareBtn")) {
            KkVideoReporter.reportClick("videoBigCard", "moreBtn");
        } else {
            KkVideoReporter.reportShareClick("toolBar", "shareBtn", channel, articleId, channel);
        }
        KkVideoReporter.reportExposure("moreToolsLayer");
        // Resetting the tag makes a later click report as more, unless the tag has been set to
        // "shareBtn" again first.
        this.gradualTitleBar.setTag("moreBtn");
    }
}
