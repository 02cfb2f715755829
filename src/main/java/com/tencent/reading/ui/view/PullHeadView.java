package com.tencent.reading.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.readingplus.R;

/**
 * The pull-to-refresh header of a list. The list sets its height while the user pulls; past the
 * update height a release refreshes. While refreshing the header stays at the refreshing height,
 * then shows the result and folds back to 0 (or to the primary, paused height), after which the
 * state listener resets the list.
 */
public class PullHeadView extends FrameLayout {
    public static final Interpolator interpolator = new DecelerateInterpolator();

    private static final int RESET_DURATION = 250;
    private static final int RESULT_SHOW_TIME = 600;
    private static final String PREFS = "pull_head_refresh_time";

    /** Told when the header is back at rest, so the list can reset its pull state. */
    public interface StateListener {
        void resetHeader();
    }

    /** The search box above the list, whose height moves with the header. */
    public interface HeightNotifyListener {
        int getNotifyHeight();

        void setNotifyHeight(int height);

        void resetSearchHeight();
    }

    public interface OnHeaderCloseListener {
        void onHeaderClose();
    }

    private final TextView stateText;
    private final TextView timeText;
    private final ProgressBar progressBar;
    private final int updateHeight;
    private int extraUpdateHeight;
    private int primaryHeight;
    private int headerHeight;
    private boolean prepared;
    private boolean refreshing;
    private String refreshingText;
    private String timeTag;
    private String channelId;
    private String scene;
    private int customizeTag;
    private boolean isChannelPage;
    private boolean stopAnimation;
    private boolean justStopEggAnimation;
    private ValueAnimator heightAnimator;
    private Runnable pendingReset;
    private StateListener stateListener;
    private HeightNotifyListener heightNotifyListener;
    private OnHeaderCloseListener headerCloseListener;
    private ChannelListAdapter.ScrollListener noInterestCallback;

    public PullHeadView(Context context) {
        this(context, null);
    }

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pull_head, this, true);
        stateText = (TextView) findViewById(R.id.pull_head_state);
        timeText = (TextView) findViewById(R.id.pull_head_time);
        progressBar = (ProgressBar) findViewById(R.id.pull_head_progress);
        updateHeight = getResources().getDimensionPixelSize(R.dimen.pull_head_update_height);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** A list measures a header of height 0 as wrap_content; the header is as tall as it is pulled. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    private int getUpdateHeight() {
        return updateHeight + extraUpdateHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = Math.max(height, 0);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = headerHeight;
        setLayoutParams(lp);
        if (!refreshing) {
            stateText.setText(headerHeight >= getUpdateHeight() ? R.string.pull_head_release : R.string.pull_head_pull);
        }
        if (noInterestCallback != null && getUpdateHeight() > 0) {
            noInterestCallback.onScrollProgress(Math.min(1f, (float) headerHeight / getUpdateHeight()));
        }
        if (headerHeight == 0 && headerCloseListener != null) {
            headerCloseListener.onHeaderClose();
        }
    }

    /** The header's current height. */
    public int getViewHeight() {
        return headerHeight;
    }

    public int getPrimaryHeight() {
        return primaryHeight;
    }

    public void setPrimaryHeight(int height) {
        this.primaryHeight = height;
    }

    public void setExtraUpdateHeight(int extraHeight) {
        this.extraUpdateHeight = extraHeight;
    }

    public int getResetDuration() {
        return RESET_DURATION;
    }

    public void onPullStart() {
        stopHeightAnimation();
        progressBar.setVisibility(GONE);
        stateText.setText(R.string.pull_head_pull);
        showLastRefreshTime();
    }

    /** Readies a refresh the app starts itself, without a pull. */
    public void prepareRefresh() {
        prepared = true;
    }

    /** True when the pull went past the update height, or a refresh was prepared. */
    public boolean canUpdate() {
        return !refreshing && (prepared || headerHeight >= getUpdateHeight());
    }

    public void startRefreshing(boolean isUserAction) {
        prepared = false;
        refreshing = true;
        progressBar.setVisibility(VISIBLE);
        stateText.setText(TextUtils.isEmpty(refreshingText) ? getResources().getString(R.string.pull_head_refreshing) : refreshingText);
        animateHeightTo(updateHeight, null);
    }

    public void onRefreshSuccess() {
        if (!TextUtils.isEmpty(timeTag)) {
            prefs().edit().putLong(timeTag, System.currentTimeMillis()).apply();
        }
    }

    /** After delay ms folds the header back to 0 and tells the list. */
    public void resetToNormal(int delay, boolean success) {
        finishRefreshing(success);
        schedule(new Runnable() {
            @Override
            public void run() {
                animateHeightTo(0, new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.resetHeader();
                        }
                        if (heightNotifyListener != null) {
                            heightNotifyListener.resetSearchHeight();
                        }
                    }
                });
            }
        }, delay + (success ? RESULT_SHOW_TIME : 0));
    }

    /** After delay ms folds the header back to its primary (paused) height. */
    public void resetToPause(int delay, boolean success) {
        finishRefreshing(success);
        schedule(new Runnable() {
            @Override
            public void run() {
                animateHeightTo(primaryHeight, new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.resetHeader();
                        }
                    }
                });
            }
        }, delay);
    }

    private void schedule(Runnable reset, long delay) {
        removeCallbacks(pendingReset);
        pendingReset = reset;
        postDelayed(reset, delay);
    }

    private void finishRefreshing(boolean success) {
        refreshing = false;
        prepared = false;
        progressBar.setVisibility(GONE);
        stateText.setText(success ? R.string.pull_head_success : R.string.pull_head_failed);
    }

    public void resetOffset() {
        stopHeightAnimation();
        refreshing = false;
        setHeaderHeight(0);
    }

    private void animateHeightTo(int target, final Runnable end) {
        stopHeightAnimation();
        if (stopAnimation) {
            setHeaderHeight(target);
            if (end != null) {
                end.run();
            }
            return;
        }
        heightAnimator = ValueAnimator.ofInt(headerHeight, target);
        heightAnimator.setDuration(RESET_DURATION);
        heightAnimator.setInterpolator(interpolator);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        heightAnimator.start();
    }

    public void stopHeightAnimation() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    public void stopAllAnimations() {
        stopHeightAnimation();
        removeCallbacks(pendingReset);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showLastRefreshTime() {
        long last = TextUtils.isEmpty(timeTag) ? 0 : prefs().getLong(timeTag, 0);
        if (last <= 0) {
            timeText.setVisibility(GONE);
            return;
        }
        timeText.setVisibility(VISIBLE);
        timeText.setText(getResources().getString(R.string.pull_head_last_update,
                DateUtils.getRelativeTimeSpanString(last, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)));
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public void setRefreshingText(String text) {
        this.refreshingText = text;
    }

    public void setTextColor(int color) {
        stateText.setTextColor(color);
        timeText.setTextColor(color);
    }

    public void setTranspantBg() {
        setBackgroundColor(0);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setCustomizeTag(int customizeTag) {
        this.customizeTag = customizeTag;
    }

    public void setIsChannelPage(boolean isChannelPage) {
        this.isChannelPage = isChannelPage;
    }

    /** True skips the height animations: the header jumps to its new height. */
    public void setIsStopAnimation(boolean stopAnimation) {
        this.stopAnimation = stopAnimation;
    }

    public void setIsJustStopEggAnimation(boolean justStopEggAnimation) {
        this.justStopEggAnimation = justStopEggAnimation;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setHeightNotifyListener(HeightNotifyListener listener) {
        this.heightNotifyListener = listener;
    }

    public void setOnHeaderCloseListener(OnHeaderCloseListener listener) {
        this.headerCloseListener = listener;
    }

    public void setNoInterestCallback(ChannelListAdapter.ScrollListener callback) {
        this.noInterestCallback = callback;
    }
}
