/*
 * Tip banner that shows a message with a Lottie animation and fading text, then slides out. show
 * makes it visible, plays the tip animation and, when asked, posts hideTask to run after 966 ms.
 * hideTask starts the up-out animation only if the view is still visible, and the end of that
 * animation calls reset, which clears the text and animations and makes the view invisible.
 * scheduleHide, cancelHide, hide and startHideAnimation let callers restart, cancel, skip or
 * trigger this sequence, and each method that posts the task first removes any pending one, so at
 * most one is queued.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class RssGirlView extends ConstraintLayout {
    private Context context;
    protected String tipContent;
    private TextView tipText;
    private IconFont tipIcon;
    private LottieAnimationView tipAnim;
    private ThemeManager themeManager;
    private Animation upOutAnimation;
    /**
     * Set once the slide-out begins, so startHideAnimation does not restart it mid-run; reset
     * clears it.
     */
    private boolean animationStarted;
    private boolean dismissed;
    private boolean pending;
    /**
     * Runs on this view's handler and checks visibility at run time, because hide or dismiss may
     * already have made the banner invisible.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (RssGirlView.this.getVisibility() == View.VISIBLE) {
                RssGirlView rssGirlView = RssGirlView.this;
                rssGirlView.startAnimation(rssGirlView.upOutAnimation);
            }
        }
    };
    private Callback callback;

    /**
     * Read from the girlview_height dimension through the application resources, so it does not
     * depend on this view being inflated.
     */
    public int getViewHeight() {
        return Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.girlview_height);
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public interface Callback {
        void onHidden();

        void onShown();
    }

    public Callback getmCallback() {
        return this.callback;
    }

    public void setmCallback(Callback mCallback) {
        this.callback = mCallback;
    }

    public RssGirlView(Context context) {
        super(context);
        init(context, null);
    }

    public RssGirlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RssGirlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_list_refresh_tip, this, true);
        this.tipAnim = (LottieAnimationView) findViewById(R.id.tip_anim);
        this.tipText = (TextView) findViewById(R.id.tip_text);
        this.tipIcon = (IconFont) findViewById(R.id.icon);
        this.themeManager = ThemeManager.getInstance();
        initAnimation();
    }

    private void initAnimation() {
        this.upOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.up_out);
        // The 250 ms duration replaces whatever the up_out resource declares.
        this.upOutAnimation.setDuration(250);
        this.upOutAnimation.setInterpolator(PullHeadView.interpolator);
        this.upOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // As the slide-out starts, the Lottie animation is stopped on its last frame so it
                // does not keep playing while moving away.
                RssGirlView.this.animationStarted = true;
                RssGirlView.this.tipAnim.cancelAnimation();
                RssGirlView.this.tipAnim.setProgress(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Every finished slide-out ends in reset, leaving the view invisible with its text
                // cleared.
                RssGirlView.this.reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void playTipAnimation() {
        this.tipAnim.playAnimation();
        // Text and icon share one fade: hidden for the first 150 ms, then alpha 0 to 1 over 200
        // ms, so both are fully shown about 350 ms after the Lottie animation starts.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setStartOffset(150);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.tipText.setText(this.tipContent);
        this.tipText.startAnimation(animation);
        this.tipIcon.startAnimation(animation);
    }

    /**
     * A null listener makes the banner non-clickable. With anim false no hide is posted, so the
     * banner stays until hide, dismiss, scheduleHide or startHideAnimation is called.
     */
    public void show(String tip, String tipContentStr, OnClickListener listener, boolean isTop, boolean anim) {
        try {
            this.dismissed = false;
            this.pending = false;
            this.animationStarted = false;
            this.tipContent = tipContentStr;
            // Drops any earlier hide, so a quick second show restarts the 966 ms window instead of
            // being cut short.
            removeCallbacks(this.hideTask);
            if (listener != null) {
                setClickable(true);
                setOnClickListener(listener);
            } else {
                setClickable(false);
            }
            if (!this.dismissed) {
                if (!this.pending) {
                    setVisibility(View.VISIBLE);
                    playTipAnimation();
                }
            }
            if (anim) {
                postDelayed(this.hideTask, 966);
            }
        } catch (Exception e) {
            // Exceptions from the view calls are printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    private void reset() {
        this.tipContent = "";
        this.dismissed = false;
        this.pending = false;
        this.animationStarted = false;
        this.tipText.setText("");
        this.tipAnim.cancelAnimation();
        this.tipText.clearAnimation();
        // INVISIBLE rather than GONE keeps the banner's space in the layout.
        setVisibility(View.INVISIBLE);
        clearAnimation();
    }

    public void hide() {
        // Acts only while visible; an already invisible banner keeps any posted hideTask, which
        // will then find it not visible and do nothing.
        if (getVisibility() == View.VISIBLE) {
            removeCallbacks(this.hideTask);
            reset();
        }
    }

    public void cancelHide() {
        removeCallbacks(this.hideTask);
    }

    public void scheduleHide() {
        removeCallbacks(this.hideTask);
        postDelayed(this.hideTask, 966);
    }

    public void refresh() {
        invalidate();
    }

    public void startHideAnimation() {
        // The flag guard stops a second call from restarting a slide-out that is already running.
        if (getVisibility() == View.VISIBLE && !this.animationStarted) {
            startAnimation(this.upOutAnimation);
        }
    }

    public void dismiss() {
        reset();
    }
}
