/*
 * Binds the text body of a comment row. initViews looks up the CommentContentView and its
 * enclosing layout and passes the list type on to the content view. bindData picks a comment with
 * the base class's rule and hands it, along with the whole comment array, to that view. When the
 * skin version has changed between binds, onSkinChanged reapplies the content margin and the
 * enclosing layout's padding from dimension resources.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CommentContentView;
import com.tencent.readingplus.R;

public class CommentContentHolder extends CommentViewHolder {

    protected CommentContentView contentView;

    public CommentContentHolder(Context context, int commentListType, int listMode) {
        super(context, commentListType, listMode);
    }

    @Override
    protected void initViews() {
        findViews(this.itemView);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapperImpl, int i) {
        // Records the position, and may trigger onSkinChanged, before anything is bound.
        super.bindData(commentWrapperImpl, i);
        
        if (commentWrapperImpl == null || commentWrapperImpl.getComment() == null) {
            return;
        }
        
        Comment[] comment = commentWrapperImpl.getComment();
        
        if (comment == null) {
            return;
        }
        
        int length = comment.length;
        // Base rule: the last comment when there are several and author mode is off, otherwise the
        // first.
        Comment currentComment = getCurrentComment(commentWrapperImpl);
        if (currentComment == null) {
            return;
        }
        
        CommentContentView commentContentView = this.contentView;
        if (commentContentView != null) {
            commentContentView.setCommentDetailHeader(commentWrapperImpl.isCommentDetailHeader());
            // Empty reply text hides the whole content view instead of binding it.
            if (currentComment.getReplyContent().length() < 1) {
                this.contentView.setVisibility(View.GONE);
            } else {
                this.contentView.setVisibility(View.VISIBLE);
                // Passes the chosen comment, the full array, a fixed false flag, the author-mode
                // flag and the row position.
                this.contentView.setComments(currentComment, comment, false, commentWrapperImpl.isAuthorMode(), i);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        ViewGroup.LayoutParams layoutParams;
        FrameLayout.LayoutParams frameLayout;
        
        // Only FrameLayout params carry the margin set here; a parent of any other type is left
        // untouched.
        if (this.contentView != null 
            && (layoutParams = this.contentView.getLayoutParams()) != null 
            && (layoutParams instanceof FrameLayout.LayoutParams) 
            && (frameLayout = (FrameLayout.LayoutParams) layoutParams) != null) {
            frameLayout.leftMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_left_margin);
        }
        if (this.secondaryLayout != null) {
            // Sets only the right padding from the dimension; the other three sides are set to
            // zero.
            this.secondaryLayout.setPadding(0, 0, Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_content_parent_left_right_padding), 0);
        }
    }

    private void findViews(View view) {
        this.contentView = (CommentContentView) view.findViewById(R.id.comment_text);
        this.secondaryLayout = (ViewGroup) view.findViewById(R.id.secondary_layout);
        
        CommentContentView commentContentView = this.contentView;
        if (commentContentView != null) {
            commentContentView.setCommentListType(this.commentListType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_content_section_layout;
    }
}
