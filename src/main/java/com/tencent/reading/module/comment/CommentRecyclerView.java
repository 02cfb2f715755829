/*
 * Hosts a comment page inside a RelativeLayout. A full-size loading view is added at construction.
 * The first refresh() inflates the pull-to-refresh list section, looks up the title and input
 * views, builds the comment adapter and the empty view, and adds a hidden "+1" label. Every
 * refresh() then throws away and re-inflates the list's two headers: a title header, whose QA and
 * image-gallery parts sit in ViewStubs inflated on first access, and a vote-grid header. Header
 * getters need refresh() to have created titleHeaderView first. release() detaches the view and
 * clears listeners and header references, but keeps the list and adapter.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.answer.view.DetailSubscribeBar;
import com.tencent.reading.module.comment.item.CommentItem;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;
import com.tencent.reading.report.actions.ReportActions;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.adapter.VoteGridAdapter;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

/**
 * 评论视图，包括评论列表和评论头部
 */
public class CommentRecyclerView extends RelativeLayout implements ViewTypeProvider {

    /**
     * Raw screen Y of the latest touch event dispatched to this view, recorded whether or not a
     * child then consumes it; read back through getYPos.
     */
    private int yPos;
    protected Context context;
    protected TextView inputView;

    protected TextView title;//标题
    protected TextView commentNumView;//评论数
    protected View titleBarOutside;//评论标题栏
    protected IconFont closeIcon;//关闭按钮
    protected DetailSubscribeBar subscribeBar;//相关订阅

    protected PullToRefreshRecyclerLayout pullToRefreshFrameLayout;
    protected StatefulLoadingView loadingView;//加载视图
    private View forbidView;//页面禁止显示view
    /**
     * Null until the first refresh(); refreshHeaders and applyVoteHeaderPadding use it without a
     * null check.
     */
    protected PullRefreshRecyclerView listView;//评论列表
    protected View emptyView;//空页面view
    private LoadAndRetryBar footView;//尾部加载view


    private CommentActions commentEditor;//评论管理器
    private VoteGridAdapter gridViewAdapter;//投票、表情头部
    private CommentListAdapter commentListAdapter;//评论列表的adapter

    protected View titleHeaderView = null; //列表头部标题栏
    private View qaHeaderView;//QA头部
    private View writingCommentView;// 新模式输入框

    private TextView qaTitleText;
    private RelativeLayout qaTitleLayout;
    private TextView qaBackToAnsListText;
    private View qaDivider;

    private LinearLayout imageDetailLayout;//图集头部
    private RelativeLayout imageDetailInfoLayout;
    private TextView imageDetailTitle;
    private TextView imageDetailOriginal;
    private TextView imageDetailTime;
    private TextView imageDetailCommentCount;
    private TextView imageDetailDot;

    protected TextView emptyWording;
    private DispatchDrawListener dispatchDrawListener;
    private TextView animPlus;
    private Animation fadeUpAnim;

    /**
     * Guards the one-time part of refresh(). It is never reset, not even by release(), so later
     * refreshes only rebuild the headers.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private LinearLayout headerLinearLayout;
    private ViewGroup voteHeader;//包括投票、表情、头部的header
    private GridView voteGridView;//投票View

    /**
     * Created only when CommentViewPool.isEnabled() is true at list setup; otherwise it stays
     * null, and null is what the adapter and setRecycledViewPool receive.
     */
    private CommentViewPool recycledViewPool;

    public CommentRecyclerView(Context context) {
        this(context, null);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; only the loading view is built now, and everything else waits for
     * refresh().
     */
    public CommentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes again on every attach to a window.
        registerReport();
    }

    private void registerReport() {
        ReportActions.subscribeReportEvents(this, new Action1() {
            @Override
            public void call(Object o) {
                // Any event that is not a CommentEvent would throw ClassCastException at this
                // cast.
                onCommentEvent((CommentEvent) o);
            }

            public void onCommentEvent(CommentEvent event) {
                // Reads the commentListAdapter field when each event arrives, not when
                // subscribing, so it uses whatever adapter exists at that moment.
                ReportActions.markReportedInAdapter(event, commentListAdapter);
            }
        });
    }

    private void initContext(Context context) {
        this.context = context;
        createLoadingView();
    }

    public void refresh() {
        // compareAndSet succeeds only for the first caller, so this block runs exactly once.
        // setupListView inflates the section layout into this view before the find* lookups run,
        // so its children can be found, and it creates listView before setupAdapter, which needs
        // it.
        if (initialized.compareAndSet(false, true)) {
            createForbidView();
            setupListView();
            findWritingViews();
            findTitleViews();
            setupAdapter();
            ensureEmptyView();
            createAnimPlus();
        }
        // Runs on every call, replacing both list headers with freshly inflated ones.
        refreshHeaders();
    }

    /** Builds the list's views the first time; the same as refresh. */
    public void initView() {
        refresh();
    }

    private void createLoadingView() {
        if (loadingView != null) {
            return;
        }
        loadingView = new StatefulLoadingView(context);
        loadingView.setLoadingBgColor(context.getResources().getColor(R.color.loading_bg_color));
        loadingView.setNeedLoadingDelay(false);
        // Starts in status 3, the same value resetLoadingStatus restores.
        loadingView.setStatus(3);
        // Added before the section layout; inflateSectionLayout later brings it to the front so it
        // covers the list.
        addView(loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 评论禁用view
     */
    private void createForbidView() {
        if (forbidView != null) {
            return;
        }
        // Not attached to anything here; getForbidView hands it out for callers to place.
        forbidView = LayoutInflater.from(context).inflate(R.layout.comment_forbid_layout, listView, false);
    }

    /**
     * 找到用于显示评论总数
     */
    protected void findTitleViews() {
        titleBarOutside = findViewById(R.id.title_bar_outside);
        closeIcon = (IconFont) findViewById(R.id.close_icon);
        commentNumView = (TextView) findViewById(R.id.comment_num);
        title = (TextView) findViewById(R.id.title);
    }

    /**
     * 查找评论输入UI
     */
    protected void findWritingViews() {
        writingCommentView = findViewById(R.id.writing_comment);
        inputView = (TextView) findViewById(R.id.btn_input);
    }

    /**
     * 获取评论输入UI
     */
    public View getWritingCommentView() {
        return writingCommentView;
    }

    public TextView getInputView() {
        return inputView;
    }


    /**
     * 初始化评论列表UI
     */
    protected void setupListView() {
        // The section layout is inflated at most once; a second call returns immediately.
        if (pullToRefreshFrameLayout != null) {
            return;
        }
        inflateSectionLayout();
        pullToRefreshFrameLayout.setHasTopShadow(false);
        pullToRefreshFrameLayout.setHasBottomShadow(false);
        pullToRefreshFrameLayout.resetRecyclerView();
        // Taken after resetRecyclerView, so this is the recycler instance the layout holds after
        // the reset.
        listView = pullToRefreshFrameLayout.getPullToRefreshRecyclerView();
        // Colour 0 is fully transparent, so the section's root background shows through.
        listView.setBackgroundColor(0);
        footView = listView.getFootView();
        // Forwards a draw listener that setOnListViewDispatchDrawListener may have stored before
        // the list existed.
        listView.setOnDispatchDrawListener(dispatchDrawListener);
        listView.setFootViewAddMore(true, false, false);

        if (CommentViewPool.isEnabled()) {
            recycledViewPool = new CommentViewPool(11, 25);
            // When pooling is on, each recycled CommentViewHolder has its CommentItem recycled;
            // other holder types and holders without an item are ignored.
            listView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    if (holder instanceof CommentViewHolder) {
                        CommentItem adapter
                                = ((CommentViewHolder) holder).commentHolderAdapter;
                        if (adapter != null) {
                            adapter.recycle();
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建评论列表
     */
    protected void inflateSectionLayout() {

        // attachToRoot is true, so the section becomes a child of this RelativeLayout, placed
        // after the loading view.
        LayoutInflater.from(context).inflate(R.layout.comment_section_layout, this, true);
        pullToRefreshFrameLayout = (PullToRefreshRecyclerLayout) findViewById(R.id.comment_content);
        pullToRefreshFrameLayout.setRootBackgroundColor(
                context.getResources().getColor(R.color.comment_section_bg_color));
        pullToRefreshFrameLayout.setErrorLayoutResId(R.layout.comment_error_layout);
        // Later children draw above earlier ones, so the loading view is raised over the section
        // that was just added.
        if (loadingView != null) {
            loadingView.bringToFront();
        }
    }

    /**
     * 设置投票UI的填充属性
     */
    public void applyVoteHeaderPadding() {
        // Takes the title header out of the list and leaves the vote header in place. The vote
        // header then gets 15dp of padding on the left, top and right and 35dp at the bottom.
        if (titleHeaderView != null) {
            listView.removeHeaderView(titleHeaderView);
        }
        if (voteHeader != null) {
            voteHeader.setPadding(
                    DisplayUtils.dp(15),
                    DisplayUtils.dp(15),
                    DisplayUtils.dp(15),
                    DisplayUtils.dp(35));
        }
    }


    /**
     * 刷新头部
     */
    protected void refreshHeaders() {
        // The old headers are removed first, so each refresh leaves exactly one title header and
        // one vote header in the list.
        if (titleHeaderView != null) {
            listView.removeHeaderView(titleHeaderView);
        }
        if (voteHeader != null) {
            listView.removeHeaderView(voteHeader);
        }
        // Forgets the QA and gallery sub-views, which belonged to the old title header, so the
        // ensure* methods inflate them from the new header.
        clearHeaderViews();
        inflateTitleHeader();
        createVoteHeader();
        // The title header is added before the vote header, so it sits above it in the list.
        listView.addHeaderView(titleHeaderView);
        listView.addHeaderView(voteHeader);

    }

    /**
     * 初始化QA视图
     */
    protected void ensureQaViews() {
        // Inflates only while some QA view is still missing, and titleHeaderView must already
        // exist. The results are cached per title header until clearHeaderViews drops them.
        if (qaTitleText == null || qaTitleLayout == null || qaBackToAnsListText == null || qaDivider == null) {
            ViewStub viewStub = (ViewStub) titleHeaderView.findViewById(R.id.qa_layout);
            if (viewStub != null) {
                View view = viewStub.inflate();
                if (view != null) {
                    qaTitleText = (TextView) view.findViewById(R.id.comment_list_view_header_title_qa);
                    qaTitleLayout = (RelativeLayout) view.findViewById(R.id.comment_list_view_header_title_qa_layout);
                    qaBackToAnsListText = (TextView) view.findViewById(R.id.comment_list_view_header_backtoanslist);
                    qaDivider = view.findViewById(R.id.qa_divider);
                    // subscribeBar is also found only inside the QA stub, so it stays null until a
                    // QA getter or setIfShowQaLayout(true) triggers inflation.
                    subscribeBar = (DetailSubscribeBar) view.findViewById(R.id.detail_subscribe);
                }
            }
        }
    }

    /**
     * 显示或隐藏图集头部
     * @param showHeader
     */
    public void setIfShowImageDetailHeader(boolean showHeader) {
        // Showing inflates the gallery stub on demand; hiding never inflates it and does nothing
        // if the header was never shown.
        if (showHeader) {
            ensureImageDetailViews();
            if (imageDetailLayout != null) {
                imageDetailLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (imageDetailLayout != null) {
                imageDetailLayout.setVisibility(View.GONE);
            }
        }
    }

    public TextView getHeaderTitleImageDetail() {
        ensureImageDetailViews();
        return imageDetailTitle;
    }

    public TextView getHeaderTimeImageDetail() {
        ensureImageDetailViews();
        return imageDetailTime;
    }

    public TextView getHeaderOriginalImageDetail() {
        ensureImageDetailViews();
        return imageDetailOriginal;
    }

    public TextView getDotImageDetail() {
        ensureImageDetailViews();
        return imageDetailDot;
    }

    public TextView getHeaderCommentCountImageDetail() {
        ensureImageDetailViews();
        return imageDetailCommentCount;
    }

    public RelativeLayout getHeaderViewInfoImageDetail() {
        ensureImageDetailViews();
        return imageDetailInfoLayout;
    }

    private void ensureImageDetailViews() {
        // Same lazy pattern as ensureQaViews; every image-detail getter goes through here, so
        // asking for any one field inflates them all.
        if (imageDetailLayout == null || imageDetailTitle == null || imageDetailOriginal == null
                || imageDetailTime == null || imageDetailCommentCount == null || imageDetailDot == null
                || imageDetailInfoLayout == null) {
            ViewStub viewStub = (ViewStub) titleHeaderView.findViewById(R.id.image_detail_layout);
            if (viewStub != null) {
                imageDetailLayout = (LinearLayout) viewStub.inflate();
                if (imageDetailLayout != null) {
                    imageDetailTitle = (TextView) imageDetailLayout.findViewById(R.id.comment_list_view_header_title);
                    imageDetailOriginal = (TextView) imageDetailLayout.findViewById(R.id.comment_list_view_header_original);
                    imageDetailTime = (TextView) imageDetailLayout.findViewById(R.id.comment_list_view_header_time);
                    imageDetailCommentCount = (TextView) imageDetailLayout.findViewById(R.id.comment_list_view_header_comment_number);
                    imageDetailDot = (TextView) imageDetailLayout.findViewById(R.id.comment_dot);
                    imageDetailInfoLayout = (RelativeLayout) imageDetailLayout.findViewById(R.id.comment_list_view_header_info_layout);
                }
            }
        }
    }

    /**
     * 清除头部视图
     */
    protected void clearHeaderViews() {
        // Only the fields are nulled; no view is removed from the list here.
        qaHeaderView = null;
        headerLinearLayout = null;
        qaTitleText = null;
        qaTitleLayout = null;
        qaBackToAnsListText = null;
        qaDivider = null;
        imageDetailLayout = null;
        imageDetailTitle = null;
        imageDetailOriginal = null;
        imageDetailTime = null;
        imageDetailCommentCount = null;
        imageDetailDot = null;
    }

    /**
     * 创建头部，里面包得QA、图集等头部都在这里
     */
    protected void inflateTitleHeader() {
        // Inflated with a null root and not attached; refreshHeaders adds it to the list as a
        // header afterwards.
        titleHeaderView = LayoutInflater.from(context).inflate(R.layout.view_comment_list_header, null);
    }

    private void createAnimPlus() {

        // Created once; later refreshes keep the same label.
        if (animPlus != null) {
            return;
        }

        animPlus = new TextView(context);
        // The label starts GONE, showing "+1" in red at size 18.
        setChildWidget(animPlus, "+1", "#ff0000", 18);
        loadFadeUpAnim();
        // Added without layout params, so it gets the RelativeLayout's default params.
        addView(animPlus);
    }

    private void setChildWidget(View viewInstace, String text,
                                String colorCodeRGB, int fontSize) {
        animPlus.setVisibility(View.GONE);
        if (viewInstace instanceof TextView) {
            ((TextView) viewInstace).setText(text);
            ((TextView) viewInstace).setTextColor(Color.parseColor(colorCodeRGB));
            ((TextView) viewInstace).setTextSize(fontSize);
        }
    }

    private void loadFadeUpAnim() {
        // Loaded lazily and cached; getFadeUpAnim also calls this, so the animation exists even
        // before refresh().
        if (fadeUpAnim == null) {
            fadeUpAnim = AnimationUtils.loadAnimation(context, R.anim.plus_up);
        }
    }

    /**
     * 没有评论时页面的TextView创建
     */
    protected void ensureEmptyView() {
        // Built once and reused; its wording starts as the empty-comments string.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.comment_empty_layout, null);
            emptyWording = (TextView) emptyView.findViewById(R.id.comment_empty_wording);
            emptyWording.setText(R.string.comment_empty_new);
        }
    }

    public void setHotOrNew(String hotOrNew) {
        // Does nothing until refresh() has built the empty view, or if the layout has no
        // hot_or_new text.
        if (emptyView != null) {
            TextView textView = (TextView) emptyView.findViewById(R.id.hot_or_new);
            if (textView != null) {
                textView.setText(hotOrNew);
            }
        }
    }


    /**
     * 初始化adapter
     */
    private void setupAdapter() {
        // Receives the list and the pool, which may be null; listView is guaranteed to exist
        // because setupListView runs first in refresh().
        commentListAdapter = new CommentListAdapter(context, listView, recycledViewPool, 0);
        commentListAdapter.setPageType(1);
        listView.setAdapter(commentListAdapter);
        // The same pool goes to both the adapter and the list, so they share it.
        listView.setRecycledViewPool(recycledViewPool);
        // Applies an editor that was set before the adapter existed; setCommentEditor handles the
        // later case.
        if (commentEditor != null) {
            commentListAdapter.setCommentActions(commentEditor);
        }
    }


    /**
     * 初始化投票UI
     */
    private void createVoteHeader() {
        // A new vote header and a new grid adapter are made on every refresh; the old ones are
        // dropped together with the old header.
        voteHeader = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_commentlistview_expr_header, null);
        voteGridView = (GridView) voteHeader.findViewById(R.id.vote_gridview);
        voteGridView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Reads the gridViewAdapter field when called, so it always uses the current
                // adapter. Views without a VoteItemTag, or with a negative position, are skipped.
                if (view != null && gridViewAdapter != null) {
                    if (view.getTag() instanceof VoteGridAdapter.VoteItemTag) {
                        VoteGridAdapter.VoteItemTag itemTag = (VoteGridAdapter.VoteItemTag) view.getTag();
                        if (itemTag != null && itemTag.position >= 0) {
                            gridViewAdapter.recycleItem(itemTag.position, view);
                        }
                    }
                }
            }
        });
        gridViewAdapter = new VoteGridAdapter(context, voteGridView, voteHeader);

    }


    /**
     * Kept for setupAdapter and forwarded right away if the adapter exists; null, as passed by
     * release(), clears it.
     */
    public void setCommentEditor(CommentActions commentEditor) {
        this.commentEditor = commentEditor;
        if (commentListAdapter != null) {
            commentListAdapter.setCommentActions(this.commentEditor);
        }
    }


    /**
     * 重置状态为加载中
     */
    public void resetLoadingStatus() {
        if (loadingView != null) {
            // Puts the loading view back into the same status it was given at creation.
            loadingView.setStatus(3);
        }
    }


    /**
     * 清空状态
     */
    public void release() {
        // Removes itself from its parent first, then unhooks listeners from the adapter, the list
        // and the header views.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setOnItemClickListener(null);
        setOnItemLongClickListener(null);
        setOnReplyBlockClickListener(null);
        this.setOnListViewDispatchDrawListener(null);
        setCommentEditor(null);
        if (listView != null) {
            listView.setOnDispatchDrawListener(null);
        }
        if (recycledViewPool != null) {
            // The pool exists only if pooling was enabled when the list was set up.
            recycledViewPool.detach();
        }
        dispatchDrawListener = null;
        if (qaHeaderView != null) {
            qaHeaderView.setOnClickListener(null);
        }
        if (qaTitleLayout != null) {
            qaTitleLayout.setOnClickListener(null);
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(null);
        }
        if (commentNumView != null) {
            // Leaves the count text empty if this view is shown again.
            commentNumView.setText("");
        }
        if (writingCommentView != null) {
            writingCommentView.setOnClickListener(null);
        }
        // Drops the header sub-view references; the headers themselves stay inside listView.
        clearHeaderViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatching, so it holds the position of the event now being handled.
        yPos = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }


    public RelativeLayout getmHeaderTitleViewQaLayout() {
        ensureQaViews();
        return qaTitleLayout;
    }

    public void setIfShowQaLayout(boolean showHeader) {
        if (showHeader) {
            getmHeaderTitleViewQaLayout().setVisibility(View.VISIBLE);
        } else {
            if (qaTitleLayout != null) {
                qaTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    public TextView getmHeaderTitleViewQaBackToAnsListText() {
        ensureQaViews();
        return qaBackToAnsListText;
    }

    @Override
    public ViewType getViewType() {
        // Reports COMMENT_VIEW through ViewTypeProvider.
        return ViewType.COMMENT_VIEW;
    }

    public PullToRefreshRecyclerLayout getPullToRefreshFrameLayout() {
        return pullToRefreshFrameLayout;
    }

    public PullRefreshRecyclerView getListView() {
        return listView;
    }

    public StatefulLoadingView getLoadingView() {
        return loadingView;
    }

    public View getForbidView() {
        return forbidView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public LoadAndRetryBar getFootView() {
        return footView;
    }

    /**
     * Returns the header built by the latest refresh; each refresh replaces it.
     */
    public View getTitleHeaderView() {
        return titleHeaderView;
    }

    public ViewGroup getVoteHeader() {
        return voteHeader;
    }

    public GridView getVoteGridView() {
        return voteGridView;
    }

    public View getmHeaderQaDividerView() {
        ensureQaViews();
        return qaDivider;
    }

    public void setIfShowQaDivider(boolean showDivider) {
        if (showDivider) {
            getmHeaderQaDividerView().setVisibility(View.VISIBLE);
        } else {
            if (qaDivider != null) {
                qaDivider.setVisibility(View.GONE);
            }
        }
    }

    public TextView getmHeaderTitleViewQa() {
        ensureQaViews();
        return qaTitleText;
    }

    public TextView getAnimPlus() {
        return animPlus;
    }

    public Animation getFadeUpAnim() {
        // Makes sure the animation is loaded even if createAnimPlus has not run.
        loadFadeUpAnim();
        return fadeUpAnim;
    }

    public CommentListAdapter getCommentListAdapter() {
        return commentListAdapter;
    }

    public VoteGridAdapter getGridViewAdapter() {
        return gridViewAdapter;
    }

    public int getYPos() {
        return yPos;
    }


    /**
     * 按字体缩放更新标题字号
     */
    public void updateTextSizes() {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size is scaled directly; for example,
        // a 40px dimension at scale 1.2 gives 48px. Only headers that are already inflated get
        // updated.
        if (this.qaTitleText != null) {
            // QA标题文本字号
            float fontScale = SettingManager.getInstance().getTextScale();
            this.qaTitleText.setTextSize(0,
                    getResources().getDimensionPixelSize(R.dimen.font20) * fontScale);
        }
        if (imageDetailTitle != null) {
            float fontScale = SettingManager.getInstance().getTextScale();
            imageDetailTitle.setTextSize(0,
                    context.getResources().getDimensionPixelSize(R.dimen.font20) * fontScale);
        }
    }

    /**
     * 设置评论空页面的margins
     */
    public void setEmptyMargins(int hotMargin, int sofaMargin) {
        // Edits topMargin on the existing params in place without calling setLayoutParams; the
        // margins take effect at the empty view's next layout pass.
        if (emptyView != null) {
            TextView textView = (TextView) emptyView.findViewById(R.id.hot_or_new);
            if (textView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                if (params != null) {
                    params.topMargin = hotMargin;
                }
            }
            View view = emptyView.findViewById(R.id.comment_sofa_layout);
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.topMargin = sofaMargin;
                }
            }
        }
    }


    public void setEmptyCommentCount(int count) {
        if (emptyWording != null) {
            // A count of 5 shows "5"; zero or a negative count restores the default empty wording.
            if (count > 0) {
                emptyWording.setText(String.valueOf(count));
            } else {
                emptyWording.setText(R.string.comment_empty_new);
            }
        }
    }


    /**
     * 添加绘制监听
     */
    public void setOnListViewDispatchDrawListener(DispatchDrawListener listener) {
        // Stored even while listView is null, so setupListView can attach it later.
        if (listView != null) {
            listView.setOnDispatchDrawListener(listener);
        }
        dispatchDrawListener = listener;
    }

    /**
     * 条目点击回调
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * 条目长按回调
     */
    public interface ItemLongClickListener {
        boolean onItemLongClick(int position, View view);
    }


    /**
     * 条目点击监听
     */
    public void setOnItemClickListener(ItemClickListener listener) {

        // Before refresh() builds the adapter, the listener is neither applied nor stored, so it
        // has to be set after refresh().
        if (commentListAdapter != null) {
            commentListAdapter.setItemClickListener(listener);
        }
    }

    /**
     * 条目长按监听
     */
    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        // Ignored in the same way until the adapter exists.
        if (commentListAdapter != null) {
            commentListAdapter.setItemLongClickListener(listener);
        }

    }

    /**
     * 回复点击监听
     */
    public void setOnReplyBlockClickListener(CommentListAdapter.OnReplyClickListener listener) {
        // Ignored in the same way until the adapter exists.
        if (commentListAdapter != null) {
            commentListAdapter.setReplyClickListener(listener);
        }
    }

    public DetailSubscribeBar getSubscribeBar() {
        return subscribeBar;
    }

    public IconFont getCloseView() {
        return closeIcon;
    }

    public TextView getCommentNumView() {
        return commentNumView;
    }

    public TextView getCommentTitleTextView() {
        return title;
    }

    public View getTitleView() {
        return titleBarOutside;
    }

}
