package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;

/**
 * The text of a comment in a user's records: the comment, then the chain it replied to as
 * "//name: text" parts, each in its colour.
 */
public class CommentContent extends android.widget.FrameLayout {

    private TextView textView;
    private int contentColor;
    private int replyContentColor;
    private int nameColor;
    private int hintColor;
    private boolean isAnswer;

    public CommentContent(Context context) {
        super(context);
        init(context);
    }

    public CommentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textView = new TextView(context);
        contentColor = textView.getCurrentTextColor();
        replyContentColor = contentColor;
        nameColor = contentColor;
        hintColor = contentColor;
        addView(textView);
    }

    public void setContentTextSize(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    /**
     * @param contentColor      the comment's text
     * @param replyContentColor the text of the comments replied to
     * @param nameColor         the names in the chain
     * @param hintColor         the "answer" mark
     */
    public void setContextTextColor(int contentColor, int replyContentColor, int nameColor, int hintColor) {
        this.contentColor = contentColor;
        this.replyContentColor = replyContentColor;
        this.nameColor = nameColor;
        this.hintColor = hintColor;
    }

    /** An answer is marked as one before its text. */
    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    /**
     * @param comment the comment
     * @param chain   the comments it replied to, oldest first, ending with the comment itself (may
     *                be null)
     * @param full    all of the text, else a few lines
     */
    public void setComments(Comment comment, Comment[] chain, boolean full) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (isAnswer) {
            append(text, getResources().getString(com.tencent.readingplus.R.string.comment_content_answer_mark), hintColor);
        }
        if (comment != null) {
            append(text, comment.getReplyContent(), contentColor);
        }
        if (chain != null) {
            for (int i = chain.length - 2; i >= 0; i--) {
                Comment reply = chain[i];
                if (reply == null) {
                    continue;
                }
                append(text, "//", replyContentColor);
                append(text, reply.getNick() + "：", nameColor);
                append(text, reply.getReplyContent(), replyContentColor);
            }
        }
        textView.setText(text);
        textView.setMaxLines(full ? Integer.MAX_VALUE : 5);
        textView.setEllipsize(full ? null : TextUtils.TruncateAt.END);
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        int start = text.length();
        text.append(part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public String getTextViewContent() {
        return textView.getText().toString();
    }
}
