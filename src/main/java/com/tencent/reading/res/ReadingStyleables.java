package com.tencent.reading.res;

import com.tencent.readingplus.R;

/**
 * The attribute sets of the app's custom views, as declared in core_attrs.xml. Each view reads its
 * attributes by index, in the order they are declared there.
 */
public class ReadingStyleables {
    public static final int[] VideoFunctionBar = R.styleable.VideoFunctionBar;
    public static final int[] PullToRefreshFrameLayout = R.styleable.PullToRefreshFrameLayout;
    public static final int[] HeadNameIconView = R.styleable.HeadNameIconView;
    public static final int[] HeadIconView = R.styleable.HeadIconView;
    public static final int[] IndicatorView = R.styleable.IndicatorView;
    public static final int[] RcmTagFeedbackView = R.styleable.RcmTagFeedbackView;
    public static final int[] ThreeImageView = R.styleable.ThreeImageView;
    public static final int[] LottieWithNumView = R.styleable.LottieWithNumView;
    public static final int[] CustomCommentStateView = R.styleable.CustomCommentStateView;
    public static final int[] MineTabHeaderTipView = R.styleable.MineTabHeaderTipView;
    public static final int[] ChannelCommentView = R.styleable.ChannelCommentView;
    public static final int[] VideoChannelLikeView = R.styleable.VideoChannelLikeView;
    public static final int[] NetTipsBar = R.styleable.NetTipsBar;
    public static final int[] PullToRefreshRecyclerLayout = R.styleable.PullToRefreshRecyclerLayout;
    public static final int[] CommonChannelLikeView = R.styleable.CommonChannelLikeView;
    public static final int[] ItemGifView = R.styleable.ItemGifView;
    public static final int[] WritingCommentBar = R.styleable.WritingCommentBar;
    public static final int[] SubscribeImageAndBgView = R.styleable.SubscribeImageAndBgView;
}
