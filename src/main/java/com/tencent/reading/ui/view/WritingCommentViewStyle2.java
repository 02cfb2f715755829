/*
 * Keeps the extra share button's state in three places: its view tag holds the share type code set
 * by bindShareIcon, usualShareShown records whether binding succeeded, and guideView is created
 * once for the bubble. initSimpleBar runs the base setup, marks the button shown and binds it.
 * updateShareIcon then shows and enables the button only for shareable items, and only while
 * usualShareShown is still true. playShareAnimation reads the tag, swaps the icon with a scale-out
 * then scale-in pair and calls showShareGuide. showShareGuide picks either the item's own
 * share-count tip or a guide that repeats after a configured number of days.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mrcard.view.MediaFocusGuidePopup;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;

/**
 * Comment bar variant with a second "usual" share button. Its icon follows
 * ShareHelper.getShareType(), and a share guide bubble can be shown above it.
 */
public class WritingCommentViewStyle2 extends WritingCommentView {

    protected IconFont usualShareIcon;
    protected FrameLayout usualShareLayout;
    private DefaultGuideView guideView;
    /**
     * Set true by initSimpleBar and cleared when binding the icon fails; while it is false,
     * updateShareIcon keeps the button hidden.
     */
    private boolean usualShareShown;

    public WritingCommentViewStyle2(Context context) {
        super(context);
    }

    public WritingCommentViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WritingCommentViewStyle2(Context context, boolean isLinkItem) {
        super(context, isLinkItem);
    }

    @Override
    protected void initSimpleBar(Context context) {
        super.initSimpleBar(context);
        // Reset before binding so that a failed bind in bindUsualShareIcon can turn it off again.
        usualShareShown = true;
        bindUsualShareIcon();
        // Created only once, so repeated initSimpleBar calls reuse the same guide view.
        if (guideView == null) {
            guideView = new DefaultGuideView(context, R.layout.detail_bottom_share_guide);
        }
    }

    @Override
    protected void inflateSimpleLayout() {
        // Inflated with this view as parent and attached to it, so the findViewById calls below
        // search the new layout.
        LayoutInflater.from(context).inflate(R.layout.view_writing_comment_simple_bar_style2, this, true);
        penIcon = (IconFont) findViewById(R.id.pen);
        commentNumView = (TextView) findViewById(R.id.commentNum);
        sofaIcon = (IconFont) findViewById(R.id.sofa);
        commentIcon = (IconFont) findViewById(R.id.comment);
        originalNewsIcon = (IconFont) findViewById(R.id.originalNews);
        inputBtn = (TextView) findViewById(R.id.btn_input);
        shareLayout = (FrameLayout) findViewById(R.id.writing_comment_share_layout);
        shareLayout.setEnabled(false);

        favorLayout = (FrameLayout) findViewById(R.id.favor_layout);
        favorView = (LottieAnimationView) findViewById(R.id.favor);
        shareIcon = (IconFont) findViewById(R.id.writing_comment_share);

        gotoCommentWrapper = (RelativeLayout) findViewById(R.id.goto_comment_wrapper);
        usualShareLayout = (FrameLayout) findViewById(R.id.writing_comment_share_usual_layout);
        // Starts disabled until updateShareIcon enables it for a shareable item, or until
        // refreshShareIcon enables it.
        usualShareLayout.setEnabled(false);
        usualShareIcon = (IconFont) findViewById(R.id.writing_comment_share_usual);

        // Grows the touch area of the favor icon and of both share icons by 10dp on every side.
        int padding = DisplayUtils.dp2px(10);
        ViewUtils.expandTouchArea(favorView, padding, padding, padding, padding);
        ViewUtils.expandTouchArea(shareIcon, padding, padding, padding, padding);
        ViewUtils.expandTouchArea(usualShareIcon, padding, padding, padding, padding);
        // Must run after usualShareLayout is found, because the bindListeners override sets its
        // click listener.
        bindListeners();

        defaultInputHint = ChannelItemUtils.getCommentDisabledHint();
    }

    public void bindUsualShareIcon() {
        // A false result (null views or a negative share type) hides the button and clears
        // usualShareShown; a success leaves the flag as it was.
        if (!bindShareIcon(usualShareIcon, usualShareLayout)) {
            if (usualShareLayout != null) {
                usualShareShown = false;
                usualShareLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * Rebinds the icon through the base class overload with a stored type code; only when that
     * returns false is the button hidden and usualShareShown cleared.
     */
    private void hideUsualShareFor(int savedType) {
        if (!super.bindShareIcon(savedType, usualShareIcon, usualShareLayout)) {
            if (usualShareLayout != null) {
                usualShareShown = false;
                usualShareLayout.setVisibility(GONE);
            }
        }
    }

    public void startColorChange(ViewGroup parent) {
        playShareAnimation(parent);
    }

    public void playShareAnimation(ViewGroup parent) {
        if (usualShareLayout != null && usualShareLayout.getVisibility() == View.VISIBLE) {
            // The tag is the type code stored by bindShareIcon; a missing or non-Integer tag
            // leaves -1, and the method returns without animating.
            int savedType = -1;
            if (usualShareLayout.getTag() instanceof Integer) {
                savedType = (Integer) usualShareLayout.getTag();
            }

            if (savedType < 0) {
                return;
            }

            // When remote config disables icon coloring, the guide bubble is shown without the
            // icon swap.
            if (RemoteConfigHelper.getInstance().getRemoteConfig().disableShareIconColor()) {
                showShareGuide(savedType, parent);
                return;
            }

            // Shrinks the icon from 1.4x to 0 around its center over 240 ms.
            ScaleAnimation hiding = new ScaleAnimation(1.4f, 0, 1.4f, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            hiding.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
            hiding.setDuration(240);

            // Grows the icon from 0 to full size around its center over 240 ms, using
            // MediaFocusGuidePopup's elastic interpolator.
            final ScaleAnimation showing = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            showing.setInterpolator(new MediaFocusGuidePopup.ElasticInterpolator(0.4f));
            showing.setDuration(240);

            // A final copy so the listener below can capture the type code.
            final int savedType2 = savedType;
            hiding.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The icon stays invisible while it is rebound for the saved type; the showing
                    // animation's start callback makes it visible again.
                    usualShareIcon.setVisibility(INVISIBLE);
                    hideUsualShareFor(savedType2);
                    usualShareIcon.startAnimation(showing);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            showing.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    usualShareIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            usualShareIcon.startAnimation(hiding);
            // The guide starts together with the hiding animation, not after the swap finishes.
            showShareGuide(savedType, parent);
        }
    }

    private void showShareGuide(int shareId, ViewGroup parent) {
        // No new guide is shown while one is already showing.
        if (guideView != null && !guideView.isGuideShowing()) {
            RemoteConfigV2 config = null;
            Item it = item;
            boolean hasBubbleTips = it != null && !TextUtils.isEmpty(it.bottomShareNumTips);
            // The item's own bubble text takes priority; the periodic guide is used only when that
            // text is missing and isShareGuideDue allows it.
            boolean showBubbleGuide = !hasBubbleTips && isShareGuideDue();
            if (!hasBubbleTips && !showBubbleGuide) {
                //没内容
                return;
            }
            TextView textView = (TextView) guideView.getContentView().findViewById(R.id.share_guide_txt);
            String text = "";

            if (hasBubbleTips) {
                text = it.bottomShareNumTips;
            } else {
                text = getShareGuideText(shareId);
            }

            textView.setText(text);
            Rect anchor = new Rect();
            usualShareLayout.getGlobalVisibleRect(anchor);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // The right margin lines up the text's right edge with the button's: a screen width of
            // 1080 and an anchor right edge of 1000 give a margin of 80.
            layoutParams.rightMargin = DisplayUtils.getScreenWidth() - anchor.right;
            guideView.dismissWithAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_fast));
            config = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (config != null) {
                if (hasBubbleTips) {
                    // Only the item's bubble tip gets an auto-dismiss delay; bannerDisplayTime is
                    // read as seconds, so "5" becomes 5000 ms.
                    guideView.setDismissAfterDelay(StringUtils.parseInt(config.getBottomShareConfig().bannerDisplayTime) * 1000);
                }
            }
            guideView.showAtPositionAnimated(parent, anchor, false,
                    new DefaultGuideView.PositionProvider() {
                        @Override
                        public Pair<Integer, Integer> computePosition(Rect anchor, int contentWidth, int contentHeight) {
                            // Right-aligns the bubble, clamped to 0 when it is wider than the
                            // screen, and places it 4dp above the anchor: screen 1080, content
                            // 400x120, anchor top 1800 and 4dp as 12px give (680, 1668).
                            int x = Math.max(DisplayUtils.getScreenWidth() - contentWidth, 0);
                            int y = anchor.top - contentHeight - DisplayUtils.dp2px(4);
                            // For an ImmersiveActivity not in immersive mode, the status bar
                            // height is also taken off y, e.g. 1668 - 72 = 1596.
                            if ((context instanceof ImmersiveUtils.ImmersiveActivity) && !ImmersiveUtils.isImmersiveMode((ImmersiveUtils.ImmersiveActivity) context)) {
                                y -= DisplayUtils.getStatusBarHeight(context);
                            }
                            return new Pair<Integer, Integer>(x, y);
                        }
                    },
                    AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_fast),
                    true);

            // The periodic guide records its show time for isShareGuideDue; the item bubble
            // instead reports a share_num_box exposure in the bottom_bar area.
            if (showBubbleGuide) {
                SharedPrefsHelper.setShareGuideShowTime(System.currentTimeMillis());
            } else {
                AreaElementReport.create().setPageArea("bottom_bar")
                        .setElement(BossCommentParams.createElement("share_num_box", ""))
                        .report();
            }
        }
    }

    private boolean isShareGuideDue() {
        long lastDisplay = SharedPrefsHelper.getShareGuideShowTime();

        // A stored time of 0 means the guide was never shown, so it is due at once.
        if (lastDisplay == 0) { //若用户未展现过，展现气泡提示
            return true;
        }

        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();

        // Used only when getRemoteConfig returns null; otherwise the configured interval replaces
        // it.
        long guideShowInterval = 30; //30 days
        if (config != null) {
            guideShowInterval = config.getBottomShareConfig().bottomToolGuideShowInterval;
        }

        // Days are converted to milliseconds in long arithmetic, so 30 days is 2,592,000,000 ms
        // and a guide last shown 31 days ago is due.
        return System.currentTimeMillis() - lastDisplay >= guideShowInterval * 24 * 3600 * 1000L;
    }

    private String getShareGuideText(int guideType) {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A non-empty configured prefix replaces the built-in one; in both cases the share target
        // name for the type code is appended.
        if (config != null && !StringUtils.isEmpty((CharSequence) config.getBottomShareConfig().bottomShareGuideShowWord)) {
            return config.getBottomShareConfig().bottomShareGuideShowWord + ShareHelper.getShareTargetName(guideType);
        }

        return "分享文章到" + ShareHelper.getShareTargetName(guideType);
    }

    @Override
    public void setShareOnClickListener(OnClickListener listener) {
        super.setShareOnClickListener(listener);
        // The same listener serves both the regular and the usual share button.
        usualShareLayout.setOnClickListener(listener);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Gives the usual share button the base class's clickListener.
        usualShareLayout.setOnClickListener(clickListener);

    }

    @Override
    public void updateShareIcon() {
        super.updateShareIcon();
        // The button is visible and enabled only when the item is shareable and the last bind
        // succeeded; otherwise it is gone and disabled.
        if (ItemUtils.isShareable(item) && usualShareShown) {
            usualShareLayout.setVisibility(VISIBLE);
            usualShareLayout.setEnabled(true);
        } else {
            usualShareLayout.setVisibility(GONE);
            usualShareLayout.setEnabled(false);
        }
    }

    @Override
    public void refreshShareIcon() {
        updateShareIcon();
        // Ends with the button enabled, whatever visibility updateShareIcon chose.
        usualShareLayout.setEnabled(true);
    }

    @Override
    public void updateViewState() {
        super.updateViewState();
        if (inputBtn != null) {
            // Zero comments shows the sofa hint and a positive count shows the style2 hint; a
            // negative count leaves the current text.
            if (commentNum == 0) {
                inputBtn.setText(R.string.writing_hint_style_sofa);
            } else if (commentNum > 0) {
                inputBtn.setText(R.string.writing_hint_style2);
            }
        }
    }

    public boolean bindShareIcon(IconFont icon, View rootView) {
        if (icon != null && rootView != null) {
            int type = ShareHelper.getShareType();
            // A negative type binds nothing and returns false, as do null views.
            if (type < 0) {
                return false;
            }

            // Stores the type code for playShareAnimation, which reads it back from the tag.
            rootView.setTag(type);

            String iconChar = ShareHelper.getString(R.string.icon_wechat); //微信图标
            // Codes without a branch below keep the default glyph chosen above.
            if (5 == type) {
                iconChar = ShareHelper.getString(R.string.icon_qq); //qq
            } else if (1 == type) {
                iconChar = ShareHelper.getString(R.string.icon_qzonelinear81); //Qzone
            } else if (0 == type) {
                iconChar = ShareHelper.getString(R.string.icon_weibolinear81);   //微博
            } else if (4 == type) {
                iconChar = ShareHelper.getString(R.string.icon_friendscircle);   //朋友圈
            } else if (8 == type) {
                iconChar = ShareHelper.getString(R.string.icon_kbrtx);
            }
            // Uses the same glyph for both icon states, in the bar's normal button color.
            icon.setIconCodeAndColor(iconChar, iconChar, ShareHelper.getColor(R.color.writing_comment_bar_btn_normal));
            return true;
        }
        return false;
    }

    @Override
    public void updateStyle() {
        super.updateStyle();
        // In black mode the usual share icon also gets the black button color.
        if (isBlack && usualShareIcon != null) {
            setIconColor(usualShareIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
        }
    }
}
