package com.tencent.reading.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.WritingCommentView;

/**
 * Shows the first god comment of an item under its title, as "nick: content". A click hands over
 * to the detail page's comment listener when one is set.
 */
public class GodCommentPreView extends LinearLayout implements View.OnClickListener {

    private TextView contentView;
    private WritingCommentView.DetailCommentChangeListener commentChangeListener;

    public GodCommentPreView(Context context) {
        this(context, null);
    }

    public GodCommentPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void bind(Item item, int from) {
        bind(item, from, -1);
    }

    public void bind(Item item, int from, int position) {
        Comment[] comments = item != null ? item.getGodCommentInfo() : null;
        Comment comment = comments != null && comments.length > 0 ? comments[0] : null;
        if (comment == null) {
            contentView.setText("");
            setVisibility(GONE);
            return;
        }
        String nick = comment.getNick();
        String content = comment.getReplyContent();
        contentView.setText(TextUtils.isEmpty(nick) ? content : nick + ": " + content);
    }

    public void setDetailCommentChangeClick(WritingCommentView.DetailCommentChangeListener listener) {
        this.commentChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (commentChangeListener != null) {
            commentChangeListener.onDetailCommentChange();
        }
    }
}
