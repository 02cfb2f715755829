package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.DefaultCommentViewPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;
import com.tencent.readingplus.R;

/**
 * The list part of a detail page: a NestedHeaderScrollView fed by one merged adapter, with the
 * comment list as its last sub adapter. Subclasses pick their own adapters and empty views.
 */
public class DetailListView extends FrameLayout implements ViewTypeProvider {

    protected Context context;
    protected CascadeScrollListView listView;
    protected MergeAdapter contentAdapter;
    protected CommentListAdapter commentAdapter;
    protected CommentViewPool config;
    protected CommentViewPool viewPool;
    /** The "+1" shown over the list when a comment is up-voted, and its fade-up animation. */
    protected TextView animPlusTextView;
    protected Animation fadeUpAnim;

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
        contentAdapter = new MergeAdapter();
        commentAdapter = new CommentListAdapter(context, listView, config, 0);
        contentAdapter.addAdapter(commentAdapter, config);
        listView.setAdapter(contentAdapter);
    }

    /** Makes the list's "+1" view and its animation, once, before the list is first used. */
    public void prepareListView() {
        if (animPlusTextView != null) {
            return;
        }
        animPlusTextView = new TextView(context);
        animPlusTextView.setText("+1");
        animPlusTextView.setTextColor(Color.parseColor("#ff0000"));
        animPlusTextView.setTextSize(18);
        animPlusTextView.setVisibility(View.GONE);
        addView(animPlusTextView);
        fadeUpAnim = AnimationUtils.loadAnimation(context, R.anim.plus_up);
    }

    public TextView getAnimPlusTextView() {
        return animPlusTextView;
    }

    public Animation getFadeUpAnim() {
        return fadeUpAnim;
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

    @Override
    public ViewType getViewType() {
        return ViewType.COMMENT_VIEW;
    }

    public void releaseListeners() {
        if (listView != null) {
            listView.releaseViews();
        }
    }
}
