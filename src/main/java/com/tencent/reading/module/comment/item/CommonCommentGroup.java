/*
 * Builds a standard comment row from six child holders in a fixed order: header, content, picture,
 * nested replies, footer and an empty margin. setChildren hands the list to the composite
 * superclass, and the row inflates common_comment_layout.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;

import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class CommonCommentGroup extends CompositeViewHolder {

    public CommonCommentGroup(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
        List<CommentViewHolder> vhs = new ArrayList<CommentViewHolder>();
        vhs.add(new ImageCommentHeader(context, commentListType, mode));
        vhs.add(new CommentContentHolder(context, commentListType, mode));
        vhs.add(new CommentPicView(context, commentListType, mode));
        vhs.add(new CommentReplyView(context, commentListType, mode));
        vhs.add(new ImageCommentFooter(context, commentListType, mode));
        vhs.add(new CommentEmptyMargin(context, commentListType, mode));
        setChildren(vhs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_comment_layout;
    }
}
