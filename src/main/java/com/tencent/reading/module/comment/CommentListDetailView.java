/*
 * Adapts the comment list to a comment-detail screen by overriding four methods of
 * CommentRecyclerView. It keeps a single CommentItemView as the list header and attaches it only
 * when it has no parent. It inflates the detail section layout and its background colour. It also
 * replaces the title text with the detail title and recolours the empty view's root.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.view.CommentItemView;
import com.tencent.readingplus.R;

public class CommentListDetailView extends CommentRecyclerView {

    /**
     * Created lazily in refreshHeaders and reused afterwards, so getCommentItemView returns null
     * until that method has run once.
     */
    private CommentItemView detailItemView;

    public CommentListDetailView(Context context) {
        super(context);
    }

    public CommentListDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void refreshHeaders() {
        if (detailItemView == null) {
            detailItemView = new CommentItemView(this.context);
        }

        // The parent check stops repeated refreshes from adding the same view as a second header
        // once it is already attached.
        if (detailItemView.getParent() == null) {
            listView.addHeaderView(detailItemView);
        }
    }

    public CommentItemView getCommentItemView() {
        return detailItemView;
    }

    @Override
    protected void inflateSectionLayout() {
        // attachToRoot is true, so the inflated layout becomes a child of this view before
        // findViewById looks up the pull-to-refresh container in it.
        LayoutInflater.from(context).inflate(R.layout.comment_detail_section_layout, this, true);
        pullToRefreshFrameLayout = (PullToRefreshRecyclerLayout) findViewById(R.id.comment_content);
        pullToRefreshFrameLayout.setRootBackgroundColor(context.getResources().getColor(R.color.comment_section_bg_color));
        if (loadingView != null) {
            //将loadingview显示到最上层
            loadingView.bringToFront();
        }
    }

    @Override
    protected void findTitleViews() {
        // The base lookup runs first so that title is set before its text is replaced here.
        super.findTitleViews();
        if (title != null) {
            title.setText("评论详情");
        }
    }

    @Override
    protected void ensureEmptyView() {
        super.ensureEmptyView();

        // The background is set only when both the empty view and its root layout exist; otherwise
        // the base styling stays.
        if (emptyView != null) {
            View root = emptyView.findViewById(R.id.comment_empty_root_layout);
            if (root != null) {
                root.setBackgroundResource(R.color.comment_detail_list_bg_color);
            }
        }

    }
}
