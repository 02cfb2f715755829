/*
 * A cascade view holder that also keeps the CommentItem built for its view, exposed through a
 * public field set once at construction.
 */
package com.tencent.reading.module.comment;

import android.view.View;

import com.tencent.reading.module.comment.item.CommentItem;
import com.tencent.reading.module.webdetails.cascadecontent.BaseCascadeViewHolder;

public class CommentViewHolder extends BaseCascadeViewHolder {

    public CommentItem commentHolderAdapter;

    public CommentViewHolder(View itemView, CommentItem commentHolderAdapter) {
        super(itemView);
        this.commentHolderAdapter = commentHolderAdapter;
    }
}
