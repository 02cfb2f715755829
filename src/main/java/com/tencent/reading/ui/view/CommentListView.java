package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;

/**
 * The comment list of an article: a list with an optional title header, for the article's item.
 * An "up" on a comment in it is passed to the up listener.
 */
public class CommentListView extends android.widget.FrameLayout {

    /** Told when the user ups a comment in the list. */
    public interface OnUpActionListener {
        void onUpAction();
    }

    public ListView listView;
    /** The header above the comments, built on first use when the list has one. */
    public View titleHeaderView;
    public boolean hasTitleHeader;
    private Item item;
    private OnUpActionListener upActionListener;

    public CommentListView(Context context) {
        super(context);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The title header: the article's title over its comments. */
    public View getTitleHeaderView() {
        TextView header = new TextView(getContext());
        header.setText(item != null && item.getTitle() != null ? item.getTitle() : "");
        return header;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getmItem() {
        return item;
    }

    /** No comments in the list (headers and footers aside). */
    public boolean isEmptyList() {
        ListAdapter adapter = listView.getAdapter();
        return adapter == null
                || adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() <= 0;
    }

    public void setOnUpActionListener(OnUpActionListener listener) {
        this.upActionListener = listener;
    }

    public void onUpAction() {
        if (upActionListener != null) {
            upActionListener.onUpAction();
        }
    }
}
