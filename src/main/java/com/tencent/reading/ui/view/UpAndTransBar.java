package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;

/**
 * The menu bar over a long-pressed comment: up-vote, reply, then the items of the comment's menu.
 * A tap hands the chosen operation to the comment editor, which closes the menu and runs it.
 */
public class UpAndTransBar extends LinearLayout implements View.OnClickListener, ViewTypeProvider {

    /** Operations of the comment editor. */
    private static final int OP_LIKE = 1;
    private static final int OP_REPLY = 2;
    private static final int OP_COPY = 3;
    private static final int OP_DELETE = 5;
    private static final int OP_REPORT = 9;
    private static final int OP_NOTHING = 10;
    private static final int OP_SHARE = 14;

    private CommentActions commentEditor;

    public UpAndTransBar(Context context) {
        super(context);
        init();
    }

    public UpAndTransBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpAndTransBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        resetState();
    }

    public void setCommentEditor(CommentActions editor) {
        this.commentEditor = editor;
    }

    /**
     * Back to just up-vote and reply, before the bar is reused.
     */
    public void resetState() {
        removeAllViews();
        addItem("顶", OP_LIKE);
        addItem("回复", OP_REPLY);
    }

    /**
     * Menu items after up-vote and reply. Codes: 11 delete, 9 share, 7 copy, 5 complaint, 99
     * already complained.
     */
    public void setMenuItems(String[] titles, int[] codes) {
        resetState();
        if (titles == null || codes == null) {
            return;
        }
        for (int i = 0; i < titles.length && i < codes.length; i++) {
            addItem(titles[i], toOperation(codes[i]));
        }
    }

    private static int toOperation(int menuCode) {
        switch (menuCode) {
            case 11:
                return OP_DELETE;
            case 9:
                return OP_SHARE;
            case 7:
                return OP_COPY;
            case 5:
                return OP_REPORT;
            default:
                return OP_NOTHING;
        }
    }

    private void addItem(String title, int operation) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setTag(operation);
        item.setOnClickListener(this);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        if (commentEditor != null && v.getTag() instanceof Integer) {
            commentEditor.setOperationType((Integer) v.getTag());
        }
    }

    /** The comment edit bar, as the comment view pool keeps it. */
    @Override
    public ViewType getViewType() {
        return ViewType.COMMENT_EDIT_VIEW;
    }
}
