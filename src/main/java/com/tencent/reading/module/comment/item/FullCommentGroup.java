/*
 * Builds a full comment row with the same children as CommonCommentGroup, except that
 * CommentReplyView is left out and GodCommentFooter replaces ImageCommentFooter. Before binding,
 * it marks the wrapper as a comment detail header.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;

import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class FullCommentGroup extends CompositeViewHolder {

    public FullCommentGroup(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
        List<CommentViewHolder> vhs = new ArrayList<>();
        vhs.add(new ImageCommentHeader(context, commentListType, mode));
        vhs.add(new CommentContentHolder(context, commentListType, mode));
        vhs.add(new CommentPicView(context, commentListType, mode));
        vhs.add(new GodCommentFooter(context, commentListType, mode));
        vhs.add(new CommentEmptyMargin(context, commentListType, mode));
        setChildren(vhs);
    }

    @Override
    public void bindData(CommentWrapperImpl data,int datapostion) {
        if(data != null){
            data.setCommentDetailHeader(true);
        }
        super.bindData(data, datapostion);
     }

    @Override
    public int getLayoutId() {
        return R.layout.full_comment_layout;
    }
}
