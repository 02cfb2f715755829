/*
 * Shows a blank spacer row in the comment list and decides whether its divider line is visible.
 * The choice depends on the position flag of the wrapper's last comment.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.readingplus.R;

public class CommentEmptyMargin extends CommentViewHolder {

    private View emptyMarginView;
    private View divider;

    public CommentEmptyMargin(Context context, int listType, int listMode) {
        super(context, listType, listMode);
    }

    @Override
    protected void initViews() {
        this.emptyMarginView = itemView.findViewById(R.id.comment_empty_margin_view);
        this.divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(CommentWrapperImpl commentObject, int position) {
        super.bindData(commentObject, position);
        // The margin is made visible on every bind. If the wrapper has no last comment, the method
        // returns before touching the divider, so the divider keeps the state from its previous
        // bind.
        emptyMarginView.setVisibility(View.VISIBLE);
        Comment comment = commentObject.getLast1Comment();
        if (comment == null) return;
        // The divider is hidden in two cases: a comment flagged as last in the bottom, but only
        // when the wrapper is also at the bottom of a detail page, and any comment flagged as last
        // in a sublist. Otherwise it is shown, and in comment detail mode it is tinted with the
        // detail divider color.
        if (comment.getPositionFlag() == Comment.LAST_IN_BOTTOM && commentObject.isBottomInDetail()) {
            this.divider.setVisibility(View.GONE);
        } else if(comment.getPositionFlag() == Comment.LAST_IN_SUBLIST) {
            this.divider.setVisibility(View.GONE);
        }else {
            this.divider.setVisibility(View.VISIBLE);
            if (commentObject.isCommentDetailMode()) {
                this.divider.setBackgroundResource(R.color.comment_detail_item_divider);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_empty_margin_layout;
    }
}
