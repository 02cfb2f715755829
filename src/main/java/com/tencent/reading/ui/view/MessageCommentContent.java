package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.rose.audio.RoseAudioCallback;
import com.tencent.readingplus.R;

/**
 * A comment in the user's messages: "name: text" in the name and text colours, and the comment's
 * audio under it when it has one.
 */
public class MessageCommentContent extends LinearLayout {

    private TextView contentView;
    private CommentAudioView audioView;
    private int nameColor;
    private int contentColor;
    private boolean full;

    public MessageCommentContent(Context context) {
        super(context);
        init(context);
    }

    public MessageCommentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageCommentContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setId(R.id.comment_content);
        nameColor = contentView.getCurrentTextColor();
        contentColor = nameColor;
        addView(contentView);
        audioView = new CommentAudioView(context);
        audioView.setVisibility(GONE);
        addView(audioView);
    }

    /** The comment, its text cut to a few lines. */
    public void setComment(Comment comment) {
        full = false;
        bind(comment);
    }

    /** The comment with all its text. */
    public void setCommentFull(Comment comment) {
        full = true;
        bind(comment);
    }

    private void bind(Comment comment) {
        if (comment == null) {
            contentView.setText("");
            audioView.setVisibility(GONE);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String nick = comment.getNick();
        if (!TextUtils.isEmpty(nick)) {
            text.append(nick).append("：");
            text.setSpan(new ForegroundColorSpan(nameColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = text.length();
        text.append(comment.getReplyContent() == null ? "" : comment.getReplyContent());
        text.setSpan(new ForegroundColorSpan(contentColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(text);
        contentView.setMaxLines(full ? Integer.MAX_VALUE : 3);
        contentView.setEllipsize(full ? null : TextUtils.TruncateAt.END);
        audioView.setAudioShow(comment);
    }

    public void setContentTextSize(int unit, float size) {
        contentView.setTextSize(unit, size);
    }

    public void setNameAndContentColor(int nameColor, int contentColor) {
        this.nameColor = nameColor;
        this.contentColor = contentColor;
    }

    public String getTextViewContent() {
        return contentView.getText().toString();
    }

    public void setAudioPlayingListener(RoseAudioCallback callback) {
        audioView.setAudioPlayingListener(callback);
    }

    public boolean isAudioPlaying() {
        return audioView.getVisibility() == VISIBLE && audioView.isPlaying();
    }

    /** The audio's state as the player reports it ("stop" ends it). */
    public void updateAudio(String audioId, String status) {
        if ("stop".equals(status)) {
            audioView.stop();
        }
    }
}
