/*
 * Like button widget with a Lottie icon and a count. setItem stores the item and channel that
 * toggleLike acts on. setLikeLayout and setUpCount render from the like state stored in
 * InterestReportPrefs (1 means liked) and the count from ChannelItemUtils. toggleLike passes the
 * click to ChannelItemUtils, reads the new state back, updates the icon, callback and count, and
 * may then send an area report. defaultAction lets callers restyle the count when it falls to
 * zero.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;

import rx.functions.Action1;

public class VideoChannelLikeView extends RelativeLayout {
    // 点赞count数
    protected TextView likeCountTv;
    // 点赞有打底特效的按钮
    private LottieAnimationView likeLottieView;
    private int layoutRes = R.layout.view_channel_like;
    private boolean expressionEnabled = true;

    private VideoLikeCallback likeClickCallback;
    private Item item;
    private String channelId;
    private boolean needAutoReport = true;

    public VideoChannelLikeView(Context context) {
        this(context, null);
    }

    public VideoChannelLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChannelLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is read from attribute index 0 before initView inflates it. Without the
        // attribute, the default like layout is used.
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                ReadingStyleables.VideoChannelLikeView);
        // 下标0为布局
        layoutRes = array.getResourceId(0, R.layout.view_channel_like);
        array.recycle();
        initView();
    }

    private void initView() {
        inflate(getContext(), layoutRes, this);
        likeLottieView = (LottieAnimationView) findViewById(R.id.bar_like_icon);
        likeCountTv = (TextView) findViewById(R.id.bar_like_num);
        NumberTypefaceHelper.applyNumberFont(likeCountTv);
    }

    public void setItem(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
    }

    /**
     * 外部关闭表态功能
     */
    public VideoChannelLikeView setExpressionEnabled(boolean enabled) {
        this.expressionEnabled = enabled;
        return this;
    }

    public void setLikeLayout(Item item, boolean hasData, boolean easterEgg) {
        // With hasData set, item must be non-null, because its channel id is read below. Without
        // data, both icon and count are removed from the layout.
        if (hasData) {
            likeLottieView.setVisibility(VISIBLE);
            likeCountTv.setVisibility(VISIBLE);
            boolean likeEnable = ItemUtils.isLikeEnabled(item);
            ItemUtils.setupLikeIcon(likeLottieView, likeEnable, easterEgg);
            if (likeEnable) {
                // The like animation is only set up when likes are enabled for the item.
                VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(item, likeLottieView);
            }
            // The count here uses the item's own channel id, not the one stored by setItem.
            setUpCount(likeCountTv, likeLottieView, item, item.getChlid(),true, false);
        } else {
            likeLottieView.setVisibility(GONE);
            likeCountTv.setVisibility(GONE);
        }
    }

    public void setUpCount(Item item, String channelId) {
        setUpCount(likeCountTv, likeLottieView, item, channelId,true, false);
    }

    /**
     * 更新点赞数量
     *
     * @param likeCount      点赞TextView
     * @param likeLottieIcon 有打底水波纹的点赞按钮
     * @param item           feed item
     * @param channelId      频道id
     * @param anim           是否按点赞状态设置按钮进度
     * @param userChoice     是否由用户点击触发，是则数量随点赞状态加减一
     */
    public void setUpCount(TextView likeCount, LottieAnimationView likeLottieIcon, Item item, String channelId,
                            boolean anim, boolean userChoice) {
        if (null == item) {
            return;
        }

        // Like state 1 means liked; any other stored value is treated as not liked.
        boolean isLiked = InterestReportPrefs.getLikeState(item.getId()) == 1;
        int number = ChannelItemUtils.getLikeNumber(item, channelId, false);
        // With a null icon, nothing is updated, including the count text and the item's stored
        // like count.
        if (null != likeLottieIcon) {
            if (isLiked) {
                // A user click has already flipped the state, so the base count moves with it: 5
                // becomes 6 after liking, or 4 after unliking.
                if (userChoice) { // 值+1
                    number += 1;
                }
                if (anim) {
                    likeLottieIcon.setProgress(1);
                }
            } else {
                if (userChoice) { // 值-1
                    number -= 1;
                }
                if (anim) {
                    likeLottieIcon.setProgress(0);
                }
            }
            // A liked item never shows 0. For example, a base count of 0 that is liked without a
            // user click is shown as 1.
            if (isLiked && (number == 0)) {
                number += 1;
            }
            // Zero and negative counts are clamped to 0, and the text is left unchanged; any
            // restyling is left to callDefaultAction.
            if (number <= 0) {
                number = 0;
                callDefaultAction();
            } else {
                likeCount.setVisibility(View.VISIBLE);
                likeCount.setText(StringUtils.formatCount(number));
            }
            // The adjusted count is written back to the item as a string, so the item carries the
            // displayed value.
            item.setLikeCount(String.valueOf(number));
        }
    }

    /**
     * 当数字为0时，是否做一些默认自定义控件变化
     */
    protected void callDefaultAction() {
        //如果需要可自己实现
        if (defaultAction != null) {
            // The count TextView is handed to the caller's action; with no action set, nothing
            // happens at zero.
            defaultAction.call(likeCountTv);
        }
    }

    public void toggleLike(boolean needAnim) {
        if (!ItemUtils.isLikeEnabled(item)) { // 不支持赞
            return;
        }

        // The read is reported before the like is handled, using the channel id stored by setItem.
        ItemActionReporter.reportRead(item, channelId);
        ChannelItemUtils.handleLikeClickFull(getContext(), item, channelId, getLikeWording(item),false,false);
        // The state is read after handleLikeClickFull has run, so it reflects the toggled value.
        boolean isIconLiked = InterestReportPrefs.getLikeState(item.getId()) == 1;

        if (isIconLiked) {
            // With needAnim, the icon jumps to its final frame instead of playing; without it, the
            // full animation plays.
            if (needAnim) {
                likeLottieView.cancelAnimation();
                likeLottieView.setProgress(1.0f);
            } else {
                likeLottieView.playAnimation();
            }
            if (likeClickCallback != null) {
                likeClickCallback.onLike();
            }
        } else {
            // Unliking always stops any running animation and resets the icon to its first frame.
            likeLottieView.cancelAnimation();
            likeLottieView.setProgress(0);
            if (likeClickCallback != null) {
                likeClickCallback.onUnlike();
            }
        }

        // userChoice is true, so the count moves by one from the item's stored count. anim is
        // false because the icon progress was already set above.
        setUpCount(likeCountTv, likeLottieView,item, item.getChlid(),false, true);
        // With needAnim, the method returns here and no area report is sent.
        if (needAnim) {
            return;
        }

        if(needAutoReport) {
            // Action "1" is sent for a like and "2" for an unlike, both with is_fullscreen "2".
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.ofAction(isIconLiked ? "1" : "2"))
                    .setElement(ElementInfoBuilder.build(item))
                    .withParam("is_fullscreen", "2")
                    .send();
        }
    }

    public void setNeedAutoReport(boolean needAutoReport) {
        this.needAutoReport = needAutoReport;
    }

    protected String getLikeWording(Item item) {
        // With expression disabled, the wording passed to the click handler is an empty string.
        return expressionEnabled ? Application.getInstance().getResources().getString(R.string.detail_expression_wording_video) : "";
    }

    public void setOnLikeClickCallback(VideoLikeCallback callback) {
        likeClickCallback = callback;
    }

    public void setImmersiveViewColor(int color, int backgroundColor) {
        likeCountTv.setTextColor(color);
        likeCountTv.setBackgroundColor(backgroundColor);
    }

    public LottieAnimationView getLikeLottieView() {
        return likeLottieView;
    }

    public TextView getLikeCountTv() {
        return likeCountTv;
    }

    private Action1<TextView> defaultAction;

    public void setDefaultAction(Action1<TextView> action) {
        this.defaultAction= action;
    }

}
