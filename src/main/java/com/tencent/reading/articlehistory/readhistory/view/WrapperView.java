package com.tencent.reading.articlehistory.readhistory.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a StickyListHeadersListView: the adapter's item view, with its section header above
 * it when the row starts a section.
 */
public class WrapperView extends LinearLayout {

    private View header;

    private View item;

    public WrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public View getItem() {
        return this.item;
    }

    public View getHeader() {
        return this.header;
    }

    public boolean hasHeader() {
        return this.header != null;
    }

    void update(View item, View header) {
        if (this.item != item) {
            if (this.item != null) {
                removeView(this.item);
            }
            if (item.getParent() instanceof WrapperView) {
                ((WrapperView) item.getParent()).removeView(item);
            }
            this.item = item;
            addView(item);
        }
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                if (header.getParent() instanceof WrapperView) {
                    ((WrapperView) header.getParent()).removeView(header);
                }
                addView(header, 0);
            }
        }
    }
}
