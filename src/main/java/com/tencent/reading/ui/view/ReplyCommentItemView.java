package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.reading.model.pojo.Comment;

/**
 * One reply under a comment. A collapsed reply shows at most COLLAPSED_LINES lines; an expanded
 * one shows its secondary layout's text when one was prepared.
 */
public class ReplyCommentItemView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 10;

    public ReplyCommentItemView(Context context) {
        super(context);
    }

    public ReplyCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Comment comment) {
        if (comment == null) {
            setText("");
            return;
        }
        Layout layout = comment.isSpreaded() && comment.getReplySecondaryShowLayout() != null
                ? comment.getReplySecondaryShowLayout() : comment.getCommentShowLayout();
        if (layout != null) {
            setText(layout.getText());
        } else {
            setText(comment.getNick() + "：" + comment.getReplyContent());
        }
        setMaxLines(comment.isSpreaded() ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
