/*
 * Wraps a PullRefreshRecyclerView, inflated from an overridable layout, in a frame that switches
 * among list, loading, error, empty and comment-empty panels through setState. The last four
 * panels are inflated from ViewStubs only when first shown and are cached in fields after that.
 * Header, footer and dark-mode flags come from XML attributes or constructor arguments and are
 * pushed into the list during construction. The layout listens to the list's exposure callbacks to
 * show or hide top and bottom shadow images, and it can draw a vertical line on its left edge.
 */
package com.tencent.reading.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.res.ReadingStyleables;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.CommonEmptyAndErrorView;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * The fields below that hold panels stay null until their panel is first shown; the hide methods
 * check for null, so hiding a panel that was never shown is harmless.
 */
public class PullToRefreshRecyclerLayout extends FrameLayout implements PullRefreshRecyclerView.OnPullScrollListener {
    private View commentEmptyLayout;
    protected Context context;
    private int defaultResId;
    private Paint borderPaint = new Paint();
    private boolean needLBorder = false;
    protected ThemeManager helper;
    private ImageView bottomShadow;
    private int errorLayoutResId;
    private ViewGroup errorLayout;
    private ViewGroup emptyLayout;
    private TextView tipsText;
    private boolean hasFooter;
    private boolean hasHeader;
    private RelativeLayout loadingLayout;
    /**
     * No method in this class reads reservedCount beyond setting it to 0.
     */
    private int reservedCount;
    private boolean hasTopShadow;
    private boolean hasBottomShadow;
    private ImageView topShadow;
    private int footerType;
    private View.OnClickListener retryListener;
    private boolean footerHidden;
    private boolean darkMode;
    private boolean hasLoadingFooter;
    protected PullRefreshRecyclerView recyclerView;
    private int backgroundColor;
    private StatefulLoadingView statefulLoadingView;
    private int stateType;
    private String tipsString;
    private FrameLayout rootLayout;
    private boolean hasSearchHeader;

    /**
     * The flags are read from the styleable before initViews runs, because initViews pushes them
     * into the list.
     */
    public PullToRefreshRecyclerLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.backgroundColor = Color.parseColor("#0a0b0c");
        this.hasTopShadow = true;
        this.hasBottomShadow = true;
        this.reservedCount = 0;
        this.errorLayoutResId = -1;
        this.defaultResId = -1;
        this.tipsString = "";
        this.context = context;
        this.helper = ThemeManager.getInstance();
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, ReadingStyleables.PullToRefreshRecyclerLayout);
            // Each flag is read by a fixed index into
            // ReadingStyleables.PullToRefreshRecyclerLayout. footerType defaults to -1 when the
            // attribute is absent.
            this.hasHeader = typedArray.getBoolean(3, false);
            this.hasSearchHeader = typedArray.getBoolean(4, false);
            this.hasFooter = typedArray.getBoolean(2, false);
            this.hasLoadingFooter = typedArray.getBoolean(5, false);
            this.footerType = typedArray.getInt(1, -1);
            this.darkMode = typedArray.getBoolean(0, false);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        initViews();
    }

    /**
     * Here footerType starts at the int default 0. footerHidden sets 0 explicitly, and darkMode
     * then overrides it with 5, so dark mode wins when both are set.
     */
    public PullToRefreshRecyclerLayout(Context context, boolean hasHeader, boolean hasFooter, boolean hasSearchHeader, boolean hasLoadingFooter, boolean footerHidden, boolean darkMode) {
        super(context);
        this.backgroundColor = Color.parseColor("#0a0b0c");
        this.hasTopShadow = true;
        this.hasBottomShadow = true;
        this.reservedCount = 0;
        this.errorLayoutResId = -1;
        this.defaultResId = -1;
        this.tipsString = "";
        this.context = context;
        this.helper = ThemeManager.getInstance();
        this.hasHeader = hasHeader;
        this.hasSearchHeader = hasSearchHeader;
        this.darkMode = darkMode;
        this.hasFooter = hasFooter;
        this.hasLoadingFooter = hasLoadingFooter;
        this.footerHidden = footerHidden;
        if (this.footerHidden) {
            this.footerType = 0;
        }
        if (darkMode) {
            this.footerType = 5;
        }
        initViews();
    }

    /**
     * Styles the paint that drawBorder uses: a 2-pixel antialiased stroke in a fixed light grey.
     */
    private void initBorderPaint() {
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.parseColor("#e4e4e4"));
    }

    /**
     * Only read in dispatchDraw. Changing it does not trigger a redraw by itself.
     */
    public void setNeedLBorder(boolean needBorder) {
        this.needLBorder = needBorder;
    }

    public PullToRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerLayout(Context context, boolean hasHeader, boolean hasFooter, boolean hasSearchHeader, boolean hasLoadingFooter, boolean footerHidden) {
        this(context, hasHeader, hasFooter, hasSearchHeader, hasLoadingFooter, footerHidden, false);
    }

    public PullToRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates getResId() straight into this frame. That layout must contain timeline_rv and the
     * two shadow ImageViews, because initViews dereferences them without a null check.
     */
    protected void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        inflater.inflate(getResId(), this, true);
        // Dark mode uses the fixed dark colour set in the constructor; otherwise the colour comes
        // from the loading_bg_color resource.
        if (this.darkMode) {
            setBackgroundColor(this.backgroundColor);
        } else {
            setBackgroundColor(this.context.getResources().getColor(R.color.loading_bg_color));
        }
        this.recyclerView = (PullRefreshRecyclerView) findViewById(R.id.timeline_rv);
    }

    /**
     * Order matters: the list must exist before it is configured, and the footer type and flags
     * are set before initFooter builds the footer.
     */
    private void initViews() {
        inflateLayout();
        initBorderPaint();
        this.recyclerView.setHasHeader(this.hasHeader);
        this.recyclerView.setHasSearchHeader(this.hasSearchHeader);
        this.recyclerView.setHasFooter(this.hasFooter);
        this.recyclerView.setFooterType(this.footerType);
        this.recyclerView.setDarkmode(this.darkMode);
        this.recyclerView.initFooter();
        this.recyclerView.setOnPullScrollListener(this);
        if (this.darkMode) {
            this.recyclerView.setBackgroundColor(this.backgroundColor);
        }
        // rootLayout is simply this frame, used by setTransparentBg and setRootBackgroundColor.
        this.rootLayout = this;
        this.topShadow = (ImageView) findViewById(R.id.list_top_shadow);
        this.bottomShadow = (ImageView) findViewById(R.id.list_bottom_shadow);
        // Both shadows start hidden until the first exposure callback decides their visibility.
        this.bottomShadow.setVisibility(View.GONE);
        this.topShadow.setVisibility(View.GONE);
    }

    private void showCommentEmptyLayout() {
        if (this.commentEmptyLayout == null) {
            // A ViewStub can be inflated only once and leaves the view tree when inflated, so the
            // result is cached and later calls only change its visibility.
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubCommentEmptyLayout);
            View inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                this.commentEmptyLayout = inflatedView.findViewById(R.id.comment_empty_root_layout);
            }
        }
        if (this.commentEmptyLayout != null) {
            this.commentEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideCommentEmptyLayout() {
        if (this.commentEmptyLayout != null) {
            this.commentEmptyLayout.setVisibility(View.GONE);
        }
    }

    public void setFooterType(int type) {
        this.footerType = type;
        this.recyclerView.setFooterType(this.footerType);
    }

    /**
     * On first show the stub is inflated and its loading view is set up. When no stub is found,
     * the existing loading_layout is taken and the method returns before setting any status.
     */
    private void showLoading() {
        if (this.loadingLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubLoadingLayout);
            if (viewStub == null) {
                this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
                return;
            }
            View inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                this.loadingLayout = (RelativeLayout) inflatedView.findViewById(R.id.loading_layout);
                this.statefulLoadingView = (StatefulLoadingView) this.loadingLayout.findViewById(R.id.statefulLoadingView);
                if (this.darkMode) {
                    this.statefulLoadingView.setLoadingBgColor(this.backgroundColor);
                }
                // The status is set right after inflation, with the loading delay turned off.
                this.statefulLoadingView.setNeedLoadingDelay(false);
            }
        } else {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        if (this.statefulLoadingView != null) {
            // The loading view gets status 3 here, and hideLoading gives it status 7.
            this.statefulLoadingView.setStatus(3);
        }
    }

    private void hideLoading() {
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.setStatus(7);
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The retry listener is attached on each show, so a listener set before the panel existed
     * still takes effect once the panel is inflated.
     */
    private void showError() {
        if (this.errorLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubErrorLayout);
            if (viewStub == null) {
                this.errorLayout = (ViewGroup) findViewById(R.id.error_layout);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.errorLayout.setOnClickListener(this.retryListener);
                return;
            }
            // A custom error layout replaces the stub's layout only before the first inflation;
            // setting errorLayoutResId after the panel exists has no effect. The custom layout
            // must still contain an error_layout view.
            if (this.errorLayoutResId != -1) {
                viewStub.setLayoutResource(this.errorLayoutResId);
            }
            View inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                this.errorLayout = (ViewGroup) inflatedView.findViewById(R.id.error_layout);
                if (this.errorLayout != null) {
                    this.errorLayout.setBackgroundColor(this.context.getResources().getColor(R.color.loading_bg_color));
                }
            }
        } else {
            this.errorLayout.setVisibility(View.VISIBLE);
        }
        // In dark mode this overrides the loading_bg_color background set just above with the dark
        // colour.
        applyBackground(this.errorLayout);
        if (this.errorLayout != null) {
            this.errorLayout.setOnClickListener(this.retryListener);
            // A CommonEmptyAndErrorView is typed by current connectivity: load failed when the
            // network is available, no network otherwise.
            if (this.errorLayout instanceof CommonEmptyAndErrorView) {
                if (NetStatusReceiver.isNetAvailable()) {
                    ((CommonEmptyAndErrorView) this.errorLayout).setType(CommonEmptyAndErrorView.TYPE_LOAD_FAILED);
                } else {
                    ((CommonEmptyAndErrorView) this.errorLayout).setType(CommonEmptyAndErrorView.TYPE_NO_NETWORK);
                }
            }
        }
    }

    private void hideError() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty panel, inflating it on first use, then applies any stored tips text.
     */
    public void showEmpty() {
        if (this.emptyLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            if (viewStub == null) {
                this.emptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
                this.emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            View inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                this.emptyLayout = (ViewGroup) inflatedView.findViewById(R.id.empty_layout);
                this.tipsText = (TextView) inflatedView.findViewById(R.id.tips);
            }
            if (this.darkMode) {
                this.emptyLayout.setBackgroundColor(this.backgroundColor);
            }
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        // Stored tips are shown as given; an empty string leaves the layout's own text in place.
        if (this.tipsText != null && !StringUtils.isEmpty((CharSequence) this.tipsString)) {
            this.tipsText.setText(this.tipsString);
        }
    }

    public void hideEmpty() {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    public void resetRecyclerView() {
        if (this.recyclerView != null) {
            this.recyclerView.resetState();
        }
    }

    public void setTransparentBg() {
        this.rootLayout.setBackgroundColor(0);
        this.recyclerView.setTransparentBg();
    }

    public PullRefreshRecyclerView getPullToRefreshRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Hides the list, loading, error and empty panels, but shows the comment-empty panel.
     */
    public void hideAllStates() {
        this.recyclerView.setVisibility(View.GONE);
        hideLoading();
        hideError();
        hideEmpty();
        showCommentEmptyLayout();
    }

    /**
     * States 0 to 6 each show one combination of panels. Any other value changes no view but is
     * still stored and returned by getStateType.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                showListWithFooter();
                hideLoading();
                hideEmpty();
                hideError();
                hideCommentEmptyLayout();
                break;
            case 1:
                // State 1 hides the list and its footer, then shows the empty panel alone.
                prepareEmptyState();
                showEmpty();
                hideLoading();
                hideError();
                hideCommentEmptyLayout();
                break;
            case 2:
                hideListView();
                showError();
                hideEmpty();
                hideLoading();
                hideCommentEmptyLayout();
                break;
            case 3:
                hideListOnly();
                showLoading();
                hideEmpty();
                hideError();
                hideCommentEmptyLayout();
                break;
            case 4:
                // State 4 keeps the list visible without its footer while also showing the empty
                // panel.
                showListWithoutFooter();
                hideLoading();
                showEmpty();
                hideError();
                hideCommentEmptyLayout();
                break;
            case 5:
                // State 5 keeps the list visible and replaces its footer with the i_am_longly
                // string.
                showEndOfList();
                hideLoading();
                hideEmpty();
                hideError();
                hideCommentEmptyLayout();
                break;
            case 6:
                hideAllStates();
                break;
        }
        this.stateType = state;
    }

    private void showEndOfList() {
        // The text comes from the i_am_longly string resource and is passed with true.
        this.recyclerView.setUserDefinedFootView(this.context.getResources().getString(R.string.i_am_longly), true);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showListWithoutFooter() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.recyclerView.setFootVisibility(false);
    }

    private void hideListView() {
        this.recyclerView.setVisibility(View.GONE);
        this.recyclerView.hideFooterView();
    }

    private void prepareEmptyState() {
        hideListView();
    }

    private void hideListOnly() {
        this.recyclerView.setVisibility(View.GONE);
    }

    private void showListWithFooter() {
        this.recyclerView.setFootVisibility(true);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stored for the error panel when it is first shown, and applied at once if that panel already
     * exists.
     */
    public void setRetryButtonClickedListener(View.OnClickListener retryButtonClickedListener) {
        this.retryListener = retryButtonClickedListener;
        if (this.errorLayout != null) {
            this.errorLayout.setOnClickListener(this.retryListener);
        }
    }

    public int getStateType() {
        return this.stateType;
    }

    public void setPullListViewTimeTag(String timeTag) {
        this.recyclerView.setPullTimeTag(timeTag);
    }

    /**
     * Takes effect now if the empty panel exists; otherwise it is applied on the next showEmpty.
     * Here the text goes through StringUtils.convertText, while showEmpty sets it unconverted.
     */
    public void setTipsText(String tipsText) {
        this.tipsString = tipsText;
        if (this.tipsText != null) {
            this.tipsText.setText(StringUtils.convertText(this.tipsString));
        }
    }

    /**
     * Changes only the height of the existing layout params; the other dimensions are kept.
     */
    public void setTopShadowHeight(int height) {
        ViewGroup.LayoutParams params = this.topShadow.getLayoutParams();
        params.height = height;
        this.topShadow.setLayoutParams(params);
    }

    public void setHasTopShadow(boolean flag) {
        this.hasTopShadow = flag;
    }

    /**
     * When hasTopShadow is false the shadow is always hidden, whatever is passed in.
     */
    public void setTopShadowVisible(boolean visible) {
        if (!this.hasTopShadow) {
            this.topShadow.setVisibility(View.GONE);
        } else {
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            this.topShadow.setVisibility(visible ? 0 : 8);
        }
    }

    public void setHasBottomShadow(boolean flag) {
        this.hasBottomShadow = flag;
    }

    public void setBottomShadowVisible(boolean visible) {
        if (!this.hasBottomShadow) {
            this.bottomShadow.setVisibility(View.GONE);
        } else {
            this.bottomShadow.setVisibility(visible ? 0 : 8);
        }
    }

    @Override // com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView.OnPullScrollListener
    public void onExposed(ExRecyclerView recyclerView, int firstVisiblePos, int visibleCount, int totalCount) {
        View firstView = recyclerView.getChildAt(0);
        if (firstVisiblePos == 0 && firstView != null && firstView.getTop() < 0 || firstVisiblePos > 0) {
            setTopShadowVisible(true);
        } else {
            setTopShadowVisible(false);
        }
        View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // The bottom shadow hides only when the last item is visible and the last child's bottom
        // equals the list's getBottom(). For example, first 10, visible count 5 and total 15 reach
        // the end, so only the bottom check decides.
        if (firstVisiblePos + visibleCount == totalCount && lastView != null && lastView.getBottom() == recyclerView.getBottom()) {
            setBottomShadowVisible(false);
        } else {
            setBottomShadowVisible(true);
        }
    }

    @Override // com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView.OnPullScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override // com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView.OnPullScrollListener
    public void onScrollStateChanged(ExRecyclerView recyclerView, int newState) {
    }

    /**
     * Draws one vertical line at x = 0, from the top down to the given height.
     */
    protected void drawBorder(Canvas canvas, float height) {
        canvas.drawLine(0.0f, 0.0f, 0.0f, height, this.borderPaint);
    }

    @Override // android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children, so it stays on top of them.
        super.dispatchDraw(canvas);
        if (this.needLBorder) {
            drawBorder(canvas, getMeasuredHeight());
        }
    }

    public ViewGroup getEmptyLayout() {
        return this.emptyLayout;
    }

    public void setRootBackgroundColor(int color) {
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Same as setErrorLayoutResId. It must be called before the error panel is first shown to have
     * any effect.
     */
    public void setErrorLayout(int resId) {
        setErrorLayoutResId(resId);
    }

    public void setErrorLayoutResId(int resId) {
        this.errorLayoutResId = resId;
    }

    /**
     * Recolours the view only in dark mode, and does nothing for null.
     */
    private void applyBackground(View view) {
        if (view == null) {
            return;
        }
        if (this.darkMode) {
            view.setBackgroundColor(this.backgroundColor);
        }
    }

    /**
     * Subclasses can override this to inflate another layout, which must keep the view ids that
     * inflateLayout and initViews look up.
     */
    protected int getResId() {
        return R.layout.pull_to_refresh_recycler_layout;
    }
}
