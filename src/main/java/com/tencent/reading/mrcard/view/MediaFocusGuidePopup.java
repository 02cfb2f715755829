/*
 * A popup that appears above an anchor view, shows a media's head icon, then grows a panel with a
 * title and either a subscribe button or a comment entry, chosen by an integer type (0, 1 or 2).
 * show checks that the activity is alive and that actions.shouldSkip allows the item, then binds
 * it, opens the window and stores the show time. Display runs as a chain: showAtLocation starts
 * the head scale animation, its end starts the panel expand, and that end reveals the buttons and
 * calls actions.onShown, which by default starts a three-second auto-dismiss timer. A subscribe
 * click toggles the media's subscription through RssMediaManager and keeps the button disabled
 * until the Rx stream ends. Exposure and click events are reported with a position derived from
 * type.
 */
package com.tencent.reading.mrcard.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Properties;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class MediaFocusGuidePopup extends PopupWindow {

    /**
     * Resolved once when the class loads, so the Application instance must exist before this class
     * is first used; the same holds for the sizes below.
     */
    private static final String SHARE_TITLE = Application.getInstance().getString(R.string.rss_bundle_after_share_title);

    private static final String FAVOR_TITLE = Application.getInstance().getString(R.string.rss_bunble_after_favor_title);

    /**
     * POPUP_WIDTH and SUB_BUTTON_SIZE are the final width and height that animateExpand grows
     * bundleView to, starting from 0x0.
     */
    private static final int POPUP_WIDTH = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp272);
    private static final int SUB_BUTTON_SIZE = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp62);

    /**
     * The window's top is placed this many pixels above the anchor's top on screen.
     */
    protected static final int ICON_SIZE = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp70);
    private static final int HEAD_ICON_SIZE = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp50);
    private static final int MARGIN_SMALL = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp5);

    private HeadIconView headIcon;
    protected View bundleLayout;
    private View bundleView;
    private TextView bundleTitle;
    private SubscribeImageAndBgView subscribeButton;
    private TextView writeComment;

    private RssCatListItem item;
    private int type;
    private String[] sofaMediaTips;
    private String[] sofaNoneMediaTips;
    Random random = new Random();

    /**
     * Set by the first dismiss so that a second call (timer finish plus an explicit cancel) does
     * nothing; cleared on each showAtLocation.
     */
    private boolean dismissed = false;

    /**
     * Runs 3000 ms in total; ticks every 15 ms are ignored and only the finish matters. The
     * default actions start it once the panel has fully expanded.
     */
    private CountDownTimer dismissTimer = new CountDownTimer(3000, 15) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            MediaFocusGuidePopup.this.dismiss();
        }
    };

    /**
     * Default behaviour, replaceable with setActions. bind and updateButtons read the listeners at
     * bind time, so a replacement must be set before show for its listeners to be used.
     */
    protected GuideActions actions = new GuideActions() {
        @Override
        public boolean shouldSkip(RssCatListItem item) {
            return item == null || !canShowFor(item.getRealMediaId());
        }

        @Override
        public View.OnClickListener getContentClickListener() {
            return new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onSubscribeClick();
                }
            };
        }

        @Override
        public void onShown() {
            dismissTimer.start();
        }

        @Override
        public View.OnClickListener getRootClickListener() {
            return null;
        }
    };

    private Context context;

    public MediaFocusGuidePopup(Context context) {
        this.context = context;
        // getLayoutId and initViews are overridable and are called here, during construction, so
        // subclass overrides run before the subclass constructor body.
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        initViews(contentView);
        // The window takes no focus and is not closed by outside touches; it closes only through
        // dismissTimer, dismiss or cancelAndDismiss.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(context.getResources().getDrawable(qb.weapp.R.color.transparent));
        setAnimationStyle(R.style.detail_mrc_popupwindow_anim);
        loadTips();
    }

    public void setBundleBackground(Drawable d) {
        if (bundleLayout != null) {
            bundleLayout.setBackground(d);
        }
    }

    protected void initViews(View view) {
        headIcon = (HeadIconView) view.findViewById(R.id.user_head_view);
        LinearLayout.LayoutParams headIconParam = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
        // Centers the head icon, the small gap and the panel as one row. Example at a density of 3
        // on a 1080 px screen: (1080 - 816 - 150 - 15) / 2 = 49 px.
        headIconParam.leftMargin = (DisplayUtils.getScreenWidth() - POPUP_WIDTH - HEAD_ICON_SIZE - MARGIN_SMALL) / 2;

        bundleLayout = view.findViewById(R.id.rss_bundle_layout);
        bundleView = view.findViewById(R.id.rss_bundle_view);
        bundleTitle = (TextView) view.findViewById(R.id.rss_bunble_title);
        subscribeButton = (SubscribeImageAndBgView) view.findViewById(R.id.rss_bundle_sub_button);
        writeComment = (TextView) view.findViewById(R.id.write_comment);
    }

    public void show(View anchor, RssCatListItem newItem, int type) {
        if (isActivityGone()) {
            return;
        }

        // With the default actions this skips a null item, an item whose media is already
        // subscribed, or one already shown today.
        if (actions.shouldSkip(newItem)) {
            return;
        }

        bind(newItem, type);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // x is 0 because the width is MATCH_PARENT. Example: an anchor top at 900 px with
        // ICON_SIZE 210 puts the popup top at 690.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - ICON_SIZE);
        // Recorded after showing. isInReadHistory reads this value, so the same media is not
        // offered again on the same day.
        markShown(newItem);
    }

    private boolean isActivityGone() {
        // Non-Activity contexts never count as gone. isDestroyed exists only from API 17, so older
        // devices check isFinishing alone.
        return this.context instanceof Activity &&
                (((Activity) this.context).isFinishing() ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                                ((Activity) this.context).isDestroyed());
    }

    protected void markShown(RssCatListItem item) {
        if (item != null) {
            SharedPrefsHelper.saveShownTime(item.getRealMediaId(), System.currentTimeMillis());
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Re-arms dismiss for a popup instance that is being shown again.
        dismissed = false;
        super.showAtLocation(parent, gravity, x, y);

        animateHeadIn();
        reportEvent("boss_subscribe_button_exposure");
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean canShowFor(String mediaId) {
        if (RssMediaManager.getInstance().isSubscribed(mediaId)) {
            return false;
        }
        if (isInReadHistory(mediaId)) {
            return false;
        }
        return true;
    }

    /**
     * Despite the name, it is true when the stored show time for this media falls on today
     * according to DateFormatUtils.isToday.
     */
    private boolean isInReadHistory(String mediaId) {
        long lastShown = SharedPrefsHelper.getShownTime(mediaId);
        return DateFormatUtils.isToday(lastShown);
    }


    protected void bind(RssCatListItem item, int type) {
        this.item = item;
        this.type = type;

        // A null item hides the head as INVISIBLE and keeps its space; an item with an empty icon
        // removes the head as GONE.
        if (this.item != null) {
            // 头像
            String icon = this.item.getIcon();
            if (!StringUtils.isEmpty((CharSequence) icon)) {
                headIcon.setUrlInfo(
                        HeadIconUrlBuilder.of(this.item.getIcon())
                                .setDefaultIcon(R.drawable.default_icon_head_round)
                                .setVipLevel(this.item.getVipLevel())
                                .build());
                headIcon.setVisibility(View.VISIBLE);
            } else {
                headIcon.setVisibility(View.GONE);
            }
        } else {
            headIcon.setVisibility(View.INVISIBLE);
        }

        // getTitle and updateButtons read the item and type fields, so those fields must be
        // assigned first, as above.
        bundleTitle.setText(getTitle());
        updateButtons(type);
    }

    protected void updateButtons(int type) {
        // Both controls start hidden. The end of animateExpand reveals the one that matches the
        // type.
        subscribeButton.setVisibility(View.GONE);
        writeComment.setVisibility(View.GONE);

        if (isSofaType(type)) {
            writeComment.setOnClickListener(actions.getContentClickListener());
        } else {
            int itemIndex = RssMediaManager.getInstance().getItemIndex(item);
            // Any nonzero index counts as subscribed, and that index is passed to the button for
            // its display.
            subscribeButton.setSubscribedState(itemIndex != 0, itemIndex, false);
            subscribeButton.setSubscribeClickListener(actions.getContentClickListener());
        }
    }

    private void loadTips() {
        // The null checks make each array fetch from remote config at most once per instance.
        if (sofaMediaTips == null) {
            sofaMediaTips = RemoteConfigHelper.getInstance().getRemoteConfig().getSofaMediaTips();
        }
        if (sofaNoneMediaTips == null) {
            sofaNoneMediaTips = RemoteConfigHelper.getInstance().getRemoteConfig().getSofaNoneMediaTips();
        }
    }

    private String getTitle() {
        // 0 and 1 use the fixed share and favor titles, 2 picks a random tip, and any other value
        // shows an empty title.
        switch (type) {
            case 0:
                return SHARE_TITLE;
            case 1:
                return FAVOR_TITLE;
            case 2:
                return getRandomTip();
            default:
                return "";
        }

    }

    public String getRandomTip() {
        // A null array or an empty one (nextInt(0) throws IllegalArgumentException) ends in the
        // catch, which returns a fixed string.
        try {
            if (item != null) {
                return sofaMediaTips[random.nextInt(sofaMediaTips.length)];
            } else {
                return sofaNoneMediaTips[random.nextInt(sofaNoneMediaTips.length)];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Application.getInstance().getResources().getString(R.string.rss_bunble_sofa_2);
        }
    }

    protected void onSubscribeClick() {
        if (item == null) {
            return;
        }

        // Only types 0 and 1 tag the item's origin. Type 2 leaves it as it is.
        if (type == 0) {
            ExtraInfoHelper.setFrom(item, "mediaFocusGuideShare");
        } else if (type == 1) {
            ExtraInfoHelper.setFrom(item, "mediaFocusGuideFavor");
        }

        reportEvent("boss_subscribe_button_clicked");
        // Blocks repeat clicks while the request runs; doAfterTerminate re-enables the button when
        // the stream completes or errors.
        setButtonEnabled(false);

        // The branch follows the current state: a subscribed item goes through
        // fetchItemsWhenReady, an unsubscribed one through fetchItems.
        if (RssMediaManager.getInstance().isItemSubscribed(item)) {
            RssMediaManager.getInstance().fetchItemsWhenReady(item, 35)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(bundleLayout))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setButtonEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber() {
                        // Records whether any result arrived. If the stream completes without one,
                        // the button falls back to the subscribed state.
                        boolean handled = false;

                        @Override
                        public void onNext(Object result) {
                            handleEvent((TypedResult<RssMediaChangeEvent>) result);
                        }

                        public void handleEvent(TypedResult<RssMediaChangeEvent> result) {
                            int type = result.getType();
                            handled = true;
                            if (type == 1) {// 取消
                                setButtonEnabled(true);
                                setSubscribedState(false, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the button shows subscribed again, with the item's
                            // current index.
                            setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(item));
                        }

                        @Override
                        public void onCompleted() {
                            if (!handled) {
                                setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(item));
                            }
                        }
                    });
        } else {
            RssMediaManager.getInstance().fetchItems(item, 35)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(bundleLayout))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setButtonEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber() {
                        // Mirrors the branch above: with no result or an error, the button stays
                        // unsubscribed.
                        boolean handled = false;

                        @Override
                        public void onNext(Object result) {
                            handleEvent((TypedResult<RssMediaChangeEvent>) result);
                        }

                        public void handleEvent(TypedResult<RssMediaChangeEvent> result) {
                            int type = result.getType();
                            handled = true;
                            if (type == 1) {// 关注
                                setButtonEnabled(true);
                                setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(item));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            setSubscribedState(false, 0);
                        }

                        @Override
                        public void onCompleted() {
                            if (!handled) {
                                setSubscribedState(false, 0);
                            }
                        }
                    });
        }
    }

    /**
     * The null checks on subscribeButton guard against a layout that lacks it; this and
     * setButtonEnabled share that rule.
     */
    private void setSubscribedState(boolean subscribed, int index) {
        if (subscribeButton != null) {
            subscribeButton.setSubscribedState(subscribed, index);
        }
    }

    private void setButtonEnabled(boolean enabled) {
        if (subscribeButton != null) {
            subscribeButton.setEnabled(enabled);
        }
    }

    /**
     * Scales the head from 0 to 1 in 400 ms. The head is made visible when the animation starts,
     * so it does not flash at full size first.
     */
    protected void animateHeadIn() {

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(headIcon, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(headIcon, "scaleY", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new ElasticInterpolator(0.4f));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                headIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a completed or cancelled head animation starts the panel, because
                // onAnimationEnd also runs after cancel.
                animateExpand(bundleView, 0, POPUP_WIDTH, 0, SUB_BUTTON_SIZE);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Drives width and height as two int animators that write the layout params on every frame.
     * The elastic curve can briefly push them past the targets before they settle.
     */
    private void animateExpand(final View view, int width, int width2, int height, int height2) {

        ValueAnimator anim = ValueAnimator.ofInt(width, width2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = val;
                view.setLayoutParams(layoutParams);
            }
        });

        ValueAnimator anim2 = ValueAnimator.ofInt(height, height2);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new ElasticInterpolator(0.8f));
        animatorSet.playTogether(anim, anim2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bundleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bundleTitle.setVisibility(View.VISIBLE);

                // Shows whichever control updateButtons prepared for this type, then tells the
                // actions the popup is fully visible.
                if (isSofaType(type)) {
                    writeComment.setVisibility(View.VISIBLE);
                } else {
                    subscribeButton.setVisibility(View.VISIBLE);
                }
                actions.onShown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    // Damped sine overshoot; period controls the oscillation length.
    public static final class ElasticInterpolator implements Interpolator {
        private float period;

        public ElasticInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float v) {
            // At v=0 this gives sin(-π/2) + 1 = 0. At v=1 with period 0.4 it gives 2^-10 ·
            // sin(4.5π) + 1 ≈ 1.001, so it settles just above 1.
            return (float) (Math.pow(2, -10 * v) * Math.sin((v - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }

    @Override
    public void dismiss() {
        // Skips the repeat call, so the view resets and super.dismiss run once per show.
        if (dismissed) {
            return;
        }
        dismissed = true;

        // Hides the animated views so the next show reveals them through the animations again;
        // writeComment is hidden again by updateButtons on the next bind.
        headIcon.setVisibility(View.GONE);
        bundleView.setVisibility(View.GONE);
        bundleTitle.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.GONE);
        super.dismiss();
    }

    public void cancelAndDismiss() {
        // Stops the timer so it cannot fire after a later show has cleared dismissed and close
        // that newer popup early.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        dismiss();
    }

    protected void reportEvent(String event) {
        Properties props = new PropertiesSafeWrapper();
        String position;
        // Reads the type field, which bind sets in show before showAtLocation reports exposure.
        switch (type) {
            case 0:
                position = "shared";
                break;
            case 1:
                position = "collected";
                break;
            default:
                if (isSofaType(type)) {
                    position = "sofa";
                } else {
                    position = "unknown";
                }
                break;
        }
        props.put("position", position);
        BossReporter.trackEvent(context, event, props);
    }

    /**
     * Must be called before show to affect the skip rule and the listeners bound in bind.
     */
    public void setActions(GuideActions actions) {
        this.actions = actions;
    }

    private boolean isSofaType(int type) {
        return type == 2;
    }

    protected int getLayoutId() {
        return R.layout.popupwindow_media_focus_guide;
    }

    /**
     * Hooks that decide whether to show an item, supply the click handlers and react once the
     * panel has fully expanded.
     */
    public interface GuideActions {
        boolean shouldSkip(RssCatListItem item);

        View.OnClickListener getContentClickListener();

        View.OnClickListener getRootClickListener();

        void onShown();
    }
}
