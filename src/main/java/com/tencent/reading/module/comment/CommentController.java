package com.tencent.reading.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.DefaultCommentViewPool;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one comment list of a detail page: it owns the list view, loads pages through a
 * CommentListLoader and posts the list's events on the page's bus.
 */
public class CommentController implements CommentListLoader.ListCallback, CommentPageCallback {

    /**
     * The page side of the list: asked to reload when a load failed.
     */
    public interface Callback {
        void retryData();
    }

    /**
     * A view that shows a comment list.
     */
    public interface CommentView {
        void showLoading();
    }

    /**
     * Keeps loaded follow-up pages by request key.
     */
    public interface CommentListCache {
        CommentList get(String key);

        void put(String key, CommentList list);
    }

    /** Posted when the first page of comments has loaded. */
    public static class CommentLoadedEvent {
    }

    /** Posted when the comment list is shown and ready. */
    public static class CommentEvent {
    }

    /** Posted when the comment list first becomes visible. */
    public static class CommentListVisibleEvent {
    }

    /** Asks the page to show the comment input. */
    public static class ShowInputEvent {
    }

    /** Posted when any page of data has loaded. */
    public static class DataLoadedEvent {
    }

    /** Posted when a load of the list has finished. */
    public static class LoadFinishedEvent {
    }

    protected Context context;
    protected DetailPageHost detailHost;
    protected DetailsCallback detailsCallback;
    protected EventBus eventBus;
    protected int commentListType;
    protected CommentRecyclerView commentView;
    protected CommentListAdapter commentAdapter;
    protected CommentListLoader listLoader;
    protected Callback callback;
    protected View.OnClickListener clickListener;
    protected Item item;
    protected String channelId;
    protected boolean showWritingBar;
    protected boolean showHeader = true;
    protected boolean destroyed;
    protected boolean loadFailed;
    protected CommentActions commentActions;
    protected CommentDelegate commentDelegate;
    protected SimpleNewsDetail newsDetail;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected int pageType;
    protected boolean showing;
    protected String tag;
    private CommentViewPool listViewPool;
    /** The views the comment actions (menus, reply bars) reuse. */
    protected DetailViewPool viewPool = new DetailViewPool();
    protected CommentLoadTimer loadTimer;
    /** Set while a comment request sent through sendComment has not come back. */
    protected boolean sendPending;
    private final Map<String, CommentList> pageCache = new HashMap<>();
    protected CommentManager.CommentListener commentListener;
    protected String articleId;
    protected String popCommentImg;
    protected int drawerState;
    protected View.OnClickListener closeListener;
    /** Whether the list loads by itself when it is first shown; off, it loads only when asked. */
    protected boolean autoLoad = true;
    /** Whether the comments open in a float window over the page. */
    protected boolean floatWindowEnabled;

    public CommentController(Context context, DetailPageHost detailHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        this.context = context;
        this.detailHost = detailHost;
        this.detailsCallback = detailsCallback;
        this.eventBus = eventBus;
        this.commentListType = commentListType;
        this.pageType = commentListType;
        // The comment actions build their bars on the pool's context: the page's activity.
        viewPool.setProxyActivity(new ProxyActivity(Application.getInstance()));
        if (context instanceof Activity) {
            viewPool.getProxyActivity().bindActivity((Activity) context);
        }
        createCommentView();
        initSender();
        registerListener();
    }

    protected CommentActions getCommentActions() {
        if (commentActions == null) {
            initAdapter();
            commentActions.bindItem(item, channelId);
            commentActions.setPageType(pageType);
        }
        return commentActions;
    }

    /** Makes the comment actions: the menus and replies on the list's comments. */
    protected void initAdapter() {
        commentActions = new CommentActions(context, handler, viewPool, this);
    }

    /** Makes the loader of the comment pages. */
    protected void initLoader() {
        listLoader = new CommentListLoader(loadTimer, this, context);
    }

    /** Makes what the page sends comments through; nothing beyond the loader here. */
    protected void initSender() {
    }

    /** Takes the comments sent, deleted and up-voted anywhere in the app. */
    protected void registerListener() {
        CommentManager.getInstance().addListener(this);
    }

    /** The totals of the list changed with a loaded page. */
    protected void onInfoChanged(CommentListState listState) {
    }

    /** A page load has finished. */
    public void onLoadFinished() {
    }

    /**
     * Requests the comments of the article: news id, comment id, channel, the reply the page
     * opened at, and where the request comes from. It stays pending until the answer arrives.
     */
    protected void sendComment(String newsId, String commentId, String chlid, String replyId, String from) {
        prepare();
        sendPending = true;
        listLoader.requestComments(commentId, newsId, chlid, replyId, from, false);
    }

    public void bindCommentParams(String newsId, String commentId, String chlid, String replyId, String from) {
        sendComment(newsId, commentId, chlid, replyId, from);
    }

    /** Opens the publish dialog for a comment on the item with the given image and text. */
    public void publishComment(String imageId, String text) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.reading.write.channel", channelId);
        intent.putExtra("com.tencent.reading.write.vid", getVideoVid());
        intent.putExtra("com.tencent.reading.write.img", imageId != null ? imageId : getVideoImgUrl());
        intent.putExtra("com.tencent.reading.write.text", text);
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }

    public void showCommentMenu(int pos, String textToCopy, CommentWrapperImpl wrapper, View itemView, int index) {
        getCommentActions().showCommentMenu(pos, textToCopy, wrapper, itemView, index);
    }

    public void showCommentMenuForType(int pos, String textToCopy, CommentWrapperImpl wrapper, View itemView, int index, int operationType) {
        getCommentActions().showCommentMenuForType(pos, textToCopy, wrapper, itemView, index, operationType);
    }

    public void setQaComments(Comment[] qaComments) {
        getCommentActions().setQaComments(qaComments);
    }

    /**
     * Opens the publish dialog for a new comment on the item; area and position say where the
     * user tapped, for the report.
     */
    public void onWriteComment(String area, String position) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.reading.write.channel", channelId);
        intent.putExtra("com.tencent.reading.write.vid", getVideoVid());
        intent.putExtra("com.tencent.reading.write.img", popCommentImg != null ? popCommentImg : getVideoImgUrl());
        intent.putExtra("write_comment_area", area);
        intent.putExtra("write_comment_source", position);
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }

    protected void createCommentView() {
        this.commentView = new CommentRecyclerView(this.context);
    }

    public CommentViewPool getViewPool() {
        if (listViewPool == null) {
            listViewPool = new DefaultCommentViewPool(8, 4);
        }
        return listViewPool;
    }

    public CommentRecyclerView getCommentView() {
        return commentView;
    }

    public CommentListAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setFloatWindowEnabled(boolean floatWindowEnabled) {
        this.floatWindowEnabled = floatWindowEnabled;
    }

    public void setShowWritingBar(boolean showWritingBar) {
        this.showWritingBar = showWritingBar;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setData(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
        // A comment sent on this list is dispatched under its comment id, the item's.
        this.tag = getCommentId();
        if (listLoader != null) {
            listLoader.setItem(item, channelId);
        }
        if (commentActions != null) {
            commentActions.bindItem(item, channelId);
        }
    }

    public void setItemInfo(Item item, String channelId) {
        setData(item, channelId);
    }

    public void bindItem(Item item, String channelId) {
        setData(item, channelId);
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public String getCommentId() {
        return item != null ? item.getCommentid() : "";
    }

    @Override
    public String getReplyId() {
        return "";
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom, int realHeaderCount) {
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onSend(Comment[] comments, boolean z) {
        // The comment just written shows at the top of the list at once.
        if (z && !destroyed) {
            prepare();
            listLoader.onVirtualCommentAdded(comments, 0);
        }
        if (commentListener != null) {
            commentListener.onSend(comments, z);
        }
    }

    @Override
    public void onSendSuccess(String replyId, String commentId) {
        if (commentListener != null) {
            commentListener.onSendSuccess(replyId, commentId);
        }
    }

    @Override
    public void onDelete(String replyId, String commentId, boolean z) {
        if (listLoader != null) {
            listLoader.onCommentDeleted(replyId, commentId);
        }
        if (commentListener != null) {
            commentListener.onDelete(replyId, commentId, z);
        }
    }

    @Override
    public void onUpComment(String replyId, String commentId) {
        if (commentListener != null) {
            commentListener.onUpComment(replyId, commentId);
        }
    }

    /** Accepts the events of this controller's own tag, or of the article it is bound to, or of its comments. */
    @Override
    public boolean canCallback(String tag) {
        return !destroyed && tag != null && (tag.equals(this.tag) || tag.equals(articleId) || tag.equals(getCommentId()));
    }

    /** Also told of the comments sent, deleted and up-voted here. */
    public void setCommentListener(CommentManager.CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /** The id of the article whose comment events this controller takes. */
    public void setBindItem(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleId(String articleId) {
        setBindItem(articleId);
    }

    /** The image the comment publish box shows, set by the page. */
    public void setPopCommentImg(String url) {
        this.popCommentImg = url;
    }

    /** The comment drawer's state; above 0 it is open and the comments are on screen. */
    public void setDrawerState(int drawerState) {
        this.drawerState = drawerState;
        this.showing = drawerState > 0;
    }

    /** The comment drawer has opened: shows the list, loading it the first time unless auto-load is off. */
    public void onDrawerOpenedEvent() {
        setVisible(true);
        if (autoLoad && (listLoader == null || listLoader.getCommentList() == null)) {
            startLoad();
        }
    }

    /** The comment drawer has stopped moving: the list lays out its rows again. */
    public void onDrawerSettled() {
        if (showing) {
            refreshCommentView();
        }
    }

    /** Shows the loaded comments and tells the page they are shown. */
    public void renderComments() {
        refreshCommentView();
        if (eventBus != null) {
            eventBus.post(new CommentEvent());
        }
    }

    /** Whether the comment list has to be loaded and shown again, after a failed load. */
    public boolean shouldRenderComments() {
        return loadFailed || listLoader == null || listLoader.getCommentList() == null;
    }

    public void showComments(int position) {
        setVisible(true);
        scrollToPosition(position);
    }

    /** The first page of comments, with its totals; null before it has loaded. */
    public CommentList getCommentInfo() {
        return listLoader != null ? listLoader.getCommentList() : null;
    }

    /** The first page has loaded: the list shows it. */
    public void onCommentsLoaded() {
        renderComments();
    }

    /** The exposure counts for the report, by comment area. */
    public Map<Integer, CommentDelegate.CommentDelegateItem> getReportData() {
        return getExposureMap();
    }

    public Map<Integer, CommentDelegate.CommentDelegateItem> getCommentReportInfo() {
        return getReportData();
    }

    public CommentRecyclerView getCommentListView() {
        return commentView;
    }

    /** Told when the close button of the comment list is tapped. */
    public void setOnCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Wires the comment list's own buttons: its input box writes a comment, its close button goes
     * to the close listener set at the time of the tap.
     */
    public void initListener() {
        if (commentView == null) {
            return;
        }
        if (commentView.getInputView() != null) {
            commentView.getInputView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        onWriteComment("comment_list", "input_box");
                    }
                }
            });
        }
        if (commentView.getCloseView() != null) {
            commentView.getCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                }
            });
        }
    }

    /** The page's comment data is in: the list shows it. */
    public void onCommentDataReady() {
        renderComments();
    }

    public void prepare() {
        if (listLoader == null) {
            loadTimer = new CommentLoadTimer(this);
            loadTimer.setItemInfo(item, channelId);
            initLoader();
            listLoader.setListener(new CommentListCache() {
                @Override
                public CommentList get(String key) {
                    return pageCache.get(key);
                }

                @Override
                public void put(String key, CommentList list) {
                    pageCache.put(key, list);
                }
            });
        }
        listLoader.setItem(item, channelId);
    }

    /** Whether the controller has what a load needs; a subclass adds its own needs. */
    protected boolean checkValid() {
        return item != null;
    }

    public void startLoad() {
        if (!checkValid()) {
            return;
        }
        if (listLoader == null) {
            prepare();
        }
        loadFailed = false;
        // The first page through the loader's own request: a reply list asks for its comment's replies.
        listLoader.loadMoreComments(true);
    }

    /**
     * Shows this controller's comments through delegate, in the page's cascade list: through the
     * adapter set by setListContainer, else through the delegate's own list's adapter.
     */
    public void bindDelegate(CommentDelegate delegate) {
        this.commentDelegate = delegate;
        if (delegate != null && commentAdapter != null) {
            delegate.setCommentAdapter(commentAdapter);
        } else if (delegate != null) {
            commentAdapter = delegate.getCommentAdapter();
        }
        if (commentAdapter != null) {
            commentAdapter.setCommentActions(getCommentActions());
        }
    }

    /** Shows this controller's comments in the page's cascade list, through that list's comment adapter. */
    public void setListContainer(DetailListView container) {
        this.commentAdapter = container != null ? container.getCommentAdapter() : null;
    }

    /** Moves the list to the comment the delegate has selected, if any. */
    public void scrollToTargetComment() {
        if (commentDelegate != null && commentDelegate.getSelectedPosition() >= 0) {
            scrollToPosition(commentDelegate.getSelectedPosition());
        }
    }

    public void updateScrollOffset() {
    }

    protected void refreshCommentView() {
        if (commentView != null) {
            commentView.refresh();
        }
    }

    public void start() {
        startLoad();
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    public void bindNewsDetail(SimpleNewsDetail newsDetail) {
        setNewsDetail(newsDetail);
    }

    /** The counts of the comments shown, for the exposure report; null before any is shown. */
    public CommentDelegate.CommentDelegateItem getExposureItem() {
        return commentDelegate != null ? commentDelegate.getCommentItem() : null;
    }

    /** The exposure counts by comment area (0: the comment list). */
    public Map<Integer, CommentDelegate.CommentDelegateItem> getExposureMap() {
        Map<Integer, CommentDelegate.CommentDelegateItem> map = new HashMap<>();
        CommentDelegate.CommentDelegateItem item = getExposureItem();
        if (item != null) {
            map.put(0, item);
        }
        return map;
    }

    public void loadComments() {
        startLoad();
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
        if (commentActions != null) {
            commentActions.setPageType(pageType);
        }
    }

    public void scrollToPosition(int position) {
        if (commentView != null && commentView.getListView() != null) {
            commentView.getListView().scrollToPosition(position);
        }
    }

    public void onShow() {
        setVisible(true);
    }

    /** The page is out of view: its list stays as it is for when the page shows again. */
    public void onHide() {
        showing = false;
    }

    public void setVisible(boolean visible) {
        this.showing = visible;
        if (commentView != null) {
            commentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible && eventBus != null) {
            eventBus.post(new CommentListVisibleEvent());
        }
    }

    public boolean isCommentShowing() {
        return showing;
    }

    public void pauseComments() {
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }

    public void release() {
        onDestroy();
    }

    public void loadData() {
        startLoad();
    }

    /** Loads the first page again; false once the controller is destroyed. */
    public boolean retry() {
        if (destroyed) {
            return false;
        }
        startLoad();
        return true;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void onResume() {
    }

    protected void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
        if (commentView != null) {
            commentView.release();
        }
        pageCache.clear();
    }

    @Override
    public void onDataChanged(int i, Object obj) {
        if (destroyed) {
            return;
        }
        loadFailed = false;
        sendPending = false;
        if (obj instanceof CommentListState) {
            onInfoChanged((CommentListState) obj);
        }
        onDataLoaded(i, obj);
        onLoadFinished();
        if (eventBus != null) {
            eventBus.post(new DataLoadedEvent());
            eventBus.post(new CommentLoadedEvent());
        }
    }

    /** The list has changed: a further page (1) is appended, any other change holds the whole list. */
    protected void onDataLoaded(int mode, Object data) {
        if (data instanceof CommentListState && ((CommentListState) data).getPageIndex() == 1) {
            appendItems(mode, data);
        } else {
            replaceItems(mode, data);
        }
        loadAdapter();
    }

    protected void appendItems(int mode, Object data) {
        if (commentDelegate != null && data instanceof CommentListState) {
            CommentListState state = (CommentListState) data;
            commentDelegate.appendComments(state.getCommentList(), state.isHasMore());
        } else if (data instanceof CommentListState) {
            showInOwnList(((CommentListState) data).getCommentList(), true);
        }
    }

    protected void replaceItems(int mode, Object data) {
        if (commentDelegate != null && data instanceof CommentListState) {
            CommentListState state = (CommentListState) data;
            commentDelegate.updateComments(state.getCommentList(), state.isHasMore());
        } else if (data instanceof CommentListState) {
            showInOwnList(((CommentListState) data).getCommentList(), false);
        }
    }

    /** A page without the cascade list (the replies of a comment) shows the comments in its own list. */
    protected void showInOwnList(List<CommentWrapperImpl> comments, boolean append) {
        if (commentView == null) {
            return;
        }
        refreshCommentView();
        if (append) {
            commentView.getCommentListAdapter().addItems(comments);
        } else {
            commentView.getCommentListAdapter().setData(comments);
        }
        commentView.getLoadingView().setStatus(0);
        // Without comments the list's empty view shows on it, under the rows the list heads itself with.
        View emptyView = commentView.getEmptyView();
        commentView.getListView().addHeaderView(emptyView);
        emptyView.setVisibility(commentView.getCommentListAdapter().getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the rows the adapter now holds. */
    protected void loadAdapter() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int i) {
    }

    @Override
    public void onErrorData(int i, Object obj) {
        loadFailed = true;
        if (commentView != null) {
            refreshCommentView();
            // The list's error state, whose tap loads again; the rows or empty text of a list shown before leave.
            if (commentView.getCommentListAdapter() != null) {
                commentView.getCommentListAdapter().clearItems();
                commentView.getEmptyView().setVisibility(View.GONE);
            }
            // The error state stands above the writing bar, which takes its own taps there as on a loaded list.
            View writingView = commentView.getWritingCommentView();
            if (writingView != null) {
                ((ViewGroup.MarginLayoutParams) commentView.getLoadingView().getLayoutParams()).bottomMargin = writingView.getHeight();
            }
            commentView.getLoadingView().setStatus(2);
            commentView.getLoadingView().setOnErrorLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentView.resetLoadingStatus();
                    retry();
                }
            });
        }
    }

    @Override
    public void onStatus(int i) {
    }
}
