/*
 * Configures the detail list for answer pages. It sets an answer-specific empty layout and label,
 * adds a footer, and installs a merge adapter that hosts the QA comment adapter and shares its
 * view pool with the list. A draw listener can be set before or after the inner list exists: it is
 * kept in a field so initListView can apply it later. releaseListeners clears the listener from
 * both the list and the field.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.webdetails.cascadecontent.MergeAdapter;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeListView;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.adapter.QaCommentListAdapter;
import com.tencent.readingplus.R;

/**
 * 回答详情View
 */
public class AnswerListView extends DetailListView {

    private DispatchDrawListener dispatchDrawListener;

    public AnswerListView(Context context) {
        super(context);
    }

    public AnswerListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AnswerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Applies a listener that was set before the list existed; the value may be null.
        listView.setOnDispatchDrawListener(dispatchDrawListener);
        listView.setEmptyLayout(R.layout.answer_empty_layout);
        listView.setEmptyLayoutHotOrNewWording(getResources().getString(R.string.comment_new_reply));
        // Further answers load from the list's foot.
        listView.setHasFooter(true);
        listView.initFooter();
    }

    public void setOnListViewDispatchDrawListener(DispatchDrawListener onDispatchDrawListener) {
        // The inner list may not exist yet, in which case the field alone keeps the listener for
        // initListView.
        if (null != listView) {
            listView.setOnDispatchDrawListener(onDispatchDrawListener);
        }
        this.dispatchDrawListener = onDispatchDrawListener;
    }

    @Override
    protected void initAdapter() {
        contentAdapter = new MergeAdapter() {

            @Override
            public void onViewAttached(RecyclerView.ViewHolder holder) {
                // Hides the cascade placeholder on each attached holder's view, but only when the
                // list is a cascade list.
                if (listView instanceof CascadeListView) {
                    ((CascadeListView) listView).setPlaceholderVisible(false, holder.itemView);
                }
            }
        };
        commentAdapter = new QaCommentListAdapter(context, listView, config, 0);
        contentAdapter.addAdapter(commentAdapter, config);
        // The merge adapter's pool becomes the list's recycled pool and is also kept in viewPool.
        viewPool = contentAdapter.getViewPool();
        listView.setRecycledViewPool(viewPool);
        listView.setAdapter(contentAdapter);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.ANSWER_LIST_VIEW;
    }

    @Override
    public void releaseListeners() {
        super.releaseListeners();
        if (null != listView) {
            listView.setOnDispatchDrawListener(null);
        }
        dispatchDrawListener = null;
    }
}
