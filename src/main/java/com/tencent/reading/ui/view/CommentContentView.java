package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.utils.DisplayUtils;

/**
 * The text of a comment in a comment list: the comment, then the chain it replied to as
 * "//name: text". In the header of a comment's detail page, and in author mode, the chain is
 * left out.
 */
public class CommentContentView extends android.widget.FrameLayout {

    /** Extra space between lines of comment text, in px. */
    public static final int LINE_SPACING = DisplayUtils.dip2px(4);
    public static final int lineSpacing = LINE_SPACING;

    private TextView textView;
    private String originContent = "";
    private boolean commentDetailHeader;
    private int commentListType;

    public CommentContentView(Context context) {
        super(context);
        init(context);
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textView = new TextView(context);
        textView.setLineSpacing(LINE_SPACING, 1f);
        addView(textView);
    }

    public void setCommentDetailHeader(boolean commentDetailHeader) {
        this.commentDetailHeader = commentDetailHeader;
    }

    public void setCommentListType(int commentListType) {
        this.commentListType = commentListType;
    }

    /**
     * @param comment    the comment shown
     * @param chain      the comments it replied to, oldest first (may be null)
     * @param full       all of the text, else a few lines
     * @param authorMode the author's view: only the comment itself
     * @param position   the position of the comment in the list
     */
    public void setComments(Comment comment, Comment[] chain, boolean full, boolean authorMode, int position) {
        originContent = comment != null && comment.getReplyContent() != null ? comment.getReplyContent() : "";
        SpannableStringBuilder text = new SpannableStringBuilder(originContent);
        if (chain != null && !authorMode && !commentDetailHeader) {
            for (int i = chain.length - 1; i >= 0; i--) {
                Comment reply = chain[i];
                if (reply == null || reply == comment) {
                    continue;
                }
                text.append("//").append(reply.getNick()).append("：").append(reply.getReplyContent());
            }
        }
        textView.setText(text);
        boolean showAll = full || commentDetailHeader;
        textView.setMaxLines(showAll ? Integer.MAX_VALUE : 6);
        textView.setEllipsize(showAll ? null : TextUtils.TruncateAt.END);
    }

    /** The comment's own text, without the chain. */
    public String getOriginCommentContent() {
        return originContent;
    }
}
