/*
 * Controls a comment list by running the base controller's handling of each list, paging, scroll
 * and lifecycle callback, then mirroring it into an optional CommentDelegate set through
 * setCommentDelegate. Each forwarding override calls super first and skips the delegate when none
 * is set. The delegate therefore sees state the base has already applied, and the controller works
 * alone without one. Beyond forwarding, it picks empty-state wording, margins and layout by host
 * activity type, and sizes the answer page's empty area from the space left under the web content.
 * It also maps the delegate's selection and item types onto the full list's positions and type
 * keys.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.view.View;

import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListController extends CommentBaseController {

    /**
     * Null until setCommentDelegate is called. Every use is null-guarded, so it may be set or
     * replaced at any time, and null detaches it.
     */
    private CommentDelegate commentDelegate;


    public CommentListController(Context context,
                                DetailPageHost pageHost,
                                DetailsCallback detailsCallback,
                                CommentController.Callback mControllerListener,
                                CommentRecyclerView commentView,
                                CommentController commentController) {
        super(context,
                pageHost,
                detailsCallback,
                mControllerListener,
                commentView,
                commentController);
    }

    @Override
    public void updateComments(List<CommentWrapperImpl> list, boolean hasMore) {
        // The delegate gets the same list and hasMore flag as the base list, so both replace their
        // contents together. Appends go through onMoreCommentsLoaded instead.
        super.updateComments(list, hasMore);
        if (commentDelegate != null) {
            commentDelegate.updateComments(list, hasMore);
        }
    }

    /**
     * 滚动到评论位置
     */
    public void locateComment(int position, int border) {
        // Negative positions, such as the -1 used for "no selection", are ignored rather than
        // scrolled to.
        if (position >= 0) {
            scrollTo(position, border);
        }
    }

    /**
     * 同步滚动评论 delegat 显示状态正确时
     */
    public void syncScroll(int position, int border) {
        // Scrolling is mirrored only into a delegate that currently has a selected comment
        // (selected position >= 0).
        if (position >= 0 && commentDelegate != null && commentDelegate.getSelectedPosition() >= 0) {
            commentDelegate.scrollTo(position, border);
        }
    }


    @Override
    public void onPageChanged(int scrollY) {
        super.onPageChanged(scrollY);
        if (commentDelegate != null) {
            commentDelegate.onPageChanged();
        }
    }

    
    @Override
    public void showEmptyState() {
        super.showEmptyState();

        // 填充空页面
        if (commentView != null) {
            // Three empty-state variants by host activity. Answer and default pages set the first
            // margin from comment_empty_title_margin_top, and weibo pages set the second margin
            // from default_page_big_head_margin_top. Each variant uses its own empty wording.
            if (context instanceof AnswerDetailActivity) {
                commentView.setEmptyMargins(context.getResources().getDimensionPixelSize(R.dimen.comment_empty_title_margin_top),
                        0);
                commentView.setEmptyCommentCount(R.string.comment_empty);
            } else if (context instanceof WeiboDetailActivity) {
                commentView.setEmptyMargins(0,
                        context.getResources().getDimensionPixelSize(R.dimen.default_page_big_head_margin_top));
                commentView.setEmptyCommentCount(R.string.weibo_detail_comment_empty_word);
            } else {
                commentView.setEmptyMargins(context.getResources().getDimensionPixelSize(R.dimen.comment_empty_title_margin_top),
                        0);
                commentView.setEmptyCommentCount(R.string.comment_empty_new);
            }
        }

        if (commentDelegate != null) {
            // Headers are refreshed before the empty layout is chosen, so the delegate's list
            // reflects the empty state.
            commentDelegate.refreshHeaders();
            if (commentDelegate.getListView() != null) {
                if (context instanceof AnswerDetailActivity) {

                    // 空页面高度：列表高度减去网页高度
                    if (commentDelegate.getListView() instanceof NestedHeaderScrollView) {
                        int screenHeight = commentDelegate.getListView().getMeasuredHeight();
                        int webViewHeight = ((NestedHeaderScrollView) commentDelegate.getListView()).getNestedScrollWebHeight();
                        int minHeight = commentDelegate.getListView().getEmptyViewHeight();
                        int realMinHeight = screenHeight - webViewHeight;
                        // Available height is the list's measured height minus the nested web
                        // content height. For example, 1800 - 1200 = 600: with a minimum of 500
                        // the empty area is 600. With no minimum (0) or a minimum of 700, it falls
                        // to the else branch, where 600 > 450 keeps 600, while 300 would be raised
                        // to 450. When no height is left (<= 0), the empty height is not changed.
                        if (minHeight > 0 && realMinHeight >= minHeight) {//剩余高度不小于最小要求高度，按剩余高度
                            commentDelegate.getListView().setEmptyHeight(realMinHeight);
                        } else if (realMinHeight > 0) {//否则至少450
                            commentDelegate.getListView().setEmptyHeight(realMinHeight > 450 ? realMinHeight : 450);
                        }
                    }
                    // Answer pages get their own empty layout and "new reply" wording. Every other
                    // page uses the generic new-style layout.
                    commentDelegate.getListView().setEmptyLayout(R.layout.answer_comment_empty_layout);
                    commentDelegate.getListView().setEmptyLayoutHotOrNewWording(AppGlobals.getApplication().getString(R.string.comment_new_reply));
                } else {
                    commentDelegate.getListView().setEmptyLayout(R.layout.comment_empty_layout_new);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (commentDelegate != null) {
            commentDelegate.onRefresh();
        }
    }

    @Override
    public void onCommentPosted(String s, String s1) {
        super.onCommentPosted(s, s1);
        if (commentDelegate != null) {
            commentDelegate.onCommentPosted(s, s1);
        }
    }

    @Override
    public void onCommentDeleted(String s, String s1) {
        super.onCommentDeleted(s, s1);
        if (commentDelegate != null) {
            commentDelegate.onCommentDeleted(s, s1);
        }
    }

    @Override
    public void onViewReady() {
        // Only the base is notified here; the delegate receives no view-ready call.
        super.onViewReady();
    }

    @Override
    public void setActions(CommentActions actions) {
        super.setActions(actions);
        if (commentDelegate != null) {
            commentDelegate.setActions(actions);
        }
    }

    @Override
    public void onMenuShown(int position, boolean isShow) {
        super.onMenuShown(position, isShow);
        if (commentDelegate != null) {
            // The delegate only hears about a menu being shown at a valid position. Hide events
            // and negative positions are not forwarded.
            if (isShow && position >= 0) {
                commentDelegate.onMenuShown(position);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        if (commentDelegate != null) {
            commentDelegate.setLoadingState(isLoading);
        }
    }

    @Override
    public void onHasMoreChanged(boolean hasMore) {
        super.onHasMoreChanged(hasMore);
        if (commentDelegate != null) {
            commentDelegate.setHasMore(hasMore);
        }
    }

    @Override
    public void onRefreshingChanged(boolean isRefreshing) {
        super.onRefreshingChanged(isRefreshing);
        if (commentDelegate != null) {
            commentDelegate.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void onHotOrNewChanged(String hotOrNew) {
        super.onHotOrNewChanged(hotOrNew);
        if (commentDelegate != null) {
            commentDelegate.setHotOrNew(hotOrNew);
        }
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom, int count) {
        super.onLayoutChanged(left, top, right, bottom, count);
        if (commentDelegate != null) {
            commentDelegate.onLayoutChanged(left, top, right, bottom, count);
        }
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
        if (commentDelegate != null) {
            commentDelegate.onViewAttached(view);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (commentDelegate != null) {
            commentDelegate.onScrollStateChanged(state);
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        if (commentDelegate != null) {
            commentDelegate.hideEmptyView();
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        if (commentDelegate != null) {
            // The base empty view and the delegate's empty handling are triggered together, under
            // the delegate's onShowEmpty name.
            commentDelegate.onShowEmpty();
        }
    }

    public void setCommentDelegate(CommentDelegate delegate) {
        this.commentDelegate = delegate;
    }

    @Override
    public void onScrolled(int dx, int dy, int scrollY) {
        super.onScrolled(dx, dy, scrollY);
        if (commentDelegate != null) {
            commentDelegate.onScrolled(dx, dy, scrollY);
        }
    }

    @Override
    public void onCommentCountChanged(int count) {
        super.onCommentCountChanged(count);
        if (commentDelegate != null) {
            commentDelegate.setCommentCount(count);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        if (commentDelegate != null) {
            commentDelegate.onReset();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (commentDelegate != null) {
            commentDelegate.setVisibility(isVisible);
        }
    }

    public int getCommentPosition() {
        int ret = -1;
        if (commentDelegate != null) {
            int selectedPosition = commentDelegate.getSelectedPosition();
            if (selectedPosition >= 0) {
                // Converts the delegate's selection into a position in the full list by adding the
                // header rows. For example, 3 headers and selection 2 give 5. The result is -1
                // when there is no delegate or no selection.
                ret = getHeaderCount() + selectedPosition;
            }
        }
        return ret;
    }

    @Override
    public void onClear() {
        super.onClear();
        if (commentDelegate != null) {
            commentDelegate.onClear();
        }
    }

    public int getDelegateCount() {
        // Zero when no delegate is set, so callers can add it to counts without a null check.
        return commentDelegate == null ? 0 : commentDelegate.getCount();
    }

    public Map<Integer, CommentDelegate.CommentDelegateItem> getCommentTypeMap() {
        // Builds a fresh map on each call. Key 1 holds the title item, key 2 the header item and
        // key 0 the delegate's comment item, and any of them is left out when null.
        Map<Integer, CommentDelegate.CommentDelegateItem> out = new HashMap<>();
        CommentDelegate.CommentDelegateItem titleItem;
        CommentDelegate.CommentDelegateItem headerItem;
        titleItem = getTitleItem();
        if (titleItem != null) {
            out.put(1, titleItem);
        }
        headerItem = getHeaderItem();
        if (headerItem != null) {
            out.put(2, headerItem);
        }
        if (commentDelegate != null) {
            CommentDelegate.CommentDelegateItem delegateItem = commentDelegate.getCommentItem();
            if (delegateItem != null) {
                out.put(0, delegateItem);
            }
        }
        return out;
    }

    @Override
    public void onDestroy() {
        // The base is destroyed before the delegate, matching the order of the other callbacks.
        super.onDestroy();
        if (commentDelegate != null) {
            commentDelegate.onDestroy();
        }
    }

    @Override
    public void onMoreCommentsLoaded(List<CommentWrapperImpl> extraList, boolean hasMore) {
        super.onMoreCommentsLoaded(extraList, hasMore);
        if (commentDelegate != null) {
            // The extra page is appended on the delegate side, unlike updateComments, which
            // replaces the list.
            commentDelegate.appendComments(extraList, hasMore);
        }
    }
}
