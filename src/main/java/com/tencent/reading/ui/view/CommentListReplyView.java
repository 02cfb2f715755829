/*
 * Shows a comment's replies as a column of reusable rows, each inflated from layout_single_reply
 * with a ReplyCommentItemView at child 0 and a toggle TextView at child 1. init creates two hidden
 * rows up front. setReplyCommentShow then fills rows in order, reusing existing children and
 * inflating more only when it runs out, and hides every row past the last one it filled. The
 * toggle flips the reply's spread flag and posts either a CommentSpreadEvent or a NotifyEvent on
 * the shared EventBus.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.reading.module.comment.event.CommentSpreadEvent;
import com.tencent.reading.module.comment.NotifyEvent;

import java.util.List;

public class CommentListReplyView extends LinearLayout {

    private Context context;
    /**
     * Number of rows filled by the latest setReplyCommentShow pass; the next pass reads it to tell
     * whether any rows are still visible.
     */
    private int replyIndex = 0;
    /**
     * Read when the toggle is clicked, not when the listener is made, so every toggle posts the
     * position from the most recent setReplyCommentShow call.
     */
    private int commentPosition = 0;

    public CommentListReplyView(Context context) {
        super(context);
        init(context);
    }

    public CommentListReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentListReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        for (int i = 0; i < 2; i++) {
            addReplyItemView(true);
        }
    }

    /**
     * 展示子评论列表
     */
    public void setReplyCommentShow(Comment comment, int startPosition) {
        if (null == comment) {
            return;
        }

        LinearLayout line;

        TextView tv;

        ReplyCommentItemView view;

        List<Comment[]> datas;

        commentPosition = startPosition;

        datas = comment.getTotalReplyList();

        int size = 0;
        if (datas != null) {
            size = datas.size();
        }

        // Return early only when no rows are showing and there is nothing to show, so the rows
        // stay as they are. If rows are showing and the list is now empty, the loop is skipped and
        // the cleanup below hides them.
        if (replyIndex == 0 && size == 0) {
            return;
        }
        replyIndex = 0;

        for (int index = 0; index < size; index++) {
            Comment[] cmts = datas.get(index);

            if (cmts == null) continue;

            int len = cmts.length;

            // Only the last element of each Comment[] group is shown. A group whose last element
            // is null is skipped and does not use up a row.
            if (null == cmts[len - 1]) {
                continue;
            }

            tv = null;
            view = null;
            line = null;

            // Reuse the row at replyIndex if it exists, otherwise inflate a visible one. The casts
            // depend on the row layout; if one fails, the stack trace is printed and the remaining
            // references stay null.
            if (getChildCount() > replyIndex) {
                try {
                    line = (LinearLayout) getChildAt(replyIndex);
                    view = (ReplyCommentItemView) line.getChildAt(0);
                    tv = (TextView) line.getChildAt(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    line = addReplyItemView(false);
                    view = (ReplyCommentItemView) line.getChildAt(0);
                    tv = (TextView) line.getChildAt(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (line != null && view != null) {
                line.setVisibility(View.VISIBLE);
                view.setData(cmts[len - 1]);
            }

            if (null != tv) {
                // Unspread replies longer than 10 original lines get the "展开" label. Spread
                // replies get the "收起" label only if they have a secondary layout. In every other
                // case the label is hidden and its listener cleared, so a reused row loses the
                // listener of the reply it held before.
                if (!cmts[len - 1].isSpreaded()) {
                    if (cmts[len - 1].getReplyOrigLineCount() > 10) {
                        tv.setText("展开");
                        tv.setVisibility(View.VISIBLE);
                        tv.setOnClickListener(createToggleClickListener(cmts[len - 1]));
                    } else {
                        tv.setVisibility(View.GONE);
                        tv.setOnClickListener(null);
                    }
                } else {
                    if (null != cmts[len - 1].getReplySecondaryShowLayout()) {
                        tv.setText("收起");
                        tv.setVisibility(View.VISIBLE);
                        tv.setOnClickListener(createToggleClickListener(cmts[len - 1]));
                    } else {
                        tv.setVisibility(View.GONE);
                        tv.setOnClickListener(null);
                    }
                }
            }

            replyIndex++;
        }

        int childCount = getChildCount();
        if (childCount > 0) {
            // Hide surplus rows from the last child down to replyIndex. For example, with 4
            // children and 2 rows filled, children 3 and 2 are set to GONE.
            for (int i = childCount - 1; i >= replyIndex; i--) {
                View v = null;
                try {
                    v = getChildAt(i);
                } catch (Exception e) {
                }
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * On click, a spread reply posts CommentSpreadEvent(commentPosition, 0) and an unspread one
     * posts a NotifyEvent, then the flag is flipped. The label text is not changed here; it
     * follows isSpreaded the next time setReplyCommentShow runs.
     */
    private OnClickListener createToggleClickListener(final Comment ct) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ct != null) {
                    if (ct.isSpreaded()) {
                        EventBus.getInstance().post(new CommentSpreadEvent(commentPosition, 0));
                    } else {
                        NotifyEvent event = new NotifyEvent();
                        event.mMsg = NotifyEvent.notifyMessage;
                        EventBus.getInstance().post(event);
                    }
                    ct.setSpreaded(!ct.isSpreaded());
                }
            }
        };
    }

    private LinearLayout addReplyItemView(boolean isInvisible) {
        // The layout is inflated against this view but not attached, then added with
        // MarginLayoutParams. Every row except the first gets a 10dp top margin.
        LinearLayout item = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_single_reply, this, false);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getChildCount() > 0) {
            lp.topMargin = DisplayUtils.dpToPx(10);
        }
        addView(item, lp);
        if (isInvisible) {
            item.setVisibility(GONE);
        }
        return item;
    }
}
