package com.tencent.reading.module.webdetails.cascadecontent;

import com.tencent.readingplus.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a detail page's cascade: the article sits in the header and the related content and
 * comments follow. It keeps a list state (empty, normal, error, forbidden) and an empty view.
 */
public class CascadeScrollListView extends PullRefreshRecyclerView {

    public static final int INITIAL_POSITION = 0;

    public static final int SCROLL_MODE_NORMAL = 0;
    public static final int SCROLL_MODE_CASCADE = 1;

    /** Empty list, nothing to click. */
    public static final int STATE_EMPTY = 0;
    /** Empty list, a click on the empty view runs the empty listener. */
    public static final int STATE_EMPTY_CLICKABLE = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_ERROR = 3;
    /** Scrolling is blocked until the state goes back to normal. */
    public static final int STATE_FORBIDDEN = 4;
    /** Some answers of the list were folded: links to them show under the list. */
    public static final int STATE_FOLDED = 100;

    private int state = STATE_NORMAL;
    private int scrollMode = SCROLL_MODE_NORMAL;
    private boolean enabledScroll = true;
    private int emptyHeight;
    private int emptyLayoutId;
    private String hotOrNewWording;
    private View emptyView;
    /** The links under a list whose answers were partly folded (state 100). */
    private View foldFooterView;
    private View.OnClickListener onEmptyClickListener;
    private View.OnClickListener onErrorClickListener;
    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();

    public CascadeScrollListView(Context context) {
        super(context);
        init(context);
    }

    public CascadeScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CascadeScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_EMPTY || state == STATE_EMPTY_CLICKABLE) {
            showEmptyView();
        } else if (emptyView != null) {
            removeFooterView(emptyView);
            emptyView = null;
        }
        if (state == STATE_ERROR) {
            setFootViewAddMore(true, false, true);
        }
        if (state == STATE_FOLDED) {
            showFoldFooter();
        } else if (foldFooterView != null) {
            removeFooterView(foldFooterView);
            foldFooterView = null;
        }
    }

    private void showFoldFooter() {
        if (foldFooterView == null) {
            foldFooterView = LayoutInflater.from(getContext()).inflate(R.layout.answer_fold_footer, this, false);
            addFooterView(foldFooterView);
        }
    }

    /** The "more answers" link; null unless the list is in state 100. */
    public View getSeeMoreAnswerView() {
        return foldFooterView != null ? foldFooterView.findViewById(R.id.see_more_answer) : null;
    }

    /** The link to the folded answers; null unless the list is in state 100. */
    public View getmSeeFoldedAnswers() {
        return foldFooterView != null ? foldFooterView.findViewById(R.id.see_folded_answers) : null;
    }

    /** The link that tells why answers are folded; null unless the list is in state 100. */
    public View getmWhyFoldAnswer() {
        return foldFooterView != null ? foldFooterView.findViewById(R.id.why_fold_answer) : null;
    }

    public int getState() {
        return state;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setEnabledScroll(boolean enabled) {
        this.enabledScroll = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enabledScroll || state == STATE_FORBIDDEN) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enabledScroll || state == STATE_FORBIDDEN) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        super.addOnScrollListener(listener);
        scrollListeners.add(listener);
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        super.removeOnScrollListener(listener);
        scrollListeners.remove(listener);
    }

    /**
     * Tells the scroll listeners of a scroll by dx, dy without moving; with 0, 0 they recompute
     * their state against the current layout.
     */
    public void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (RecyclerView.OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    public void scrollToCascadePosition(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    public int getEmptyViewHeight() {
        return emptyHeight;
    }

    public void setEmptyHeight(int height) {
        this.emptyHeight = height;
        if (emptyView != null && emptyView.getLayoutParams() != null) {
            emptyView.getLayoutParams().height = height;
            emptyView.requestLayout();
        }
    }

    public void setEmptyLayout(int layoutId) {
        this.emptyLayoutId = layoutId;
    }

    public void setEmptyLayoutHotOrNewWording(String wording) {
        this.hotOrNewWording = wording;
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(wording);
        }
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        this.onErrorClickListener = listener;
        if (getFootView() != null) {
            getFootView().setOnClickListener(listener);
        }
    }

    private void showEmptyView() {
        if (emptyView != null || emptyLayoutId == 0) {
            return;
        }
        emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);
        if (emptyHeight > 0 && emptyView.getLayoutParams() != null) {
            emptyView.getLayoutParams().height = emptyHeight;
        }
        if (hotOrNewWording != null && emptyView instanceof TextView) {
            ((TextView) emptyView).setText(hotOrNewWording);
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_EMPTY_CLICKABLE && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
        addFooterView(emptyView);
    }

    public void releaseViews() {
        if (emptyView != null) {
            removeFooterView(emptyView);
            emptyView = null;
        }
        if (foldFooterView != null) {
            removeFooterView(foldFooterView);
            foldFooterView = null;
        }
        onEmptyClickListener = null;
        onErrorClickListener = null;
    }
}
