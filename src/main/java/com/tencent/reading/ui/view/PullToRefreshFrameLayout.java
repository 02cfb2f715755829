/*
 * Wraps a pull-to-refresh list in a frame that switches between the list and loading, error, empty
 * and comment-empty layers, and adds top and bottom scroll shadows and an optional left border
 * line. Construction reads header, footer and divider flags from XML attributes or from
 * constructor arguments, inflates the layout given by getResId(), and hands those flags to the
 * list. The loading, error, empty and comment-empty layers are inflated from ViewStubs the first
 * time they are shown, and after that only their visibility changes. setViewState is the one
 * switch the state aliases go through, and the list calls back onScroll so the shadows follow the
 * scroll position.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.CommonEmptyAndErrorView;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.NetErrorMessage;

/**
 * Registers itself with the list in initView as its scroll-position listener, which is how
 * onScroll and onScrolled get called.
 */
public class PullToRefreshFrameLayout extends FrameLayout implements PullRefreshListView.OnScrollPositionListener {
    /**
     * Set only by the constructor that takes flags; the XML constructor leaves it false.
     */
    private boolean fixedFooterType;
    protected FrameLayout pullToRefreshLayout;
    private boolean hasFooter;
    private boolean hasHeader;
    private boolean hasSearchHeader;
    private boolean showDivider;
    private boolean loadingEnabled;
    /**
     * The XML path defaults this to -1 when the attribute is absent, while the flag constructor
     * leaves it 0 unless fixedFooterType or useInternalFooter overrides it.
     */
    private int footerType;

    public StatefulLoadingView statefulLoadingView;
    protected RelativeLayout loadingLayout;
    /**
     * Kept so that layers inflated after the listener was set can still receive it in showLoading
     * and showError.
     */
    private View.OnClickListener retryClickListener;
    protected ViewGroup emptyLayout;
    protected ViewGroup errorLayout;
    private View commentEmptyLayout;
    protected PullRefreshListView timelineList;
    protected ThemeManager configManager;
    protected Context context;
    /**
     * Last value passed to setViewState, stored even when the switch matched no case.
     */
    private int stateType;
    protected boolean emptyStatic = false;

    private boolean showWaterfall = false;
    private boolean inLiveChannel = false;

    private ImageView topShadow;
    private ImageView bottomShadow;
    private TextView tipsView;
    private boolean hasTopShadow;
    private boolean hasBottomShadow;

    private int attrFlags;

    private int pendingState;

    private boolean needLBorder;
    private Paint dividerPaint;
    /**
     * An empty string means the empty layer keeps the tip text from its own layout; see showEmpty.
     */
    private String tipsText;
    /**
     * Applied to the tips view only by applySkin, so setTipsColor alone changes nothing on screen.
     */
    private int tipsColor;

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.showWaterfall = false;
        this.emptyStatic = false;
        this.inLiveChannel = false;
        this.hasTopShadow = true;
        this.hasBottomShadow = true;
        this.attrFlags = 0;
        this.pendingState = 0;
        this.needLBorder = false;
        this.dividerPaint = new Paint();
        this.tipsText = "";
        this.tipsColor = Application.getInstance().getResources().getColor(R.color.default_page_first_line_font_color);
        this.context = context;
        this.configManager = ThemeManager.getInstance();
        TypedArray a = null;
        try {
            // The numbers passed to getBoolean and getInt are positions in the
            // ReadingStyleables.PullToRefreshFrameLayout array, so reordering that array changes
            // which attribute each flag reads.
            a = context.obtainStyledAttributes(attrs, ReadingStyleables.PullToRefreshFrameLayout);
            this.hasHeader = a.getBoolean(3, false);
            this.hasSearchHeader = a.getBoolean(4, false);
            this.hasFooter = a.getBoolean(2, false);
            this.showDivider = a.getBoolean(1, false);
            this.loadingEnabled = a.getBoolean(5, false);
            this.footerType = a.getInt(0, -1);
            this.attrFlags = a.getInt(6, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        initView();
    }

    private void initPaint() {
        this.dividerPaint.setStrokeWidth(2.0f);
        this.dividerPaint.setDither(true);
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setColor(Color.parseColor("#e4e4e4"));
    }

    public void setNeedLBorder(boolean need) {
        this.needLBorder = need;
    }

    public PullToRefreshFrameLayout(Context context) {
        // Passes null attributes, so every flag takes the default given in the reads below.
        this(context, null);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshFrameLayout(Context context, boolean hasHeader, boolean hasFooter, boolean showDivider, boolean enableLoading, boolean fixedFooterType) {
        this(context, hasHeader, hasFooter, showDivider, enableLoading, fixedFooterType, false);
    }

    /**
     * With both fixedFooterType and useInternalFooter true, footerType ends as 5 because the
     * second check overwrites the first. hasSearchHeader is never set on this path, so it stays
     * false.
     */
    public PullToRefreshFrameLayout(Context context, boolean hasHeader, boolean hasFooter, boolean showDivider, boolean enableLoading, boolean fixedFooterType, boolean useInternalFooter) {
        super(context);
        this.showWaterfall = false;
        this.emptyStatic = false;
        this.inLiveChannel = false;
        this.hasTopShadow = true;
        this.hasBottomShadow = true;
        this.attrFlags = 0;
        this.pendingState = 0;
        this.needLBorder = false;
        this.dividerPaint = new Paint();
        this.tipsText = "";
        this.tipsColor = Application.getInstance().getResources().getColor(R.color.default_page_first_line_font_color);
        this.context = context;
        this.configManager = ThemeManager.getInstance();
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.showDivider = showDivider;
        this.loadingEnabled = enableLoading;
        this.fixedFooterType = fixedFooterType;
        if (this.fixedFooterType) {
            this.footerType = 0;
        }
        if (useInternalFooter) {
            this.footerType = 5;
        }
        initView();
    }

    /**
     * Runs from inside the constructor, so a subclass override executes before that subclass's own
     * field initializers have run.
     */
    protected void inflateLayout() {
        ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(getResId(), this, true);
        this.timelineList = (PullRefreshListView) findViewById(R.id.timeline_list);
    }

    /**
     * Header, footer and divider settings have to reach the list before timelineList.initHeader()
     * runs. Both shadows start hidden until the first onScroll.
     */
    private void initView() {
        // Must come first, because every later step reads views created by this inflation.
        inflateLayout();
        initPaint();
        this.timelineList.setHasHeader(this.hasHeader);
        this.timelineList.setHasSearchHeader(this.hasSearchHeader);
        this.timelineList.setHasFooter(this.hasFooter);
        this.timelineList.setFooterType(this.footerType);
        if (this.showDivider) {
            this.timelineList.setDivider(this.context.getResources().getDrawable(R.drawable.comment_user_weibo_icon));
            // setSelection on the first visible position keeps the list on the same row after its
            // divider is replaced.
            this.timelineList.setSelection(this.timelineList.getFirstVisiblePosition());
        } else {
            this.timelineList.setDivider(null);
            // Clearing the drawable and also setting the height to 0 leaves no gap between rows.
            this.timelineList.setDividerHeight(0);
        }
        this.timelineList.initHeader();
        this.timelineList.setOnScrollPositionListener(this);
        this.pullToRefreshLayout = (FrameLayout) findViewById(R.id.pull_to_refresh_layout);
        this.topShadow = (ImageView) findViewById(R.id.list_top_shadow);
        this.bottomShadow = (ImageView) findViewById(R.id.list_bottom_shadow);
        this.bottomShadow.setVisibility(View.GONE);
        this.topShadow.setVisibility(View.GONE);
    }

    /**
     * Subclasses may return another layout, but it must contain timeline_list,
     * pull_to_refresh_layout, list_top_shadow and list_bottom_shadow, since initView casts and
     * uses all four.
     */
    protected int getResId() {
        return R.layout.pull_to_refresh_layout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The field is checked first because an inflated ViewStub removes itself from the hierarchy,
     * so a second findViewById for it would return null.
     */
    private void showCommentEmpty() {
        if (this.commentEmptyLayout == null) {
            View ViewstubComm = ((ViewStub) findViewById(R.id.viewStubCommentEmptyLayout)).inflate();
            if (ViewstubComm != null) {
                this.commentEmptyLayout = ViewstubComm.findViewById(R.id.comment_empty_root_layout);
            }
        }
        if (this.commentEmptyLayout != null) {
            this.commentEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until showCommentEmpty has inflated the layer.
     */
    private void hideCommentEmpty() {
        if (this.commentEmptyLayout != null) {
            this.commentEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the list right away; the stored value also keeps getter-free state in step with the
     * list.
     */
    public void setFooterType(int type) {
        this.footerType = type;
        this.timelineList.setFooterType(this.footerType);
    }

    /**
     * Three paths: first show inflates the stub and wires the loading view, a later show only
     * makes the cached layer visible, and a missing stub means the layer is already in the tree.
     */
    protected void showLoading() {
        if (this.loadingLayout == null) {
            ViewStub viewstubLoadingStub = (ViewStub) findViewById(R.id.viewStubLoadingLayout);
            // On this path the method takes loading_layout and returns at once, leaving its
            // visibility and statefulLoadingView as they were.
            if (viewstubLoadingStub == null) {
                this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
                return;
            }
            View viewstubLoading = viewstubLoadingStub.inflate();
            if (viewstubLoading != null) {
                this.loadingLayout = (RelativeLayout) viewstubLoading.findViewById(R.id.loading_layout);
                this.statefulLoadingView = (StatefulLoadingView) this.loadingLayout.findViewById(R.id.statefulLoadingView);
                this.statefulLoadingView.setNeedLoadingDelay(false);
                // A retry listener set before the first show is handed over here, since
                // setRetryButtonClickedListener could not reach a view that did not exist yet.
                if (this.retryClickListener != null) {
                    this.statefulLoadingView.setOnErrorLayoutClickListener(this.retryClickListener);
                }
            }
        } else {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both the first and later shows, so the loading view is reset to the same status
        // each time the layer appears.
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.setStatus(3);
        }
    }

    /**
     * Each step is guarded, so calling this before the loading layer was ever shown changes
     * nothing.
     */
    private void hideLoading() {
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.setStatus(7);
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The error text and the retry listener are applied again on every show, so the message
     * reflects the network status at the moment the error appears.
     */
    protected void showError() {
        if (this.errorLayout == null) {
            ViewStub viewstubError = (ViewStub) findViewById(R.id.viewStubErrorLayout);
            if (viewstubError == null) {
                this.errorLayout = (ViewGroup) findViewById(R.id.error_layout);
                if (this.errorLayout != null) {
                    this.errorLayout.setVisibility(View.VISIBLE);
                    setErroMsg(this.errorLayout);
                    this.errorLayout.setOnClickListener(this.retryClickListener);
                }
                return;
            } else {
                // Unlike the loading and empty layers, the view returned by inflate() is used
                // directly as the error layer, not looked up by id inside it.
                this.errorLayout = (ViewGroup) viewstubError.inflate();
            }
        } else {
            this.errorLayout.setVisibility(View.VISIBLE);
        }
        if (this.errorLayout != null) {
            setErroMsg(this.errorLayout);
            this.errorLayout.setOnClickListener(this.retryClickListener);
        }
    }

    /**
     * Picks the message by connectivity: with a network the custom view gets type 2 or the text
     * gets the server-error message, without one it gets type 1 or the network_error string.
     */
    private void setErroMsg(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        String errorString;
        if (vg instanceof CommonEmptyAndErrorView) {
            if (NetStatusReceiver.isNetworkAvailable()) {
                ((CommonEmptyAndErrorView) vg).showErrorType(2);
            } else {
                ((CommonEmptyAndErrorView) vg).showErrorType(1);
            }
        } else {
            // Plain layouts must hold a txt_list_click_p2 TextView; without it the layer shows
            // with no message set.
            TextView errorMsgView = (TextView) vg.findViewById(R.id.txt_list_click_p2);
            if (NetStatusReceiver.isNetworkAvailable()) {
                errorString = NetErrorMessage.SERVER_ERROR_AND_RETRY.getErrorMsg();
            } else {
                errorString = getResources().getString(R.string.network_error);
            }
            if (errorMsgView != null) {
                errorMsgView.setText(errorString);
            }
        }
    }

    private void hideError() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * tipsView is only looked up on the stub path; the branch without a stub returns before the
     * tip text is applied.
     */
    public void showEmpty() {
        if (this.emptyLayout == null) {
            ViewStub viewstubEmpty = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            if (viewstubEmpty == null) {
                this.emptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
                this.emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                View inflated = viewstubEmpty.inflate();
                if (inflated != null) {
                    this.emptyLayout = (ViewGroup) inflated.findViewById(R.id.empty_layout);
                    this.tipsView = (TextView) inflated.findViewById(R.id.tips);
                }
            }
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        // An empty tipsText leaves whatever text the layout already shows.
        if (this.tipsView != null && !StringUtils.isEmpty((CharSequence) this.tipsText)) {
            this.tipsView.setText(this.tipsText);
        }
    }

    public void onEmptyCallback() {
    }

    public void hideEmpty() {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    public void setmShowWaterFall(boolean showWaterfall) {
        this.showWaterfall = showWaterfall;
    }

    /**
     * Reloads the divider drawable so resources for the current theme are used, and applyTheme
     * runs on the list even when dividers are off.
     */
    public void refreshDivider() {
        Resources resources = this.context.getResources();
        if (this.showDivider && this.timelineList != null) {
            this.timelineList.setDivider(resources.getDrawable(R.drawable.comment_user_weibo_icon));
            this.timelineList.setSelection(this.timelineList.getFirstVisiblePosition());
        }
        if (this.timelineList != null) {
            this.timelineList.applyTheme();
        }
    }

    public void setTransparentBg() {
        // Color 0 is fully transparent, so whatever lies behind this frame shows through.
        this.pullToRefreshLayout.setBackgroundColor(0);
        this.timelineList.setTransparentBg();
    }

    public PullRefreshListView getPullToRefreshListView() {
        return this.timelineList;
    }

    /**
     * Hides the list and the loading, error and empty layers but shows the comment-empty layer;
     * this is view state 6.
     */
    public void hideAllStates() {
        this.timelineList.setVisibility(View.GONE);
        hideLoading();
        hideError();
        hideEmpty();
        showCommentEmpty();
    }

    public void setEmptyStatic(boolean emptyStatic) {
        this.emptyStatic = emptyStatic;
    }

    /**
     * Each case shows one layer and hides the others: 0 list with its footer, 1 empty page, 2
     * error page, 3 loading page, 4 list kept visible with its footer hidden and the empty layer
     * shown as well, 5 list with a text footer, 6 comment-empty via hideAllStates. Any other value
     * changes no view.
     */
    public void setViewState(int newState) {
        switch (newState) {
            case 0:
                this.timelineList.setFootVisibility(true);
                this.timelineList.setVisibility(View.VISIBLE);
                hideLoading();
                hideEmpty();
                hideError();
                hideCommentEmpty();
                break;
            case 1:
                this.timelineList.setVisibility(View.GONE);
                this.timelineList.delayedHideGirl();
                showEmpty();
                hideLoading();
                hideError();
                hideCommentEmpty();
                break;
            case 2:
                this.timelineList.setVisibility(View.GONE);
                this.timelineList.delayedHideGirl();
                showError();
                hideEmpty();
                hideLoading();
                hideCommentEmpty();
                break;
            case 3:
                this.timelineList.setVisibility(View.GONE);
                showLoading();
                hideEmpty();
                hideError();
                hideCommentEmpty();
                break;
            case 4:
                this.timelineList.setVisibility(View.VISIBLE);
                this.timelineList.setFootVisibility(false);
                hideLoading();
                showEmpty();
                hideError();
                hideCommentEmpty();
                break;
            case 5:
                // The footer text comes from the i_am_longly string resource and is set before the
                // list is made visible.
                this.timelineList.setUserDefinedFootView(this.context.getResources().getString(R.string.i_am_longly), true);
                this.timelineList.setVisibility(View.VISIBLE);
                hideLoading();
                hideEmpty();
                hideError();
                hideCommentEmpty();
                break;
            case 6:
                hideAllStates();
                break;
            default:
                break;
        }
        // Stored after the switch, so setViewState(9) changes nothing on screen yet getStateType
        // then returns 9.
        this.stateType = newState;
    }

    /** The state as setViewState takes it, under the names callers use. */
    public void setState(int newState) {
        setViewState(newState);
    }

    public void showState(int newState) {
        setViewState(newState);
    }

    public void setStatus(int newState) {
        setViewState(newState);
    }

    /**
     * Applies the listener at once to layers already inflated; layers inflated later pick it up
     * from the field.
     */
    public void setRetryButtonClickedListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
        if (this.errorLayout != null) {
            this.errorLayout.setOnClickListener(this.retryClickListener);
        }
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.setOnErrorLayoutClickListener(listener);
        }
    }

    public int getStateType() {
        return this.stateType;
    }

    public void setPullListViewTimeTag(String tag) {
        this.timelineList.setPullTimeTag(tag);
    }

    public void setIsInLiveChannel(boolean inLiveChannel) {
        this.inLiveChannel = inLiveChannel;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
        if (this.tipsView != null) {
            this.tipsView.setText(StringUtils.nullToEmpty(this.tipsText));
        }
    }

    public void setTipsColor(int tipColor) {
        this.tipsColor = tipColor;
    }

    /**
     * The height is in pixels, as LayoutParams heights are, and replaces the size from the layout
     * file.
     */
    public void setTopShadowHeight(int height) {
        ViewGroup.LayoutParams p = this.topShadow.getLayoutParams();
        p.height = height;
        this.topShadow.setLayoutParams(p);
    }

    public void setHasTopShadow(boolean hasTopShadow) {
        this.hasTopShadow = hasTopShadow;
    }

    /**
     * Byte 8 and 0 are the values of View.GONE and View.VISIBLE. When hasTopShadow is false the
     * shadow is forced GONE whatever visible says.
     */
    public void setTopShadowVisible(boolean visible) {
        byte b = (byte) 8;
        if (this.hasTopShadow) {
            ImageView imageView = this.topShadow;
            if (visible) {
                b = (byte) 0;
            }
            imageView.setVisibility(b);
            return;
        }
        this.topShadow.setVisibility(View.GONE);
    }

    public void setHasBottomShadow(boolean hasBottomShadow) {
        this.hasBottomShadow = hasBottomShadow;
    }

    /**
     * Same rule as the top shadow: hasBottomShadow false always gives GONE.
     */
    public void setBottomShadowVisible(boolean visible) {
        byte b = (byte) 8;
        if (this.hasBottomShadow) {
            ImageView imageView = this.bottomShadow;
            if (visible) {
                b = (byte) 0;
            }
            imageView.setVisibility(b);
            return;
        }
        this.bottomShadow.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean z = false;
        View topView = view.getChildAt(0);
        // The first row is visible but its top is above the list's top, meaning it is partly
        // scrolled off; for example a top of -12 shows the top shadow.
        if (firstVisibleItem == 0 && topView != null && topView.getTop() < 0) {
            z = true;
        }
        if (z || firstVisibleItem > 0) {
            setTopShadowVisible(true);
        } else {
            setTopShadowVisible(false);
        }
        View bottomView = view.getChildAt(view.getChildCount() - 1);
        // The bottom shadow is hidden only when the last item is on screen and its bottom equals
        // the list's getBottom(). For example firstVisibleItem 10, visibleItemCount 5 and
        // totalItemCount 15 give 15 == 15, so only the bottom edge check remains.
        if (firstVisibleItem + visibleItemCount == totalItemCount && bottomView != null && bottomView.getBottom() == view.getBottom()) {
            setBottomShadowVisible(false);
        } else {
            setBottomShadowVisible(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws a vertical line at x = 0 from the top down to mHeight with dividerPaint, whose width
     * and color are set in initPaint.
     */
    protected void drawBorder(Canvas canvas, float mHeight) {
        canvas.drawLine(0.0f, 0.0f, 0.0f, mHeight, this.dividerPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children so it lies on top of them.
        super.dispatchDraw(canvas);
        if (this.needLBorder) {
            drawBorder(canvas, (float) getMeasuredHeight());
        }
    }

    @Override
    public void onScrolled(AbsListView view, int dx, int dy) {
    }

    public ViewGroup getEmptyLayout() {
        return this.emptyLayout;
    }

    public ViewGroup getErrorLayout() {
        return this.errorLayout;
    }

    public ViewGroup getLoadingLayout() {
        return this.loadingLayout;
    }

    public StatefulLoadingView getStatefulLoadingView() {
        return this.statefulLoadingView;
    }

    /** The divider and the tips follow the current skin. */
    public void applySkin() {
        refreshDivider();
        if (tipsView != null) {
            tipsView.setTextColor(tipsColor);
        }
    }

    /**
     * Stopping the animation in the background pairs with onAppForeground, which restarts it only
     * if loading is still on screen.
     */
    public void onAppBackground() {
        stopLoadingAnimation();
    }

    public void onAppForeground() {
        // A loading layer that was never inflated or is hidden leaves the animation stopped.
        if (loadingLayout != null && loadingLayout.getVisibility() == VISIBLE) {
            startLoadingAnimation();
        }
    }

    /** The page comes into view: the list redraws its rows. */
    public void onShow() {
        timelineList.invalidateViews();
    }

    public void startLoadingAnimation() {
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.startLoadingAnim();
        }
    }

    public void stopLoadingAnimation() {
        if (this.statefulLoadingView != null) {
            this.statefulLoadingView.stopLoadingAnim();
        }
    }
}
