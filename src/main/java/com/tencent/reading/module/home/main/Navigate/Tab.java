/*
 * A bottom-navigation tab view that shows an icon (a Lottie animation or a plain drawable), a
 * label, a red dot, a number badge and an optional envelope image. The tab info passed to
 * setTabInfo chooses the icon and label colours, and animState records which icon path was taken.
 * setSelected, playTabAnimation and resetAnimation read animState to decide whether to replay,
 * reverse or reset the animation, and refreshBadges recomputes badge margins. Touches are handled
 * here rather than by the child views, and a click fires when the tracked finger lifts inside the
 * tab. Because tabInfo is read by almost every method, setTabInfo has to run before any of them.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.Provider;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.AccountCenter;

public class Tab extends RelativeLayout {
    /**
     * These sizes are read once, when the class loads, through the Application singleton, so the
     * Application instance must already exist before the first Tab is created. Only the skin
     * layout uses them, for the icon size in setSelected and the badge offset in
     * updateNumberTipsMargin.
     */
    private static int iconHeight     = (int) Application.getInstance().getResources()
                                                         .getDimension(R.dimen.main_navigation_skin_icon_height);
    private static int iconHeightSelected  = (int) Application.getInstance().getResources()
                                                         .getDimension(R.dimen.main_navigation_skin_icon_height_selected);
    private static int iconExtra = (int) Application.getInstance().getResources()
                                                    .getDimension(R.dimen.main_navigation_skin_icon_extra);

    private TextView navTv;
    private LottieAnimationView button;
    private AsyncImageView envelopeIcon;
    private ImageView redDot;
    private TextView numberTips;
    private TabDisplayInfo tabInfo;
    private Context context;

    private int  index;
    private boolean animating;//缓存动画状态，触发动画回退
    private boolean skinEnabled;

    /**
     * The pointer id saved on ACTION_DOWN; -1 means no finger is being tracked.
     */
    private int touchPointerId = -1;
    /**
     * Records the last icon path: 0 for a skin drawable, 1 for the static drawable fallback, 2 for
     * a composition from tab info, 3 for a cached or asset composition, and 4 once a selection
     * animation has been set by updateAnimation; -1 means none has run yet.
     */
    public int animState = -1;

    public Tab(Context context) {
        super(context);
        initView(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order of calls matters: refreshBadges reads tabInfo.tabNum, so setTabInfo must run
     * before it.
     */
    public static Tab create(Context context, OnClickListener clickListener, int index, final TabDisplayInfo tabInfo) {
        Tab tab = new Tab(context);
        tab.setOnClickListener(clickListener);
        tab.setTabInfo(index, tabInfo);
        tab.refreshBadges(false);
        return tab;
    }

    private void initView(Context context) {
        this.context = context;
        // getLayoutResId sets skinEnabled as a side effect, so inflation also fixes the skin mode
        // for this tab's whole life.
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        button = (LottieAnimationView) findViewById(R.id.nav_btn);
        button.setImageAssetsFolder("lottie/tab/images");
        navTv = (TextView) findViewById(R.id.nav_tv);
        redDot = (ImageView) findViewById(R.id.red_dot);
        numberTips = (TextView) findViewById(R.id.number_tips);
        envelopeIcon = (AsyncImageView) findViewById(R.id.nav_btn_envelope_icon);
    }

    private int getLayoutResId() {
        // The flag takes the value of isSkinDisabled as it stands, and this value chooses the
        // layout. Every later skinEnabled branch relies on it matching the inflated layout.
        skinEnabled = SkinConfigManager.getInstance().isSkinDisabled();
        return skinEnabled ? R.layout.navigation_btn_skin_layout : R.layout.navigation_btn_layout;
    }

    public TabDisplayInfo getTabInfo() {
        return tabInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setTabInfo(int index, final TabDisplayInfo tabDisplayInfo) {
        this.index = index;
        this.tabInfo = tabDisplayInfo;
        navTv.setTextColor(getResources().getColorStateList(R.color.text_navigate_bar_color));
        setTabInfo(tabDisplayInfo);
    }

    public void setTabName(String name) {
        navTv.setText(name);
    }

    public void setTabInfo(final TabDisplayInfo tabDisplayInfo) {
        // A logged-out account on the profile tab gets the not-login drawable, Lottie and name,
        // and its hot flag. Every other case uses the normal set and the new-tab flag.
        if (!AccountCenter.AccountManager.getInstance().getAccount().isAvailable() && "profile".equals(tabDisplayInfo.getTabId())) {//如果未登录，则显示未登录的时候的样式
            applyComposition(tabDisplayInfo.getNameText(), tabInfo.getNotLoginStateListDrawable(), tabInfo.notLoginLottie, tabInfo.getNotLoginName(), null,tabDisplayInfo.isHot);
        } else {
            applyComposition(tabDisplayInfo.getTabIdText(), tabInfo.getStateListDrawable(), tabInfo.lottie, tabInfo.getName(), null,tabDisplayInfo.isNewTab);
        }
    }

    /**
     * Tries three icon sources in turn: first the ready composition when the skin is off, then the
     * skin drawable when it is on. If the composition is missing or throws, it falls back to the
     * plain drawable when id is empty or isHot is false, and otherwise to a cached or asset-loaded
     * composition keyed by id. The label and its selected or unselected colours are always set at
     * the end.
     */
    private void applyComposition(String id, Drawable drawable, LottieComposition composition, String name, OnCompositionLoadedListener listener, boolean isHot) {
        if (null == button) {
            return;
        }
        boolean success = false;
        if (!skinEnabled) {
            if (null != composition) {
                try {
                    button.setComposition(composition);
                    if (null != listener) {
                        listener.onCompositionLoaded(composition);
                    }
                    animState = 2;
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            button.setImageDrawable(drawable);
            animState = 0;
            success = true;
        }
        if (!success) {
            if (TextUtils.isEmpty(id) || !isHot) {
                button.setImageDrawable(drawable);
                animState = 1;
            } else {
                // A cache hit applies the composition at once. A miss loads it from assets by id
                // asynchronously, so animState becomes 3 before the composition is actually shown.
                final LottieComposition lottieComposition = tabInfo.animationCache.get(id);
                if (null != lottieComposition) {
                    button.setComposition(lottieComposition); // 如果有缓存，就直接用来赋值
                    if (null != listener) {
                        listener.onCompositionLoaded(lottieComposition);
                    }
                } else {
                    try {
                        final OnCompositionLoadedListener finalListener = listener;
                        LottieComposition.Factory.fromAssetFileName(getContext(), id, new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                // A failed asset load returns null here and leaves the current
                                // icon unchanged, and the caller's listener is not called.
                                if (null == composition) {
                                    return;
                                }
                                button.setComposition(composition);
                                if (null != finalListener) {
                                    finalListener.onCompositionLoaded(composition);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                animState = 3;
            }
        }
        navTv.setText(name);

        // The normal colour comes from lottieUrl and the selected colour from notLoginLottieUrl;
        // each falls back to its default when empty or unparseable.
        int tabNormalColor = parseColorOr(tabInfo.lottieUrl, Color.parseColor("#ff888896"));
        int tabNormalLoginColor = parseColorOr(tabInfo.notLoginLottieUrl, Color.parseColor("#ffe61717"));

        int[] colors = new int[] {tabNormalLoginColor, tabNormalColor};

        // ColorStateList picks the first state set that matches, and the empty set matches every
        // state, so the selected entry must come first.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_selected},
                new int[] {},
        };
        navTv.setTextColor(new ColorStateList(states, colors));
    }

    private int parseColorOr(String rawColor, int defaultColor) {
        int color = -1;
        try {
            color = !TextUtils.isEmpty(rawColor) ? Color.parseColor(rawColor) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means the string was empty or failed to parse.
        return color == -1 ? defaultColor : color;
    }

    /**
     * 设置下一个状态的tab。比如说，带了动效的tab，点击后，需要开启该动效，则调用该方法
     * @param nextTag  -1：按当前选中状态,0：未选中的动效/效果,1：选中的动效/效果
     */
    public void updateAnimation(int nextTag) {
        // For example, nextTag 0 forces the unselected target, notLoginSelectedLottie, whatever
        // the view's current state. If the chosen composition is null, nothing plays and animState
        // stays as it was.
        boolean selected = nextTag == -1 ? isSelected() : nextTag == 1;
        LottieComposition animTarget = null;
        if (null != tabInfo) {
            if (selected && null != tabInfo.selectedLottie) {
                animTarget = tabInfo.selectedLottie;
            } else if (!selected && null != tabInfo.notLoginSelectedLottie) {
                animTarget = tabInfo.notLoginSelectedLottie;
            }
        }
        if (null != animTarget) {
            try {
                button.setComposition(animTarget);
                // Cancelling first makes playAnimation start again from the beginning rather than
                // carry on from the current frame.
                button.cancelAnimation();
                button.playAnimation();
                animState = 4;
                //复位红点与数字
                refreshBadges(selected);
                animating = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public View getRedDotView(){
        return redDot;
    }

    public TextView getNumberTips() {
        return numberTips;
    }

    public LottieAnimationView getButton() {
        return button;
    }

    public void playTabAnimation() {
        // The skin layout, or a tab whose id text is empty, uses the XML scale animation instead
        // of Lottie.
        if (skinEnabled || TextUtils.isEmpty(tabInfo.getTabIdText())) {
            //皮肤样式 or 不可识别的tag标识走旧逻辑
            getButton().startAnimation(AnimationUtils.loadAnimation(context, R.anim.tab_scale));
        } else {
            // Only the tab whose id is kuaibao is handled once a selection animation is active;
            // other tabs in state 4 do nothing here.
            if (animState == 4) {
                //动画tab特殊处理
                if ("kuaibao".equals(tabInfo.getTabId())) {
                    if (!isSelected()){
                        // A reverse that is still running is left to finish, so repeated taps do
                        // not stack animator listeners.
                        if (getButton().isAnimating()) {
                            return;
                        }
                        restoreTabIcon(true);
                        BossReporter.trackEvent(getContext(),"boss_list_refresh_icon_click");
                    } else {
                        //标识清除，触发动画回退
                        updateAnimation(1);
                    }
                }
            } else {
                getButton().cancelAnimation();
                getButton().playAnimation();
            }
        }
    }

    public void setSelectedState() {
        if (!skinEnabled) {
            // Progress 1 is the last frame, the fully selected look of the composition.
            getButton().setProgress(1);
        }
    }

    public void resetAnimation() {
        if (animState == 4) {
            //取消动画，并回退
            getButton().cancelAnimation();
            // Rebuilds the animation for the current selection, so a deselected tab switches to
            // its unselected composition and plays it.
            updateAnimation(-1);
        } else {
            //直接复位到首次状态
            getButton().cancelAnimation();
            getButton().setProgress(0);
        }
    }

    /**
     * 自行记录按下的手指，抬起时若落在控件内则触发点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Down and move events are consumed here and never passed to the children, so only
                // this view sees the whole gesture.
                touchPointerId = ev.getPointerId(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the index of the pointer that changed. For ACTION_POINTER_UP with action
                // 0x0106 the index is 1; for ACTION_UP and ACTION_CANCEL the index bits are 0.
                final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // A finger other than the tracked one lifting is passed to the normal dispatch and
                // does not click.
                if (ev.getPointerId(actionIndex) != touchPointerId) {
                    return super.dispatchTouchEvent(ev);
                }
                touchPointerId = -1;
                // Cancel only clears tracking; a lift on the tracked finger clicks when it is
                // inside the bounds.
                if ((action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL && isTouchInside(this, ev)) {
                    performClick();
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isTouchInside(View view, MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The event coordinates are local to this view, so the test compares them with the
        // measured size; the strict comparisons treat a touch exactly on the left or top edge as
        // outside.
        return x > 0 && x < view.getMeasuredWidth() && y > 0 && y < view.getMeasuredHeight();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only the skin layout resizes the icon on selection, and it moves the number badge to
        // follow the new size.
        if (skinEnabled) {
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            if (null != layoutParams) {
                int size = selected ? iconHeightSelected : iconHeight;
                layoutParams.height = size;
                layoutParams.width = size;
                button.setLayoutParams(layoutParams);
                updateNumberTipsMargin(selected);
            }
        }
        // Leaving the tab rewinds or reverses its animation, and entering it plays the animation;
        // the badges are then laid out for the new state.
        if (!selected) {
            resetAnimation();
        } else {
            playTabAnimation();
        }
        refreshBadges(selected);
    }

    private void refreshBadges(final boolean selected) {
        // When tabNum is 1 the label hides on selection. When unselected it shows again, is
        // anchored to the bottom of the icon layout instead of below it (a rule of 0 clears
        // BELOW), and gets bottom padding.
        if (tabInfo.tabNum == 1) {
            if (selected) {
                navTv.setVisibility(View.GONE);
            } else {
                navTv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (LayoutParams) navTv.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, 0);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nav_icon_layout);
                navTv.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp6));
            }
        }
        Provider<Boolean> isSelectedProvider = new Provider<Boolean>() {
            @Override
            public Boolean get() {
                return selected;
            }
        };
        // Passing -1 changes only the margins and requests a layout, leaving visibility and text
        // as they were.
        updateRedDot(-1, isSelectedProvider);
        updateNumberTip(-1, null, isSelectedProvider);
    }

    private void updateNumberTipsMargin(boolean selected) {
        if (numberTips.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) numberTips.getLayoutParams();
            int value =  selected ? 0: iconExtra;
            // For example, with iconExtra 6px an unselected tab gets rightMargin -6, pushing the
            // badge out over the larger icon area, and a selected tab gets 0. The params object is
            // changed in place, but setLayoutParams is called only while the badge is visible.
            if (params.rightMargin != -value) {
                params.rightMargin = -value;
                if (numberTips.getVisibility() == VISIBLE) {
                    numberTips.setLayoutParams(params);
                }
            }
        }
    }

    public TextView getNavTv() {
        return navTv;
    }

    public void setEnvelopeIcon(String url) {
        setEnvelopeIconStatic(url, envelopeIcon, context);
    }

    public static void setEnvelopeIconStatic(String url, AsyncImageView imageView, Context context) {
        if (null == imageView) {
            return;
        }
        // An empty url hides the envelope. Otherwise a report event is sent and the image loads
        // with a transparent bitmap as its placeholder.
        if (StringUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
        } else {
            ReadReporter.report(context);
            imageView.setVisibility(VISIBLE);
            imageView.setUrl(ImageUrlBuilder.build(url, null, BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.transparent_icon), -1).toUrl());
        }
    }

    public boolean isEnvelopeVisible() {
        return null != envelopeIcon && envelopeIcon.getVisibility() == VISIBLE;
    }

    public void restoreTabIcon(boolean reverseFirst) {
        // Without reversal, the default icon is reapplied. The listener snaps progress to the
        // first or last frame and rebuilds badges, but it runs only on the composition paths of
        // applyComposition, not when a drawable is used.
        if (!reverseFirst) {
            applyComposition(tabInfo.getTabIdText(), tabInfo.getStateListDrawable(), tabInfo.lottie, tabInfo.getName(), new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    if (isSelected()) {
                        getButton().setProgress(1);
                    } else {
                        getButton().setProgress(0);
                    }
                    refreshBadges(isSelected());
                }
            },tabInfo.isNewTab);
        } else if (animState == 4 && animating) {
            // 先倒放动画，结束后再恢复默认图标
            button.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    button.removeAnimatorListener(this);
                    // Back to forward playback for the next animation.
                    button.setSpeed(Math.abs(button.getSpeed()));
                    restoreTabIcon(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Plays backwards from the current frame.
            if (button.getSpeed() > 0) {
                // Negates only a positive speed, so a call that comes while already reversed does
                // not flip it forward again.
                button.reverseAnimationSpeed();
            }
            button.resumeAnimation();
        }

        // The flag is cleared before the reverse finishes, so the nested restoreTabIcon(false)
        // runs after animating is already false.
        animating = false;
    }

    public void setNumberTip(boolean isVisible, String n) {
        updateNumberTip(isVisible ? 1 : 0, n, new Provider<Boolean>() {
            @Override
            public Boolean get() {
                return isSelected();
            }
        });
    }

    /**
     * visible is 1 to show, 0 to hide, or any other value to only reapply margins; the text is set
     * only for 1 and 0. When tabNum is 1 the right margin is -dp4 while selected and dp3
     * otherwise, and other tabs use fixed tab margins.
     */
    public void updateNumberTip(int visible, String number, Provider<Boolean> isSelectedProvider) {
        int topMargin;
        int rightMargin;

        if (tabInfo.tabNum == 1) {
            topMargin = numberTips.getContext().getResources().getDimensionPixelSize(R.dimen.dp2);
            rightMargin = isSelectedProvider.get()
                    ? -numberTips.getContext().getResources().getDimensionPixelSize(R.dimen.dp4)
                    : numberTips.getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
        } else {
            topMargin = numberTips.getContext().getResources().getDimensionPixelSize(R.dimen.tab_tip_margin_top);
            rightMargin = numberTips.getContext().getResources().getDimensionPixelSize(R.dimen.tab_tip_margin_right);
        }
        final ViewGroup.LayoutParams layoutParams = numberTips.getLayoutParams();
        // The margins are written into the existing params object, so the setVisibility or
        // requestLayout that follows is what makes them take effect.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = rightMargin;
        }


        if (visible == 1) {
            numberTips.setText(number);
            numberTips.setVisibility(View.VISIBLE);
        } else if (visible == 0) {
            numberTips.setText(number);
            numberTips.setVisibility(View.GONE);
        } else {
            numberTips.requestLayout();
        }
    }

    public void setRedDotVisible(boolean visible) {
        updateRedDot(visible ? 1 : 0, new Provider<Boolean>() {
            @Override
            public Boolean get() {
                return isSelected();
            }
        });
    }

    /**
     * The same 1, 0 and other-value rule as updateNumberTip. When tabNum is 1 the dot sits dp6
     * from the top and its right margin depends on selection; other tabs use a zero top margin and
     * the standard right margin.
     */
    public void updateRedDot(int visible, Provider<Boolean> isSelectedProvider) {
        int topMargin;
        int rightMargin;
        if (tabInfo.tabNum == 1) {
            topMargin = redDot.getContext().getResources().getDimensionPixelSize(R.dimen.dp6);
            rightMargin = isSelectedProvider.get()
                    ? redDot.getContext().getResources().getDimensionPixelSize(R.dimen.tab_red_dot_margin_right)
                    : redDot.getContext().getResources().getDimensionPixelSize(R.dimen.dp9);
        } else {
            topMargin = 0;
            rightMargin = redDot.getContext().getResources().getDimensionPixelSize(R.dimen.tab_red_dot_margin_right);
        }

        final ViewGroup.LayoutParams layoutParams = redDot.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = rightMargin;
        }

        if (visible == 1) {
            redDot.setVisibility(View.VISIBLE);
        } else if (visible == 0) {
            redDot.setVisibility(View.GONE);
        } else {
            redDot.requestLayout();
        }
    }

    /**
     * Precedence is: a running selection animation (kind 0), then a visible number badge with its
     * text (kind 1), then a visible red dot (kind 2). level becomes 1 whenever any kind is found.
     */
    public TabReminderStatus getTabReminderStatus() {
        TabReminderStatus ret = new TabReminderStatus();
        if (animating) {
            ret.kind = 0;
        } else if (numberTips.getVisibility() == VISIBLE) {
            ret.kind = 1;
            ret.text = numberTips.getText();
        } else if (redDot.getVisibility() == VISIBLE) {
            ret.kind = 2;
        }

        if (ret.kind != -1) {
            ret.level = 1;
        }
        return ret;
    }

    /**
     * The defaults, level 0, kind -1 and text "0", mean no reminder is showing.
     */
    public static class TabReminderStatus {
        public int level = 0;
        public int kind = -1;
        public CharSequence text = "0";
    }
}
