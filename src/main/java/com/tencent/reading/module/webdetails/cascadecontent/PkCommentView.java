package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;

/**
 * One comment slot of the topic PK card. It shows its comment through the PK comment item, whose
 * layout it holds as its only child.
 */
public class PkCommentView extends FrameLayout {
    private final com.tencent.reading.module.comment.item.PkCommentView commentItem;

    public PkCommentView(Context context) {
        this(context, null);
    }

    public PkCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentItem = new com.tencent.reading.module.comment.item.PkCommentView(context, 0, 0);
        commentItem.bindView(null);
        addView(commentItem.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(CommentWrapperImpl comment, Item item) {
        commentItem.bindComment(comment, item);
    }
}
