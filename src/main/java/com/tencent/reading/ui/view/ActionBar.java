package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;

/**
 * The bar shown over a long-pressed comment of an article page: copy, up-vote or reply. A tap
 * tells the page which one was chosen and closes the comment window.
 */
public class ActionBar extends LinearLayout implements View.OnClickListener {

    public static final int OPT_COPY = 1;
    public static final int OPT_DIGG = 2;
    public static final int OPT_REPLY = 3;

    /** The page behind the bar, told how the comment window was closed. */
    public interface ActionBarListener {
        void setCommentWindowOptType(int type);

        void setPopCommentWindowOptType(int type);

        void setIsLongClick(Boolean isLongClick);

        String getPopCommentVid();

        void closeCommentPopWindow();
    }

    private ActionBarListener listener;
    private Comment comment;
    private Item item;
    private String channelId;
    private String vid;

    public ActionBar(Context context) {
        super(context);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionBar(Context context, ActionBarListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addButton("复制", OPT_COPY);
        addButton("顶", OPT_DIGG);
        addButton("回复", OPT_REPLY);
    }

    private void addButton(String text, int type) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTag(type);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The comment the bar acts on, in the article of the given channel.
     */
    public void setInitData(Comment comment, Item item, String channelId, String vid) {
        this.comment = comment;
        this.item = item;
        this.channelId = channelId;
        this.vid = vid;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int type = (Integer) v.getTag();
        listener.setCommentWindowOptType(type);
        listener.setPopCommentWindowOptType(type);
        listener.setIsLongClick(false);
        listener.closeCommentPopWindow();
    }
}
