package com.tencent.reading.ui.componment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.readingplus.R;

/**
 * Shows the loading, empty or error state of a page over it (see IStatefulLoadingView for the
 * codes). With the loading delay on, the loading state shows only when loading lasts longer
 * than LOADING_DELAY, so quick loads do not flash it.
 */
public class StatefulLoadingView extends FrameLayout implements IStatefulLoadingView {
    private static final long LOADING_DELAY = 300;

    /** Told when the loading state has been taken down after loading finished. */
    public interface OnLoadingAnimFinishedListener {
        default void onLoadingAnimFinished() {
        }
    }

    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private int emptyLayoutId = R.layout.stateful_loading_empty;
    private int errorLayoutId = R.layout.stateful_loading_error;
    private int status = STATUS_NORMAL;
    private boolean needLoadingDelay = true;
    private OnClickListener errorClickListener;
    private OnLoadingAnimFinishedListener animFinishedListener;
    private EventRecorder performanceRecorder;
    private final Runnable showLoading = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_LOADING) {
                startLoadingAnim();
            }
        }
    };

    public StatefulLoadingView(Context context) {
        super(context);
    }

    public StatefulLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStatus(int status) {
        int old = this.status;
        this.status = status;
        removeCallbacks(showLoading);
        showOnly(null);
        switch (status) {
            case STATUS_LOADING:
                if (performanceRecorder != null && old != STATUS_LOADING) {
                    performanceRecorder.eventStart("loading_view", EventRecorder.defaultRange);
                }
                if (needLoadingDelay) {
                    postDelayed(showLoading, LOADING_DELAY);
                } else {
                    startLoadingAnim();
                }
                break;
            case STATUS_EMPTY:
                showOnly(getEmptyLayout());
                break;
            case STATUS_ERROR:
                showOnly(getErrorLayout());
                break;
            case STATUS_LOADED:
                if (animFinishedListener != null) {
                    animFinishedListener.onLoadingAnimFinished();
                }
                break;
            default:
                break;
        }
        if (performanceRecorder != null && old == STATUS_LOADING && status != STATUS_LOADING) {
            performanceRecorder.eventEnd("loading_view");
        }
    }

    private void showOnly(View shown) {
        View[] layouts = {loadingLayout, emptyLayout, errorLayout};
        for (View layout : layouts) {
            if (layout != null) {
                layout.setVisibility(layout == shown ? VISIBLE : GONE);
            }
        }
    }

    public View getOrInitLoadingLayout() {
        if (loadingLayout == null) {
            FrameLayout layout = new FrameLayout(getContext());
            ProgressBar progressBar = new ProgressBar(getContext());
            layout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            layout.setVisibility(GONE);
            loadingLayout = layout;
            addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return loadingLayout;
    }

    private View getEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);
            addView(emptyLayout);
        }
        return emptyLayout;
    }

    private View getErrorLayout() {
        if (errorLayout == null) {
            errorLayout = LayoutInflater.from(getContext()).inflate(errorLayoutId, this, false);
            errorLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorClickListener != null) {
                        errorClickListener.onClick(v);
                    }
                }
            });
            addView(errorLayout);
        }
        return errorLayout;
    }

    public void startLoadingAnim() {
        showOnly(getOrInitLoadingLayout());
    }

    public void stopLoadingAnim() {
        removeCallbacks(showLoading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    public void setLoadingBgColor(int color) {
        getOrInitLoadingLayout().setBackgroundColor(color);
    }

    public void setEmptyLayoutId(int layoutId) {
        this.emptyLayoutId = layoutId;
    }

    public void setErrorLayoutId(int layoutId) {
        this.errorLayoutId = layoutId;
    }

    @Override
    public void setOnErrorLayoutClickListener(OnClickListener listener) {
        this.errorClickListener = listener;
    }

    @Override
    public void setNeedLoadingDelay(boolean needLoadingDelay) {
        this.needLoadingDelay = needLoadingDelay;
    }

    public void setOnLoadingAnimFinishedListener(OnLoadingAnimFinishedListener listener) {
        this.animFinishedListener = listener;
    }

    public void setPerformanceRecorder(EventRecorder recorder) {
        this.performanceRecorder = recorder;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showLoading);
        super.onDetachedFromWindow();
    }
}
