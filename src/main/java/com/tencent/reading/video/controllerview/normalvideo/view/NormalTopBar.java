/*
 * Top bar of the video controller with back, channel head, title and share controls. Clicks pass
 * through DisplayUtils.isFastClick and are then routed. Back asks the controller callback to flip
 * between modes 0 and 1, the head opens the video's channel, and share drives a ShareManager built
 * from the Item given to setItem. bindItem and setControllerMode(1) rebuild the header from
 * videoData and the remote config's full-screen style; mode 0 hides the bar. Sharing uses item and
 * the header and channel use videoData, and the two are set separately.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.ChannelNavigator;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsTopBarView;

public class NormalTopBar extends AbsTopBarView implements View.OnClickListener {
    protected IconFont backIcon;
    protected AsyncImageBroderView headImage;
    protected TextView titleText;
    protected IconFont shareIcon;
    protected ShareManager shareManager;
    /**
     * Created on the first share and registered with the ShareManager present at that time.
     */
    protected VideoLikeCallback dislikeCallback;

    public NormalTopBar(Context context) {
        super(context);
    }

    public NormalTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initListeners() {
        backIcon = (IconFont) findViewById(R.id.normal_topbar_back_if);
        headImage = (AsyncImageBroderView) findViewById(R.id.normal_topbar_head_iv);
        titleText = (TextView) findViewById(R.id.normal_topbar_title_tv);
        shareIcon = (IconFont) findViewById(R.id.normal_topbar_share_ic);

        // Makes the small back icon easier to hit by growing its touch area by the dp8 dimension.
        ViewUtils.expandTouchArea(backIcon, R.dimen.dp8);
    }

    @Override
    public void initData() {
        // These fields are assigned in initListeners, so that method must have run before this
        // one.
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated clicks are dropped before any action runs.
        if (DisplayUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.normal_topbar_back_if:
                // 全屏时切回非全屏，否则切到全屏
                int mode = controllerMode == 1 ? 0 : 1;

                // If the presenter or its callback is missing, a back click does nothing.
                if (getControllerPresenter() != null && getControllerPresenter().getCallback() != null) {
                    getControllerPresenter().getCallback().onSetControllerMode(mode);
                }
                break;
            case R.id.normal_topbar_head_iv:
                openChannel();
                break;
            case R.id.normal_topbar_share_ic:
                share();
                break;
        }
    }

    @Override
    public void bindItem(VideoData item) {
        // A null item keeps the previous videoData. The header is rebuilt only in mode 1 and is
        // otherwise left as it was.
        if (item != null) {
            videoData = item;
        }

        if (controllerMode == 1) {
            refreshHeader();
        }
    }

    @Override
    public void setItem(Item item) {
        // Used only for sharing; it may differ from videoData.item, which drives the header.
        this.item = item;
    }

    protected void refreshHeader() {
        if (videoData != null) {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            // A channel-styled header needs the video's item, a loaded remote config and style
            // type 0. Otherwise the head is hidden and only the title is shown.
            if (videoData.item != null && remoteConfig != null && remoteConfig.getVideoFullScreenStyleType() == 0) {
                if (!TextUtils.isEmpty(videoData.item.getChlicon())) {
                    headImage.setUrl(ImageUrlBuilder.create(videoData.item.getChlicon(), null, null, R.drawable.comment_wemedia_head).build());
                    headImage.setVisibility(VISIBLE);
                } else {
                    headImage.setVisibility(GONE);
                }

                // Example: channel "News" and title "Clip" give "News: Clip"; an empty channel
                // name gives "Clip"; a null title gives "News: ".
                String cName = TextUtils.isEmpty(videoData.item.getChlname()) ? "" : videoData.item.getChlname() + ": ";
                cName += StringUtils.emptyIfNull(videoData.title);
                titleText.setText(cName);
            } else {
                headImage.setVisibility(GONE);
                titleText.setText(StringUtils.emptyIfNull(videoData.title));
            }
        }
    }

    @Override
    public boolean setControllerMode(int state) {
        final boolean res = super.setControllerMode(state);

        if (state == 1) {
            refreshHeader();
            // Shown only when the controller's controls are visible, so the bar doesn't appear
            // alone over hidden controls.
            if (getControllerView() != null && getControllerView().isControlsVisible()) {
                show();
            }
        } else if (state == 0) {
            hide();
        }

        return res;
    }

    @Override
    public void show() {
        super.show();
    }

    protected void prepareShare() {
        // Created lazily and reused for later shares until release drops it.
        if (shareManager == null) {
            shareManager = new ShareManager(getContext());
        }

        if (item != null) {
            shareManager.setVid(VideoItemHelper.getVid(item));
            shareManager.setImageWeiBoQZoneUrls(ChannelItemUtils.getImageUrls(item));
            shareManager.setImageWeiXinQQUrls(ChannelItemUtils.getImageUrls(item));
            shareManager.setContext(getContext(), item);
        }
    }

    /**
     * 分享
     */
    protected void share() {
        if (item == null) {
            return;
        }

        prepareShare();
        initDislikeCallback();

        // Visible controls are toggled off before the share list opens over the player.
        if (getControllerView() instanceof NormalVideoControllerView
                && ((NormalVideoControllerView) getControllerView()).controlsVisible) {
            getControllerView().toggleControls();
        }
        shareManager.setBossParams("list_article",
                BossCommentParams.create("share", item.getId()),
                "is_fullscreen", "1");
        shareManager.setChannelId(getChannelId());
        shareManager.showShareList(getContext(), 122);

        ElementAreaReport.obtain().setArea("list_article")
                .setAction(BossCommonParams.create())
                .withParams(BossCommentParams.create("share", item.getId()))
                .send();
    }

    protected void initDislikeCallback() {
        if (dislikeCallback == null) {
            // onLikeClick and onDismiss forward to onDislikeClick and onShareDismiss, which are
            // empty here and can be overridden by subclasses.
            dislikeCallback = new VideoLikeCallback() {

                @Override
                public void onLikeClick(View view) {
                    NormalTopBar.this.onDislikeClick();
                }

                @Override
                public void onDismiss() {
                    onShareDismiss();
                }

                @Override
                public void onDislikeDismiss() {

                }
            };
            // shareManager is not null here because share calls prepareShare first.
            shareManager.setVideoDislikeCallback(dislikeCallback);
        }
    }

    protected void onDislikeClick() {

    }

    protected void onShareDismiss() {

    }

    /**
     * 打开视频频道
     */
    protected void openChannel() {
        // The channel opens only when its id, name and small icon are all non-empty; otherwise
        // tapping the head does nothing.
        if (videoData != null
                && videoData.item != null
                && !TextUtils.isEmpty(videoData.item.getChlid())
                && !TextUtils.isEmpty(videoData.item.getChlname())
                && !TextUtils.isEmpty(videoData.item.getChlsicon())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_fullscreen", true);
            ChannelNavigator.start(getContext(), bundle,
                    ChannelNavigator.DEFAULT_TARGET, videoData.item, 5);
        }
    }

    /**
     * true shows the share icon and false removes it from layout; does nothing before
     * initListeners has found the view.
     */
    public void setShareIfVisible(boolean visible) {
        if (shareIcon != null) {
            shareIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void release() {
        // Clears the base class subscriptions and drops shareManager; a later share creates a new
        // one.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (shareManager != null) {
            shareManager = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_topbar;
    }
}
