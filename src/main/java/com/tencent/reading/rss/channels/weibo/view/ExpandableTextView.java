package com.tencent.reading.rss.channels.weibo.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Abstract text that is shown cut to a few lines and opens to its full length on a click. A
 * second click folds it again. The state is 1 for expanded and 0 for collapsed.
 */
public class ExpandableTextView extends TextView {

    private static final int STATE_COLLAPSED = 0;

    private static final int STATE_EXPANDED = 1;

    private static final int COLLAPSED_MAX_LINES = 3;

    private ExpandCallback expandListener;

    private int state = STATE_COLLAPSED;

    private boolean expandable;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setExpandListener(ExpandCallback callback) {
        this.expandListener = callback;
    }

    /**
     * Shows the text in the given state. With a known width, text that fits in the collapsed lines
     * is not expandable and ignores clicks; with width 0 the text is taken as expandable.
     */
    public void setContent(String text, int width, int state) {
        String content = text != null ? text : "";
        this.state = state == STATE_EXPANDED ? STATE_EXPANDED : STATE_COLLAPSED;
        int textWidth = width - getPaddingLeft() - getPaddingRight();
        if (textWidth > 0) {
            StaticLayout layout = new StaticLayout(content, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            this.expandable = layout.getLineCount() > COLLAPSED_MAX_LINES;
        } else {
            this.expandable = true;
        }
        setText(content);
        applyState();
    }

    private void toggle() {
        if (!this.expandable) {
            return;
        }
        this.state = this.state == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED;
        applyState();
        if (this.expandListener != null) {
            if (this.state == STATE_EXPANDED) {
                this.expandListener.onExpand(this);
            } else {
                this.expandListener.onCollapse(this);
            }
        }
    }

    private void applyState() {
        setMaxLines(this.state == STATE_EXPANDED || !this.expandable ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
    }

    public interface ExpandCallback {

        void onExpand(ExpandableTextView expandableTextView);

        void onCollapse(ExpandableTextView expandableTextView);
    }
}
