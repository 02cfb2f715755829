/*
 * Media header card that inflates a single-line layout and never adjusts the name's vertical
 * centering; binding, following and push feedback all come from DetailTitleMediaCardView.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.readingplus.R;

public class DetailTitleMediaCardSingleLineView extends DetailTitleMediaCardView {

    public DetailTitleMediaCardSingleLineView(Context context) {
        this(context, null);
    }

    public DetailTitleMediaCardSingleLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleMediaCardSingleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so the single-line layout's name view never gets its centering rule changed.
     */
    @Override
    protected void updateNameLayout(boolean hasFlag, String time) {
    }

    @Override
    protected int getResId() {
        // Read by initViews during the superclass constructor, so it must not depend on this
        // class's fields.
        return R.layout.detail_title_media_card_single_line_view;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DETAIL_TITLE_MEDIA_CARD_SINGLE_LINE_VIEW;
    }
}
