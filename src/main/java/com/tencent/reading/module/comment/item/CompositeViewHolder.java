/*
 * View holder that splits one row among child holders sharing a single item view. bindView
 * inflates the layout (or reuses convertView) and gives the same view to each child. initViews and
 * bindData are passed on to every child in list order. Until a subclass calls setChildren, the
 * list is empty and nothing is delegated.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.module.comment.model.CommentWrapperImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeViewHolder extends CommentViewHolder {

    private List<CommentViewHolder> children = new ArrayList<CommentViewHolder>();

    public CompositeViewHolder(Context context, int commentListType, int listMode) {
        super(context, commentListType, listMode);
    }

    protected void setChildren(List<CommentViewHolder> children) {
        // The given list is kept by reference, and must be set before bindView so the children
        // receive the item view.
        this.children = children;
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapper, int pos) {
        for (CommentViewHolder child : children) {
            child.bindData(commentWrapper, pos);
        }
    }

    @Override
    public void bindView(View convertView) {
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied here.
            itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        } else {
            itemView = convertView;
        }
        for (CommentViewHolder child : children) {
            child.bindView(itemView);
        }
    }

    @Override
    protected void initViews() {
        for (CommentViewHolder child : children) {
            child.initViews();
        }
    }
}
