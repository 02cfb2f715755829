/*
 * A head view that inflates media_view in place of the parent's layout, cuts titles to a fixed
 * character count, and exposes the focus view as its icon-font subclass.
 */
package com.tencent.reading.mediacenter.manager;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.ui.view.subscribe.SubscribeIconFontView;
import com.tencent.readingplus.R;

public class MeidaHeadView extends UserCenterMediaHeadView {
    public MeidaHeadView(Context context) {
        super(context);
    }

    public MeidaHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeidaHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires media_focus_view in media_view to be a SubscribeIconFontView; any other
     * type throws ClassCastException.
     */
    @Override
    public SubscribeIconFontView getPersionFocusImageView() {
        return (SubscribeIconFontView) mFocusImageView;
    }

    /**
     * Counts characters, not display width: a 20-character title becomes its first 14 characters
     * plus "...", 17 in all. Titles of 14 or fewer characters come back unchanged, and a null
     * title throws.
     */
    @Override
    public String ellipsizeTitle(String title) {
        if (title.length()>14) {
            return title.substring(0,14)+"...";
        }
        return title;
    }

    /**
     * The superclass calls this from its constructor, so it must not depend on fields of this
     * subclass.
     */
    @Override
    protected int getResId() {
        return R.layout.media_view;
    }

}
