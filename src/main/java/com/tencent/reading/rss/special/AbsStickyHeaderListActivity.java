/*
 * Base activity for screens that have a title bar over a ScrollableLinearLayout, with content and
 * an optional bottom bar supplied by subclass layout ids. onCreate sets things up in a fixed
 * order: layout, intent extras, view binding, subclass inflation, then listeners. The activity is
 * the layout's scroll listener and answers canScrollUp and canScrollDown from the layout's scroll
 * offset and the subclass's list position. Subclasses provide initContent, loadData, layout ids
 * and, optionally, a ListView or RecyclerView.
 */
package com.tencent.reading.rss.special;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.view.ScrollableLinearLayout;
import com.tencent.reading.share.ShareManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

public abstract class AbsStickyHeaderListActivity extends AbsDetailActivity implements ScrollableLinearLayout.ScrollListener {
    protected View bottomView;
    protected View contentView;
    protected boolean contentLoaded;
    protected StatefulLoadingView loadingView;
    // 1 when the item is not valid; the title bar's right button is then hidden
    private int rightBtnHidden;
    protected FrameLayout rootLayout;
    protected ScrollableLinearLayout scrollLayout;
    protected ShareManager shareManager;
    protected TitleBar titleBar;

    protected abstract void initContent();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticky_header_list);
        // Must run before bindViews, because bindViews reads rightBtnHidden to decide whether to
        // hide the title bar's right button.
        readIntentExtras();
        bindViews();
        // Runs after bindViews because content is inflated into scrollLayout.
        inflateViews();
        setupListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without extras, none of these fields are set, and rightBtnHidden stays 0, leaving the
        // right button visible.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            this.mChlid = bundle.getString("com.tencent_news_detail_chlid");
            this.mSchemeFrom = bundle.getString("scheme_from");
            this.activityFrom = bundle.getString("jump_from_activity");
            this.mItem = (Item) bundle.getParcelable("com.tencent.reading.detail");
            this.rightBtnHidden = !ItemUtils.isValid(this.mItem) ? 1 : 0;
            // When the intent carries no channel id, the tracker's current source id is used
            // instead.
            if (TextUtils.isEmpty(this.mChlid) && !TextUtils.isEmpty(PageTracker.sourceId)) {
                this.mChlid = PageTracker.sourceId;
            }
        }
    }

    private void bindViews() {
        this.rootLayout = (FrameLayout) findViewById(R.id.activity_sticky_header_list_root);
        this.scrollLayout = (ScrollableLinearLayout) findViewById(R.id.activity_sticky_header_list_scrollable_ll);
        this.titleBar = (TitleBar) findViewById(R.id.activity_sticky_header_list_tb);
        if (1 == this.rightBtnHidden) {
            // A GONE button takes no space.
            this.titleBar.getRightBtn().setVisibility(View.GONE);
        }
        this.loadingView = (StatefulLoadingView) findViewById(R.id.activity_sticky_header_list_lv);
        ImmersiveUtils.applyImmersive(this.titleBar, this, 0);
    }

    protected void inflateViews() {
        int contentLayoutId = getContentLayoutId();
        // A layout id of -1 means no layout is supplied. Because attachToRoot is true, inflate
        // returns the root, so contentView ends up as scrollLayout itself rather than the inflated
        // layout's top view.
        if (-1 != contentLayoutId) {
            this.contentView = LayoutInflater.from(this).inflate(contentLayoutId, this.scrollLayout, true);
        }
        int contentLayoutId2 = getBottomLayoutId();
        if (-1 != contentLayoutId2) {
            // A ViewStub replaces itself on inflate and can be inflated only once, so this path
            // assumes inflateViews runs a single time. bottomView holds the inflated layout.
            ViewStub stub = (ViewStub) findViewById(R.id.activity_sticky_header_list_bottom_view);
            stub.setLayoutResource(contentLayoutId2);
            this.bottomView = stub.inflate();
        }
    }

    private void setupListeners() {
        this.scrollLayout.setOnScrollListener(this);
        this.shareManager = getShareManager();
        this.titleBar.setOnLeftBtnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AbsStickyHeaderListActivity.this.quitActivity();
            }
        });
    }

    protected int getContentLayoutId() {
        return -1;
    }

    protected int getBottomLayoutId() {
        return -1;
    }

    /**
     * This sets the limit that canScrollUp compares the layout's scrollY against.
     */
    protected void setScrollDistance(int distance) {
        this.scrollLayout.setMaxScrollDistance(distance);
    }

    public boolean hasContentView() {
        return this.contentView != null;
    }

    public boolean hasBottomView() {
        return this.bottomView != null;
    }

    /**
     * Heights of zero or less are ignored. The margin is only changed when the existing params are
     * MarginLayoutParams, and they are edited in place.
     */
    protected void setLoadingTopMargin(int viewHeight) {
        if (viewHeight > 0) {
            ViewGroup.LayoutParams params = this.loadingView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = viewHeight;
            }
        }
    }

    @Override
    public boolean canScrollUp() {
        // The header keeps absorbing upward scrolls until the maximum is reached. For example,
        // with a maximum of 300, scrollY 120 gives true and scrollY 300 gives false.
        return this.scrollLayout.getScrollY() < this.scrollLayout.getMaxScrollDistance();
    }

    @Override
    public boolean canScrollDown() {
        // Scrolling back down is allowed only when the layout is offset and the inner list sits at
        // its top. For example, at scrollY 80, a ListView whose first visible position is 0 with
        // its top child at paddingTop gives true, while first visible position 2 gives false, so
        // the list scrolls first.
        int scrollY = this.scrollLayout.getScrollY();
        boolean canScrollDown = scrollY > 0;
        if (!canScrollDown) {
            return canScrollDown;
        }
        int listType = getListType();
        // With no list at all, an offset layout still reports false.
        if (listType == -1) {
            return false;
        } else if (listType == 0) {
            ListView listView = getListView();
            // A missing list, adapter or child counts as nothing to scroll, so the layout itself
            // may scroll down.
            if (listView == null) {
                return true;
            }
            if (listView.getAdapter() == null) {
                return true;
            }
            if (listView.getChildCount() == 0) {
                return true;
            }
            View topmostChildView = listView.getChildAt(0);
            boolean isScrollerAtTop2 = listView.getFirstVisiblePosition() == 0 && topmostChildView.getTop() == listView.getPaddingTop();
            return isScrollerAtTop2;
        } else if (listType == 1) {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return true;
            }
            if (recyclerView.getAdapter() == null) {
                return true;
            }
            if (recyclerView.getChildCount() == 0) {
                return true;
            }
            View topmostChildView2 = recyclerView.getChildAt(0);
            // RecyclerView is at top only when the first attached child is adapter position 0 and
            // its top sits on the top padding.
            boolean isScrollerAtTop3 = recyclerView.getChildAdapterPosition(topmostChildView2) == 0 && topmostChildView2.getTop() == recyclerView.getPaddingTop();
            return isScrollerAtTop3;
        } else {
            // Only reached when a subclass overrides getListType to return a value other than -1,
            // 0 or 1; in that case any positive offset allows the scroll.
            return canScrollDown;
        }
    }

    /**
     * Returns null by default; subclasses override this and getRecyclerView to take part in
     * canScrollDown.
     */
    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    @Override
    public int getListType() {
        // A ListView takes precedence, so a subclass that returns both a ListView and a
        // RecyclerView is treated as type 0.
        if (getListView() != null) {
            return 0;
        }
        return getRecyclerView() != null ? 1 : -1;
    }

    /**
     * Empty hook that subclasses can override to react to the layout's scroll offset.
     */
    @Override
    public void onScrollChanged(int scrollY) {
    }
}
