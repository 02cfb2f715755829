/*
 * Shows an answer's text by handing the current comment's show-layout to a TextLayoutView.
 * initViews looks that view up in itemView. bindData runs the parent bind, then returns when the
 * wrapper, its comment or the current comment is missing.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

/**
 * 问答评论内容展示
 */
public class TextContentHolder extends CommentViewHolder {

    private TextLayoutView contentView;

    public TextContentHolder(Context context, int commentListType, int listMode) {
        super(context, commentListType, listMode);
    }

    @Override
    protected void initViews() {
        findViews(itemView);
    }

    private void findViews(View view) {
        contentView = (TextLayoutView) view.findViewById(R.id.comment_content);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapper, int pos) {
        super.bindData(commentWrapper, pos);
        // With no comment, the content view keeps whatever layout it last had.
        if (commentWrapper == null || commentWrapper.getComment() == null) {
            return;
        }
        if (commentWrapper.getComment() == null) {
            return;
        }
        Comment comment = getCurrentComment(commentWrapper);
        if (comment == null) {
            return;
        }
        // contentView is null when the layout has no comment_content view, and then nothing is
        // set.
        if (contentView != null) {
            contentView.setLayout(comment.getCommentShowLayout());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_content_layout;
    }
}
