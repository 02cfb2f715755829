/*
 * A like button for one feed item in one channel, pairing a Lottie animation with a formatted like
 * count. bindItem stores the item and channel id and draws the saved like state at once.
 * toggleLike reports the action, hands the click to ChannelItemUtils, then reads the saved
 * interest state again to drive the animation and move the count by one. Both paths end in
 * updateLikeState, which clamps the count, writes it back to the item, and either shows the number
 * or passes the zero case to hideCountView. toggleLike does nothing until bindItem has stored a
 * valid item.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import rx.functions.Action1;

/**
 * 通用的点赞View
 */
public class CommonChannelLikeView extends RelativeLayout {
    protected TextView likeCountTv;
    private LottieAnimationView likeLottieView;
    private Item item;
    private int layoutResId;
    private String channelId;
    /**
     * Read from styled attribute index 0. When it is non-empty, hideCountView leaves the count
     * view as it is instead of hiding it, and toggleLike passes it on to handleLikeClickFull.
     */
    private String emptyText;
    /**
     * Optional hook for the zero-count case. When it is set, it is used instead of the emptyText
     * rule.
     */
    private Action1<TextView> defaultAction;

    public CommonChannelLikeView(Context context) {
        this(context, null);
    }

    public CommonChannelLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonChannelLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ReadingStyleables.CommonChannelLikeView);

        // Attribute index 1 picks the layout to inflate and falls back to
        // view_channel_like_common. It has to be read before initViews, which inflates it.
        layoutResId = typedArray.getResourceId(1, R.layout.view_channel_like_common);
        emptyText = typedArray.getString(0);

        typedArray.recycle();

        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), layoutResId, this);

        likeLottieView = findViewById(R.id.bar_like_icon);
        likeCountTv = findViewById(R.id.bar_like_num);
        NumberTypefaceHelper.applyNumberFont(likeCountTv);
    }

    public void bindItem(Item item, String channelId) {
        // Needs both an item and a non-empty channel id. Otherwise the previous binding and
        // display stay as they were.
        if (item == null || TextUtils.isEmpty(channelId)) {
            return;
        }

        this.item = item;
        this.channelId = channelId;
        // A bind is immediate and not interactive: the animation jumps to its end frame and the
        // count is not shifted.
        updateLikeState(likeCountTv, likeLottieView, item, this.channelId, true, false);
    }

    private void updateLikeState(TextView likeCountTv, LottieAnimationView lottieView, Item item, String channelId, boolean immediately, boolean interactiveEvent) {
        if (item == null) {
            return;
        }

        // Only on the non-interactive (bind) path is the keyed VideoLikeHelper asked to play on
        // the view. toggleLike starts or cancels the animation itself.
        if (!interactiveEvent) {
            VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(item, likeLottieView, "detail");
        }

        // 喜欢状态(1为喜欢)
        int interestState = InterestReportPrefs.getInterestState(item.getId());
        boolean likeState = (interestState == 1);
        // Example: the stored count is 10. A toggle that leaves the item liked gives 11; one that
        // leaves it unliked gives 9. A bind keeps 10.
        int likeCount = ChannelItemUtils.getLikeNumber(item, channelId, false);

        // The count text and the write-back to the item only happen when a Lottie view is present.
        if (lottieView != null) {
            if (likeState) {
                if (interactiveEvent) {
                    likeCount++;
                }

                // Only immediate updates snap the progress. Otherwise the animation toggleLike
                // just started would be cut short.
                if (immediately) {
                    lottieView.setProgress(1);
                }
            } else {
                if (interactiveEvent) {
                    likeCount--;
                }

                if (immediately) {
                    lottieView.setProgress(0);
                }
            }

            // A liked item never shows zero: liked with a count of 0 displays 1.
            if (likeState && (likeCount == 0)) {
                likeCount++;
            }

            // An unlike from 0 gives -1. It is clamped to 0 and then handled by hideCountView.
            if (likeCount <= 0) {
                likeCount = 0;

                hideCountView();
            } else {
                likeCountTv.setVisibility(VISIBLE);
                likeCountTv.setText(StringUtils.formatCount(likeCount));
            }

            // The adjusted count is stored back on the item as a string, so later reads of the
            // item see the shown value.
            item.setLikeCount(String.valueOf(likeCount));
        }
    }

    private void hideCountView() {
        // The caller's action takes priority. Without one, the view is hidden only when no empty
        // text was configured; otherwise its visibility and text are left alone.
        if (defaultAction != null) {
            defaultAction.call(likeCountTv);
        } else {
            if (TextUtils.isEmpty(emptyText)) {
                likeCountTv.setVisibility(GONE);
            }
        }
    }

    public void toggleLike() {
        // Requires the item stored by an earlier bindItem that passes ItemUtils.isItemValid.
        if (!ItemUtils.isItemValid(item)) {
            return;
        }

        ItemActionReporter.report(item, channelId);
        ChannelItemUtils.handleLikeClickFull(getContext(), item, channelId, emptyText, false, false);

        // The state is read after handleLikeClickFull, so the animation and the count follow
        // whatever state that call leaves.
        int interestState = InterestReportPrefs.getInterestState(item.getId());
        boolean likeState = (interestState == 1);

        if (likeState) {
            // Liking plays the animation. Unliking cancels it and resets it to the start frame.
            likeLottieView.playAnimation();
        } else {
            likeLottieView.cancelAnimation();
            likeLottieView.setProgress(0);
        }

        updateLikeState(likeCountTv, likeLottieView, item, channelId, false, true);
    }

    public void setDefaultAction(Action1<TextView> defaultAction) {
        this.defaultAction = defaultAction;
    }

    public LottieAnimationView getLikeLottieView() {
        return likeLottieView;
    }

    public TextView getLikeCountTv() {
        return likeCountTv;
    }
}
