package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * The comment a comment detail page is about, shown above its replies: the writer's nick and the
 * whole text (R.id.comment_text).
 */
public class CommentItemView extends android.widget.FrameLayout {
    private TextView nickView;
    private CommentContentView contentView;

    public CommentItemView(Context context) {
        super(context);
        init(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dip2px(15);
        column.setPadding(padding, padding, padding, padding);
        nickView = new TextView(context);
        contentView = new CommentContentView(context);
        contentView.setId(R.id.comment_text);
        contentView.setCommentDetailHeader(true);
        column.addView(nickView);
        column.addView(contentView);
        addView(column);
    }

    /** Shows the last comment of the wrapper, with the comments it replied to. */
    public void setData(CommentWrapperImpl wrapper) {
        Comment comment = wrapper != null ? wrapper.getLast1Comment() : null;
        nickView.setText(comment != null && comment.getNick() != null ? comment.getNick() : "");
        contentView.setComments(comment, wrapper != null ? wrapper.getComment() : null, true, false, 0);
    }
}
