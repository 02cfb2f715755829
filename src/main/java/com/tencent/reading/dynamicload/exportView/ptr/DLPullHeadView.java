/*
 * Builds the pull-to-refresh header, a ViewGroup whose own height is the current pull distance and
 * whose single inflated child is pinned to its bottom edge. Callers drive it through
 * setHeaderHeight: while the user drags, the height turns a rotating radar and switches the label
 * between pull and release text. startUpdate then animates it down to the refresh height and
 * enters the refreshing stage. reset, resetHolding or closeRss animate it back to primaryHeight.
 * The updateStage and state fields shared by these methods fix the order in which they must be
 * called, and AnimationTimer supplies the per-frame heights for both animations.
 */
package com.tencent.reading.dynamicload.exportView.ptr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.dynamicload.exportView.ptr.interfaces.DLOnGifFinishListener;
import com.tencent.reading.module.refresh.FlowerStateManager;
import com.tencent.reading.module.refresh.RefreshStatManager;
import com.tencent.reading.rss.channels.adapters.RssChannelAdapter;
import com.tencent.reading.shareprefrence.ShareConfig;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.FlowerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

/**
 * 内容描述: 动态插件下拉刷新的header
 */
public class DLPullHeadView extends ViewGroup implements DLOnGifFinishListener {
    public static final long REFRESH_SHOW_TIME = 1000;
    protected ThemeManager themeSettingsHelper;
    private static final int DEFAULT_MAX_HEIGHT = DisplayUtils.dp(200);
    private static final int DEFAULT_UPDATE_HEIGHT = DisplayUtils.dp(60);
    private final int screenWidth = DisplayUtils.getScreenWidth();

    private Context context;

    private OnStateListerer stateListener;

    private String timeTag;

    private TextView pullText;
    private TextView timeText;
    public static final int MAX_DURATION = 350;
    private RelativeLayout pullLayout;
    private LinearLayout textLayout;
    private ImageView backImage;
    private FrameLayout rootLayout;
    private View shadowView;
    private View leftView;


    private int state = -1;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;

    /**
     * Progress of one refresh cycle: 0 idle or dragging, 1 after startUpdate, 2 once the first
     * animated height arrives and the refreshing UI is shown, 3 after a reset was requested while
     * refreshing.
     */
    private int updateStage;

    private int headerHeight;
    /**
     * Heights above this are ignored by setHeaderHeight, so the header stops growing at maxHeight.
     */
    private int maxHeight = DEFAULT_MAX_HEIGHT;
    private int updateHeight = DEFAULT_UPDATE_HEIGHT;

    /**
     * Remembers which label is showing, so the pull and release texts are set only when the
     * updateHeight threshold is crossed, not on every height change.
     */
    private boolean releaseState;
    private boolean forceUpdate;

    /**
     * Set only when a reset interrupts an active refresh; it enables the height-notify path and
     * the flower display when the reset animation finishes.
     */
    private boolean hasPendingReset;
    private boolean hasAfterGifDefault;

    private boolean hasAfterGif;
    DLPullRefreshGifView gifView;

    private AnimationTimer updateTimer;
    private AnimationTimer resetTimer;

    /**
     * Start time of the refreshing display; reset uses it to keep the refreshing state visible for
     * at least REFRESH_SHOW_TIME.
     */
    private long refreshStartTime;
    private long resetStartTime;

    public static final Interpolator sInterpolator = new PullInterpolator();

    private int notifyHeight = 0;
    /**
     * Resting height that reset animations return to; when nonzero, reaching it ends the cycle
     * just as reaching zero does.
     */
    private int primaryHeight = 0;
    private OnHeightNotifyListener heightNotifyListener;
    /**
     * True while the current reset animation hands part of its distance to heightNotifyListener
     * instead of shrinking the header.
     */
    private boolean notifyPending = false;

    private RssChannelAdapter.RssCallback rssCallback;

    /**
     * -1 means no reset is outstanding; AnimationTimer.onFinish consumes it so the reset callbacks
     * run once per reset request.
     */
    private int resetTargetHeight = -1;
    /**
     * Each animation frame sets the height to targetHeight minus progress times animDistance, so
     * the animation ends at targetHeight - animDistance.
     */
    private int targetHeight;
    private int animDistance;
    private int resetDuration;

    private int startPullHeight;
    private int angleStep;
    private DLRotationRadar rotationRadar;
    private boolean isRoseMode = false;
    private boolean isChannelPage;

    private boolean isJustStopEggAnimation;
    private boolean isStopAnimation;

    public DLPullHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DLPullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DLPullHeadView(Context context) {
        super(context);
        init(context);
    }

    public DLPullHeadView(Context context, boolean isRoseMode) {
        super(context);
        this.isRoseMode = isRoseMode;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        themeSettingsHelper = ThemeManager.getInstance();
        computeAngleParams();
        bindViews();
    }

    /**
     * startPullHeight is 4/5 of updateHeight, and angleStep spreads a full turn over the remaining
     * pixels with integer division. With updateHeight 150 the values are 120 and 360/30 = 12, so
     * 360 degrees is reached exactly at 150. With updateHeight 70 they are 56 and 360/14 = 25, so
     * the angle is still 350 at 70. updateHeight - startPullHeight must be nonzero.
     */
    private void computeAngleParams() {
        startPullHeight = updateHeight * 4 / 5;
        angleStep = 360 / (updateHeight - startPullHeight);
    }

    /**
     * Inflates the layout into this view, making the layout root its only child as getChildView
     * expects. pickOutHeader runs before applyPullHeadViewTheme because the theme step needs the
     * radar it creates.
     */
    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.view_layout_list_head, this, true);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        pullText = (TextView) findViewById(R.id.tv_pull_to_refresh_text);
        timeText = (TextView) findViewById(R.id.tv_pull_to_refresh_time);

        textLayout = (LinearLayout) findViewById(R.id.text);
        backImage = (ImageView) findViewById(R.id.oly_back);

        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.release_to_refresh_pull_label);
        refreshingLabel = context.getString(R.string.string_refreshing);

        pullLayout = (RelativeLayout) findViewById(R.id.pull);
        leftView = findViewById(R.id.left);
        shadowView = findViewById(R.id.shadow);
        shadowView.setVisibility(View.GONE);

        pickOutHeader();
        applyPullHeadViewTheme();
    }

    /**
     * Installs the radar only once: if state is already 0 it returns right after resetting the
     * labels and colors. Otherwise it removes any gif view, creates a DLRotationRadar left of the
     * text block and switches state to 0.
     */
    public void pickOutHeader() {
        RefreshStatManager.getInstance().clearStat();

        resetViews();

        // state：-1 没有初始化；0 自定义的雷达动画；1 gif 动画
        if (state == 0) {
            return;
        } else {

            if (state == 1 && gifView != null) {
                pullLayout.removeView(gifView);
                gifView = null;
            }

            // The left spacer takes 43.6% of the screen width, e.g. 470 px on a 1080 px screen.
            int textWidth = (int) (screenWidth * 0.436);
            leftView.getLayoutParams().width = textWidth;

            rotationRadar = new DLRotationRadar(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, textLayout.getId());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.rightMargin = DisplayUtils.dp(5);
            rotationRadar.setLayoutParams(layoutParams);
            // Index 0 places the radar first among pullLayout's children.
            pullLayout.addView(rotationRadar, 0);

            state = 0;
        }
    }

    /**
     * Stops and rewinds whichever indicator the state selects, then restores the pull label.
     * setHeaderHeight calls this when the height returns to 0 or primaryHeight.
     */
    public void showInitState() {
        switch (state) {
            case 0:
                if (rotationRadar != null) {
                    rotationRadar.cancel();
                    rotationRadar.reset();
                }
                break;

            case 1:
                if (gifView != null) {
                    gifView.setDefault();
                }
                break;
            default:
                break;
        }

        pullText.setText(pullLabel);
    }

    public void showInitTime() {
        String label = getLastTimeLable();
        if (label != null) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(label);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Records refreshStartTime before starting the indicator, so reset can measure how long the
     * refreshing state has been shown.
     */
    public void showRefreshingState() {
        refreshStartTime = System.currentTimeMillis();
        switch (state) {
            case 0:
                if (rotationRadar != null) {
                    rotationRadar.start();
                }
                break;

            case 1:
                if (gifView != null) {
                    gifView.onStartGif();
                }
                break;

            default:
                break;
        }

        pullText.setText(refreshingLabel);
    }

    public void showPullState() {
        pullText.setText(pullLabel);
    }

    public void showReleaseState() {
        pullText.setText(releaseLabel);
    }

    public void setStateListener(OnStateListerer listener) {
        stateListener = listener;
    }

    public void setTimeTag(String tag) {
        timeTag = tag;
    }

    /**
     * Reads the stored millisecond timestamp for timeTag from the "pull_list_update_time"
     * preferences, defaulting to 0 when none was written. It formats that value into the
     * update-time string. Without a tag it returns a fixed "just now" text.
     */
    private String getLastTimeLable() {
        String timeTips;

        if (timeTag != null) {
            final SharedPreferences preferences = context.getSharedPreferences("pull_list_update_time",
                    Context.MODE_PRIVATE);
            long lastTime = preferences.getLong(timeTag, 0);
            timeTips = context.getString(R.string.string_update_time, StringUtils.formatTime(lastTime));
        } else {
            timeTips = "最后更新：刚刚";
        }

        return timeTips;
    }

    /**
     * Writes the current time under timeTag in the same preferences file that getLastTimeLable
     * reads. Null or empty tags are skipped, and the write goes through ShareConfig.apply.
     */
    public void updateLastTimeLable() {
        if (timeTag != null && timeTag.length() > 0) {
            long now = System.currentTimeMillis();
            final SharedPreferences sp = context.getSharedPreferences("pull_list_update_time",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(timeTag, now);
            ShareConfig.apply(editor);
        }
    }

    /**
     * Aligns the child's bottom with this view's bottom, so a header shorter than the child
     * reveals only the lower part of the content. Nothing is laid out unless there is exactly one
     * child.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildView();
        if (child != null) {
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            int myH = getMeasuredHeight();
            child.layout(0, myH - childH, childW, myH);
        }
    }

    /**
     * The header reports headerHeight as its own height, with negatives clamped to 0, while the
     * child is measured with the parent's unchanged specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (headerHeight < 0) headerHeight = 0;
        setMeasuredDimension(width, headerHeight);

        View child = getChildView();
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Animates from the current height down to updateHeight at 3 ms per pixel, capped at
     * MAX_DURATION. For example, 200 px with updateHeight 150 gives distance 50 and 150 ms. If the
     * header is below updateHeight, the distance becomes the whole height, so the animation ends
     * at 0. Setting updateStage to 1 makes the first animated setHeaderHeight switch to the
     * refreshing state.
     */
    public void startUpdate() {
        updateStage = 1;
        targetHeight = headerHeight;
        animDistance = targetHeight - updateHeight;
        if (animDistance < 0) animDistance = targetHeight;
        int duration = 3 * animDistance;
        if (duration > MAX_DURATION) duration = MAX_DURATION;
        updateTimer = new AnimationTimer(duration);
        updateTimer.tag = "mUpdateTimer";
        updateTimer.startTimer();
    }

    public boolean haveAfterGif(boolean gifState) {
        if (gifState) {
            return this.hasAfterGif;
        } else {
            return this.hasAfterGifDefault;
        }
    }

    /**
     * During an active refresh (stage 2), the reset is posted with a delay so that refreshing
     * stays visible for REFRESH_SHOW_TIME. If the refresh began 400 ms ago, the delay is 600 ms,
     * and it is 0 after a second or more. A runnable that includes the gif is chosen only in gif
     * state with the matching after-gif flag. In any other stage the reset animation starts at
     * once.
     */
    public void reset(int targetHeight, boolean gifState) {
        resetTargetHeight = targetHeight;
        if (updateStage == 2) {
            hasPendingReset = true;
            updateStage = 3;
            resetStartTime = System.currentTimeMillis();
            long showTime = Math.max(0, resetStartTime - refreshStartTime);
            long sleepTime = Math.max(0, REFRESH_SHOW_TIME - showTime);
            if (state == 1 && haveAfterGif(gifState)) {
                Application.getInstance().postDelayed(new ResetWithGifRunnable(this, gifState), sleepTime);
            } else {
                Application.getInstance().postDelayed(new ResetRunnable(this), sleepTime);
            }
        } else {
            startResetAnimation();
        }
    }


    /**
     * Same bookkeeping as reset, but the reset animation starts immediately whatever the stage,
     * with no minimum refreshing time.
     */
    public void resetHolding(int targetHeight, boolean gifState) {
        resetTargetHeight = targetHeight;
        if (updateStage == 2) {
            hasPendingReset = true;
            updateStage = 3;
            resetStartTime = System.currentTimeMillis();
            startResetAnimation();
        } else {
            startResetAnimation();
        }
    }

    /**
     * Normally animates from headerHeight down to primaryHeight at 4 ms per pixel, capped at 350
     * ms; 150 px to 0 gives 600, so 350 ms. When a refresh was interrupted and the listener asks
     * for it, the target is raised by notifyHeight. That longer distance then runs at 1.2 ms per
     * pixel with no cap. Any running timers are cancelled first, so only one animation changes the
     * height.
     */
    final void startResetAnimation() {
        int duration;
        notifyPending = false;
        if (state == 1) {
            gifView.onStopGif();
        }
        if (heightNotifyListener != null && hasPendingReset) {
            notifyPending = heightNotifyListener.needNotify() ? true : false;
        }
        if (notifyPending) {
            notifyHeight = heightNotifyListener.getNotifyHeight();
            targetHeight = headerHeight + notifyHeight;
            animDistance = targetHeight - primaryHeight;
            duration = (int) (1.2 * animDistance);
        } else {
            targetHeight = headerHeight;
            animDistance = targetHeight - primaryHeight;
            duration = 4 * animDistance;
            if (duration > MAX_DURATION) {
                duration = MAX_DURATION;
            }
        }

        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetDuration = duration;
        resetTimer = new AnimationTimer(duration);
        resetTimer.tag = "mResettimer";
        resetTimer.isReset = true;
        resetTimer.startTimer();
    }

    public int getResetDuration() {
        return this.resetDuration;
    }

    /**
     * Returns to primaryHeight over a fixed 500 ms, without touching the notify state or
     * resetDuration.
     */
    public void closeRss() {
        targetHeight = headerHeight;
        animDistance = targetHeight - primaryHeight;
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetTimer = new AnimationTimer(500);
        resetTimer.isReset = true;
        resetTimer.startTimer();
    }

    /**
     * A forced update from moveToUpdateHeight is reported once and then cleared; otherwise an
     * update needs the header to have reached updateHeight.
     */
    public boolean isUpdateNeeded() {
        if (forceUpdate) {
            forceUpdate = false;
        } else {
            if (headerHeight - updateHeight < 0) return false;
        }
        return true;
    }

    /**
     * Sets the header to the refresh height and sets forceUpdate, so the following isUpdateNeeded
     * returns true even if the height later changes.
     */
    public void moveToUpdateHeight() {
        pickOutHeader();
        showInitTime();
        setHeaderHeight(updateHeight);
        forceUpdate = true;
    }

    private View getChildView() {
        return getChildCount() == 1 ? getChildAt(0) : null;
    }

    /**
     * An unchanged height that already equals primaryHeight only refreshes the time label. Heights
     * above maxHeight are dropped entirely. In stage 0 the height sets the radar angle, clamped to
     * 0..360, and toggles the pull and release labels. In stage 1 the first call moves the cycle
     * to stage 2.
     */
    public void setHeaderHeight(int headerHeight) {
        if (this.headerHeight == headerHeight && headerHeight == primaryHeight) {
            showInitTime();
        } else if (headerHeight <= maxHeight) {
            this.headerHeight = headerHeight;
            if (updateStage == 0) {
                switch (state) {
                    case 0:
                        if (rotationRadar != null) {
                            rotationRadar.getRingEx().setAngle(Math.min(360, Math.max(0, (headerHeight - startPullHeight) * angleStep)));
                        }
                        break;
                    default:
                        break;
                }
                if (headerHeight < updateHeight && releaseState) {
                    showPullState();
                    releaseState = false;
                } else if (headerHeight >= updateHeight && !releaseState) {
                    showReleaseState();
                    releaseState = true;
                }
            } else if (updateStage == 1) {
                updateStage = 2;
                showRefreshingState();
            }
            requestLayout();
            // Reaching 0, or a nonzero primaryHeight, ends the cycle: stage, release flag and
            // indicator all return to their initial values.
            if (headerHeight == 0) {
                updateStage = 0;
                releaseState = false;
                showInitState();
            }
            if (primaryHeight != 0 && headerHeight == primaryHeight) {
                updateStage = 0;
                releaseState = false;
                showInitState();
            }
        }
    }

    /**
     * The background is set twice and the second call, pull_refresh_bg or the rose color, is the
     * one that remains. In any state other than 1, rotationRadar must already exist.
     */
    public void applyPullHeadViewTheme() {
        rootLayout.setBackgroundColor(Application.getInstance().getResources().getColor(isRoseMode ? R.color
                .rose_list_cell_slideshow_root_bg_color : R.color.timeline_home_bg_color));
        pullText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
        timeText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));

        pullText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
        timeText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
        backImage.setVisibility(View.GONE);

        rootLayout.setBackgroundColor(Application.getInstance().getResources().getColor(!isRoseMode ? R.color
                .pull_refresh_bg : R.color.rose_list_cell_slideshow_root_bg_color));
        if (state == 1) {
            gifView.applyTheme();
        } else {
            if (isRoseMode) {
                rotationRadar.applyThemeForRoseSildeShowMode();
            } else {
                rotationRadar.applyTheme();
            }
        }
    }

    @Override
    public void onReset() {
        startResetAnimation();
    }

    /**
     * Replaces updateHeight with the given value and recomputes the angle parameters, so the radar
     * completes near the new threshold.
     */
    public void setExtraUpdateHeight(int extra) {
        updateHeight = extra;
        computeAngleParams();
    }

    /**
     * Restores the default 60 dp threshold and its angle parameters.
     */
    public void resetUpdateHeight() {
        updateHeight = DisplayUtils.dp(60);
        computeAngleParams();
    }

    public void setPrimaryHeight(int primaryHeight) {
        this.primaryHeight = primaryHeight;
    }

    public int getPrimaryHeight() {
        return this.primaryHeight;
    }

    public void resetPrimaryHeight() {
        this.primaryHeight = 0;
    }

    public void setHeightNotifyListener(OnHeightNotifyListener l) {
        this.heightNotifyListener = l;
    }

    public void setmRssCallback(RssChannelAdapter.RssCallback callback) {
        this.rssCallback = callback;
    }

    /**
     * 取消正在进行的复位动画计时器
     */
    public void cancelResetTimer() {
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
    }

    public void setIsChannelPage(boolean isChannelPage) {
        this.isChannelPage = isChannelPage;
    }

    public void setIsJustStopEggAnimation(boolean stopAnimation) {
        isJustStopEggAnimation = stopAnimation;
    }

    public void setIsStopAnimation(boolean stopAnimation) {
        isStopAnimation = stopAnimation;
    }

    /**
     * Countdown with 15 ms ticks that turns elapsed animation time into a 0-to-1 progress, scaled
     * by 1/duration and shaped by sInterpolator. Each tick maps that progress to a header height.
     * Starting a timer clears Application.animating.
     */
    private class AnimationTimer extends CountDownTimer {
        public String tag = null;
        public boolean isReset = false;
        private long startTime;
        private float progressScale;
        private boolean firstTick = true;

        public AnimationTimer(long milliseconds) {
            super(milliseconds, 15);
            progressScale = 1.0f / milliseconds;
        }

        public void startTimer() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            Application.animating = false;
            super.start();
        }

        /**
         * Only reset timers with an outstanding resetTargetHeight notify stateListener and, after
         * an interrupted refresh, run the flower display. The secondary flower takes precedence if
         * it is enabled, this is a channel page and egg stopping is not requested. Otherwise the
         * primary flower runs if it is enabled on a channel page. Every timer finally snaps to its
         * end height, since the last tick may fall short of progress 1.
         */
        @Override
        public void onFinish() {
            if (isReset && resetTargetHeight != -1) {
                resetTargetHeight = -1;
                if (stateListener != null) {
                    stateListener.onReset();
                }
                if (hasPendingReset) {
                    hasPendingReset = false;

                    if (!isStopAnimation) {
                        FlowerStateManager.getInstance(FlowerStateManager.PRIMARY_INSTANCE).clearState();
                        FlowerStateManager.getInstance(FlowerStateManager.SECONDARY_INSTANCE).clearState();

                        if (FlowerStateManager.getInstance(FlowerStateManager.SECONDARY_INSTANCE).isEnabled()
                                && isChannelPage && !isJustStopEggAnimation) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("instanceName", FlowerStateManager.SECONDARY_INSTANCE);
                            new FlowerView(context).show(intent);
                        } else if (FlowerStateManager.getInstance(FlowerStateManager.PRIMARY_INSTANCE).isEnabled()
                                && isChannelPage) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("instanceName", FlowerStateManager.PRIMARY_INSTANCE);
                            new FlowerView(context).show(intent);
                        }
                    }

                }
            }
            setHeaderHeight(targetHeight - animDistance);
            if (notifyPending) {
                heightNotifyListener.onHeightReset();
                notifyPending = false;
            }
        }

        /**
         * In notify mode the first headerHeight pixels shrink the header, and the rest go to the
         * listener. Take headerHeight 150, notifyHeight 100 and primaryHeight 0, so the target is
         * 250. At progress 0.2, dragY = 250-50-100 = 100, which becomes the header height. At 0.8,
         * dragY is -50, so the header is snapped to primaryHeight once and the listener gets 50.
         * That distance falls to 0 at progress 1.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            long delta = now - startTime;
            float progress = (int) delta * progressScale;
            progress = sInterpolator.getInterpolation(progress);

            if (isReset && notifyPending) {
                int dragY = (int) (targetHeight - progress * animDistance) - notifyHeight;
                if (dragY >= primaryHeight) {
                    setHeaderHeight(dragY);
                } else {
                    if (firstTick) {
                        firstTick = false;
                        setHeaderHeight(primaryHeight);
                    }
                    if (heightNotifyListener != null) {
                        heightNotifyListener.onHeightNotify(dragY - primaryHeight + notifyHeight);
                    }
                }
            } else {
                // Plain mode, e.g. target 150 and distance 150 at progress 0.5: the height becomes
                // 75 and rssCallback receives an offset of -75.
                setHeaderHeight((int) (targetHeight - progress * animDistance));
                if (rssCallback != null) {
                    rssCallback.onOffset(-(int) (progress * animDistance));
                }
            }
        }
    }

    /**
     * Called when a reset animation with an outstanding resetTargetHeight finishes.
     */
    public interface OnStateListerer {
        void onReset();
    }

    /**
     * Lets a listener take over the last notifyHeight pixels of a reset: needNotify and
     * getNotifyHeight are read when the reset starts, onHeightNotify receives the remaining
     * distance per tick, and onHeightReset is called at the end.
     */
    public interface OnHeightNotifyListener {

        boolean needNotify();

        int getNotifyHeight();

        void onHeightReset();

        void onHeightNotify(int distance);
    }

    /**
     * Reloads labels, text colors and background. The three setText calls leave the pull label
     * showing.
     */
    private void resetViews() {
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.release_to_refresh_pull_label);
        refreshingLabel = context.getString(R.string.string_refreshing);

        pullText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
        timeText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));

        backImage.setVisibility(View.GONE);
        rootLayout.setBackgroundColor(Application.getInstance().getResources().getColor(!isRoseMode ? R.color
                .pull_refresh_bg : R.color.rose_list_cell_slideshow_root_bg_color));

        pullText.setText(refreshingLabel);
        pullText.setText(releaseLabel);
        pullText.setText(pullLabel);

    }

}
