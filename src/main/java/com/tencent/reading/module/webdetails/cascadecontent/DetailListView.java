package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.DefaultCommentViewPool;
import com.tencent.reading.module.comment.viewpool.ViewType;

/**
 * The list part of a detail page: a NestedHeaderScrollView fed by one merged adapter, with the
 * comment list as its last sub adapter. Subclasses pick their own adapters and empty views.
 */
public class DetailListView extends FrameLayout {

    protected Context context;
    protected CascadeScrollListView listView;
    protected CascadeContentAdapter2 contentAdapter;
    protected CommentListAdapter commentAdapter;
    protected CommentViewPool config;
    protected CommentViewPool viewPool;

    public DetailListView(Context context) {
        this(context, null, 0);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.config = new DefaultCommentViewPool(8, 4);
        initListView();
        initAdapter();
    }

    protected void initListView() {
        listView = new NestedHeaderScrollView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void initAdapter() {
        contentAdapter = new CascadeContentAdapter2();
        commentAdapter = new CommentListAdapter(context, listView, config, 0);
        contentAdapter.addAdapter(commentAdapter, config);
        listView.setAdapter(contentAdapter);
    }

    public CascadeScrollListView getListView() {
        return listView;
    }

    public MergeAdapter getCascadeListAdapter() {
        return contentAdapter;
    }

    public CommentListAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public ViewType getViewType() {
        return ViewType.COMMENT_VIEW;
    }

    public void releaseListeners() {
        if (listView != null) {
            listView.releaseViews();
        }
    }
}
