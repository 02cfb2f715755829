/*
 * Bar under a video that holds comment, like, dislike, more and two direct share icons, plus a
 * channel tag. The constructor reads the layout and immersive flag from XML attributes, inflates
 * and finds the views, registers itself as their click listener, and then applies immersive
 * colors. setData binds the Item and channel id that later clicks and like reports rely on.
 * onClick routes each click by view id to callbacks set by the host, after an optional
 * interceptor. setBarVisible toggles the share row, which in turn drives tag expansion and dislike
 * visibility, while remote config picks the share icon set, the like switch and the cp style.
 */
package com.tencent.reading.bixin.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.view.ChannelCommentView;
import com.tencent.reading.kkvideo.view.VideoChannelLikeView;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.kkvideo.widget.VideoTagView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.shareExpose.ExposedViewManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;

import rx.functions.Action1;

/**
 * 视频下方功能区域
 */
public class VideoFunctionBar extends FrameLayout implements View.OnClickListener {
    /**
     * Read from styleable index 0 in the constructor. When true, applyImmersiveStyle recolors
     * icons and setLikeLayout passes it on to the like view.
     */
    private boolean immersive;
    //评论
    protected ChannelCommentView commentView;
    //点赞
    protected VideoChannelLikeView likeView;
    //左下角视频标签-底部区域最左-小shadow
    private View leftTagGradientShadow;
    //标签区域与分享区域
    private RelativeLayout infoBarRoot;
    //更多
    private IconFont moreIcon;
    //小不喜欢
    private IconFont dislikeIcon;
    //直接展现的分享区域
    protected LinearLayout exShareLayout;
    //视频channel名称、tag 底部区域的
    private VideoTagView leftTagView;
    //默认布局
    private int defaultLayoutRes = R.layout.video_channel_function_bar;
    //布局，可由属性指定，否则使用defaultLayoutRes
    private int layoutRes = defaultLayoutRes;
    //分享
    protected VideoChannelListItemView.ShareClickListener shareClickListener;
    //评论点击
    private View.OnClickListener commentClickListener;
    //直接展现小分享
    protected VideoChannelListItemView.ShareClickListener exShareClickListener;
    protected IconFont shareIconLeft;
    private IconFont shareIconRight;

    //点赞、不喜欢回调
    private VideoLikeCallback likeClickCallback;
    private Context context;

    /**
     * 立即赞打点信息
     */
    private Item item;
    /**
     * Set by setData and used for the like view and the share completion report.
     */
    private String channelId;
    //不喜欢按钮是否允许展示，默认为true
    private boolean functionEnabled = true;

    public VideoFunctionBar(final Context context) {
        this(context, null);
    }

    public VideoFunctionBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFunctionBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ReadingStyleables.VideoFunctionBar);
        // Index 1 may name a replacement layout; without it the default layout is used. It is read
        // before initViews because getResId returns this value.
        layoutRes = ta.getResourceId(1, defaultLayoutRes);
        immersive = ta.getBoolean(0, false);
        ta.recycle();

        // Order matters: views must be found before listeners are bound and colors applied.
        // Because these overridable methods run from the constructor, a subclass override runs
        // before the subclass's own field initializers.
        initViews();
        bindClickListeners();
        applyImmersiveStyle();
    }

    protected void bindClickListeners() {
        if (null != moreIcon) {
            moreIcon.setOnClickListener(this);
        }
        // The comment, left share and like views are used without null checks, so any layout given
        // through the attribute must contain them.
        commentView.setOnClickListener(this);
        shareIconLeft.setOnClickListener(this);
        if (shareIconRight != null) {
            shareIconRight.setOnClickListener(this);
        }
        likeView.setOnClickListener(this);
        if (dislikeIcon != null) {
            dislikeIcon.setOnClickListener(this);
        }
    }

    /**
     * 沉浸式样式下对特定View对象做颜色调整
     */
    protected void applyImmersiveStyle() {
        // moreIcon is recolored without a null check, so an immersive bar needs a layout that has
        // the more icon.
        if (immersive) {
            int iconColor = ShareHelper.getColor(R.color.function_bar_icon_color_immersive);
            int viewColor = ShareHelper.getColor(R.color.black);
            moreIcon.setIconColor(iconColor);
            likeView.setImmersiveViewColor(iconColor, viewColor);
            commentView.setImmersiveViewColor(iconColor, viewColor);
        }
    }

    protected int getResId() {
        return layoutRes;
    }



    protected void initViews() {
        LayoutInflater.from(context).inflate(getResId(), this, true);
        //标签区域与分享区域
        infoBarRoot = (RelativeLayout) findViewById(R.id.bar_info_bar_root);
        //视频子频道信息
        leftTagView = (VideoTagView) findViewById(R.id.bar_left_tag);
        //更多图标
        moreIcon = (IconFont) findViewById(R.id.bar_more);
        if (moreIcon != null) {
            // Enlarges the more icon's tap area, passing 25dp for each of the four extents.
            int iconSize = DisplayUtils.dp2px(25);
            ViewUtils.expandTouchArea(moreIcon, iconSize, iconSize, iconSize, iconSize);
        }
        commentView = (ChannelCommentView) findViewById(R.id.commentview);
        initCommentView();

        likeView = (VideoChannelLikeView) findViewById(R.id.likeview);
        initLikeDefaultAction();

        dislikeIcon = (IconFont) findViewById(R.id.bar_dislike);
        int like_width = DisplayUtils.dp2px(25);
        // The dislike icon gets the same 25dp tap-area expansion.
        DisplayUtils.expandTouchArea(dislikeIcon, like_width);

        leftTagGradientShadow = findViewById(R.id.bar_left_tag_gradient_shadow);

        // Share views are found first because updateShareIcons hides the share row and sets icons
        // and tags from the exposed share type.
        initShareViews();
        updateShareIcons();
    }

    protected void initShareViews() {
        exShareLayout = (LinearLayout) findViewById(R.id.bar_ex_share_layout);
        shareIconLeft = (IconFont) findViewById(R.id.bar_share_icon_left);
        shareIconRight = (IconFont) findViewById(R.id.bar_share_icon_right);
    }

    protected void updateShareIcons() {
        boolean disableShareIconColor = RemoteConfigHelper.getInstance().getConfig().disableShareIconColor();
        // The share row starts hidden until setBarVisible(true). Share types other
        // than 16 and 17 leave the icons and tags unchanged. Gray drawables are used when remote
        // config disables icon color.
        exShareLayout.setVisibility(View.GONE);
        if (ExposedViewManager.getInstance().getShareType() == 16) {
            Drawable qqShare = Application.getInstance().getResources().getDrawable(disableShareIconColor ? R.drawable.icon_feed_video_share_qq_gray : R.drawable.icon_feed_video_share_qq);
            shareIconLeft.setImageDrawable(qqShare);
            Drawable qqZoneShare = Application.getInstance().getResources().getDrawable(disableShareIconColor ? R.drawable.icon_feed_video_share_qzone_gray : R.drawable.icon_feed_video_share_qzone);
            shareIconRight.setImageDrawable(qqZoneShare);
            // The tag travels with the clicked icon, because onClick passes that view to
            // exShareClickListener.
            shareIconLeft.setTag(5);
            shareIconRight.setTag(1);
        } else if (ExposedViewManager.getInstance().getShareType() == 17) {
            Drawable wechatShare = Application.getInstance().getResources().getDrawable(disableShareIconColor ? R.drawable.icon_feed_video_share_wechat_gray : R.drawable.icon_feed_video_share_wechat);
            shareIconLeft.setImageDrawable(wechatShare);
            Drawable wechatZoneShare = Application.getInstance().getResources().getDrawable(disableShareIconColor ? R.drawable.icon_feed_video_share_wxfriend_gray : R.drawable.icon_feed_video_share_wxfriend);
            shareIconRight.setImageDrawable(wechatZoneShare);
            shareIconLeft.setTag(3);
            shareIconRight.setTag(4);

        }
    }

    public void setData(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
        // channelId is stored before setLikeLayout because that method reads the field. item is
        // kept for the share and dislike reports in onClick and for reportLikeAction.
        setCommentNum(item);
        setLikeLayout(item);
        updateMoreIcon(item);
    }

    public void setCommentNum(Item item) {
        if (commentView != null) {
            commentView.setCommentNum(item);
        }
    }

    /**
     * Reads the channelId field rather than a parameter. When called directly, it uses whichever
     * channel setData stored last.
     */
    public void setLikeLayout(Item item) {
        likeView.setItem(item, channelId);
        likeView.setLikeLayout(item, isLikeButtonEnabled(), immersive);
    }

    protected void initLikeDefaultAction() {
        // Registers a handler that hides whatever TextView the like view passes to it and ignores
        // null.
        likeView.setDefaultAction(new Action1<TextView>() {
            @Override
            public void call(TextView textView) {
                if (textView == null) {
                    return;
                }
                textView.setVisibility(View.GONE);
            }
        });
    }

    protected void initCommentView() {
        if (commentView != null) {
            commentView.setDefaultCommentNumText("");
        }
    }

    /**
     * Showing the bar refreshes the share icons first, and because updateShareIcons hides the row,
     * the visibility has to be set after it. The tag update then reads the new state through
     * isExShareHidden, and a visible bar hides the dislike icon. Does nothing when the layout has
     * no share row.
     */
    public void setBarVisible(boolean visible) {
        if (null != exShareLayout) {
            if (visible) {
                updateShareIcons();
            }
            exShareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateLeftTagVisibility();
            updateDislikeVisibility(visible);
        }
    }

    protected void updateLeftTagVisibility() {
        // The tag is collapsed when it should be shown and expanded otherwise. Example: like
        // switch on, share row visible and cp new style off, so shouldShowLeftTag is true and
        // setExpanded(false) is called.
        if (shouldShowLeftTag()) {
            leftTagView.setExpanded(false);
        } else {
            leftTagView.setExpanded(true);
        }
    }

    public void setOnLikeClickCallback(VideoLikeCallback callback) {
        this.likeClickCallback = callback;
        if (likeView != null) {
            likeView.setOnLikeClickCallback(callback);
        }
    }


    /**
     * Installs the callback through the one-argument overload, then tells the like view whether to
     * report automatically.
     */
    public void setOnLikeClickCallback(VideoLikeCallback callback, boolean needAutoReport) {
        setOnLikeClickCallback(callback);
        if (likeView != null){
            likeView.setNeedAutoReport(needAutoReport);
        }
    }


    public boolean isExShareHidden() {
        // A missing share row counts as hidden, which keeps shouldShowLeftTag false for layouts
        // without one.
        return exShareLayout == null || exShareLayout.getVisibility() == View.GONE;
    }

    /**
     * Shows and fills the channel tag, or hides it when isShow is false. When shown, item must be
     * non-null. Expansion follows the same rule as updateLeftTagVisibility, and the gradient
     * shadow appears only in cp new style.
     */
    public void bindLeftTag(boolean isShow, Item item, String channelId, final View.OnClickListener clickListener) {
        if (isShow) {
            //左下角频道信息
            leftTagView.setVisibility(View.VISIBLE);
            if (shouldShowLeftTag()) {
                leftTagView.setExpanded(false);
            } else {
                leftTagView.setExpanded(true);
            }

            if (leftTagGradientShadow != null) {
                leftTagGradientShadow.setVisibility(isCpNewStyle() ? View.VISIBLE :View.GONE);
            }

            //vipLevel
            int vipLevel = 0;
            // The VIP level comes from the item's card when it has one, and from the item itself
            // otherwise.
            if (item.getCard() != null) {
                vipLevel = item.getCard().getVipLevel();
            } else {
                vipLevel = item.getVipLevel();
            }

            leftTagView.setData(item.getChlname(), item.chlicon, channelId, vipLevel, true);

            // The wrapper turns a click with a null listener into a no-op.
            leftTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        } else {
            leftTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 立即赞开关
     */
    public boolean isLikeButtonEnabled() {
        RemoteConfigV2 impl = RemoteConfigHelper.getInstance().getConfig();
        // False when no remote config is available.
        return impl != null && impl.getIsOpenFuntionBarLikeBtn();
    }


    protected boolean shouldShowLeftTag() {
        // cp的新样式不展示标签
        if (isCpNewStyle()) {
            return false;
        }

        // Otherwise the tag shows only when the like switch is on and the share row is visible.
        // Example: like switch on but share row hidden gives false.
        return isLikeButtonEnabled()&&!isExShareHidden();

    }

    public boolean isCpNewStyle() {
        RemoteConfigV2 impl = RemoteConfigHelper.getInstance().getConfig();
        return impl != null && impl.videoCpUseNewStyle();
    }

    /**
     * 更多分享点击
     */
    public void setOnShareClickListener(VideoChannelListItemView.ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * 评论点击
     */
    public void setOnCommentClickListener(View.OnClickListener listener) {
        this.commentClickListener = listener;
    }

    /**
     * 直接展现的分享图标点击
     */
    public void setOnExShareClickListener(VideoChannelListItemView.ShareClickListener listener) {
        this.exShareClickListener = listener;
    }

    public interface ClickInterceptor {
        boolean intercept(View v);
    }

    // 点击前检查的接口
    private ClickInterceptor clickInterceptor;

    public void setCheckBeforeClickInterface(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public void refreshInfoBarRoot() {
        if(infoBarRoot != null){
            return;
        }
    }

    private void updateMoreIcon(Item item) {
        if (moreIcon != null) {
            // A non-shareable item leaves the more icon visible but disabled and half transparent,
            // so it takes no clicks.
            if (ItemUtils.isShareable(item)) {
                moreIcon.setEnabled(true);
                moreIcon.setAlpha(1.0f);
            } else {
                moreIcon.setEnabled(false);
                moreIcon.setAlpha(0.5f);
            }
        }
    }

    /**
     * 点击事件统一处理
     */
    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }

        // The interceptor is a gate: a click goes on only when intercept returns true. Without an
        // interceptor, every click goes on.
        if (clickInterceptor != null && !clickInterceptor.intercept(v)) {
            // 拦截
            return;
        }

        // Dispatch is by view id. Ids that match no case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.bar_more: {
                //分享
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(v, "function_bar_normal");
                }
                break;
            }
            case R.id.commentview: {
                //评论
                if (null != commentClickListener) {
                    commentClickListener.onClick(v);
                }
                break;
            }
            case R.id.bar_share_icon_left:
            case R.id.bar_share_icon_right: {
                //分享
                if (exShareClickListener != null) {
                    // Both direct share icons go to one listener, which tells them apart by the
                    // view passed in. The completion report uses the item and channel from setData
                    // and is sent only when a listener is set.
                    exShareClickListener.onShareClick(v, "function_bar_normal");
                    //分享上报
                    ItemActionReporter.reportVideoComplete(item, channelId);
                }
                break;
            }
            case R.id.likeview: {
                // Passes false for isNeedHideUnlike, whereas reportLikeAction passes true.
                setLikeChecked(false);
                break;
            }
            case R.id.bar_dislike:{
                //通知不喜欢
                if (likeClickCallback != null) {
                    likeClickCallback.onDislike((View) dislikeIcon);
                }
                //新增打点
                ElementAreaReport.create().setArea("list_article").withParams(BossCommonParams.dislikeParams()).setAction(BossCommentParams.buildAction("dislike", item.getId())).send();
                break;
            }
            default:
                break;
        }
    }

    protected void setLikeChecked(boolean isNeedHideUnlike) {
        likeView.toggleLike(isNeedHideUnlike);
    }
    /**
     * 外部控制点赞状态
     */
    public void reportLikeAction(boolean isDetail) {
        // Requires setData first. If the stored interest for this id is already 1, nothing is
        // toggled or reported. Otherwise the like is set and reported under "article" for detail
        // pages or "list_article" for lists.
        String id = item.getId();
        boolean interest = InterestReportPrefs.getInterest(id) == 1;
        if (!interest) {
            setLikeChecked(true);

            String areaType = isDetail ? "article" : "list_article";
            ElementAreaReport.create().setArea(areaType).withParams(BossCommonParams.likeParams()).setElement(ElementInfoBuilder.buildElementInfo(item)).send();
        }
    }

    /**
     * 设置不喜欢的是否展示
     */
    public VideoFunctionBar setDislikeVisible(boolean visible) {
        // true hides the dislike icon, and false shows it only while the function is enabled.
        updateDislikeVisibility(visible);
        return this;
    }

    /**
     * A true argument always hides the icon. False shows it only while functionEnabled is true;
     * when disabled, the current visibility is left unchanged, so a hidden icon stays hidden.
     */
    private void updateDislikeVisibility(boolean isFullScreen) {
        if (dislikeIcon != null) {
            if(isFullScreen){
                dislikeIcon.setVisibility(View.GONE);
            }else{
                if(!isFunctionEnabled()){
                    //不需要展示
                }else{
                    dislikeIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isFunctionEnabled() {
        return functionEnabled;
    }

    /**
     * 设置是否支持展示
     */
    public VideoFunctionBar setFunctionEnabled(boolean isEnable) {
        // Only read on the next dislike visibility update, so it does not change the icon by
        // itself.
        this.functionEnabled = isEnable;
        return this;
    }


}
