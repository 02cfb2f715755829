package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * The title line of a group in a list.
 */
public class GroupTitleView extends TextView {
    public GroupTitleView(Context context) {
        this(context, null);
    }

    public GroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.group_title_text_size));
        setTextColor(getResources().getColor(R.color.setting_item_desc_color));
        int padding = getResources().getDimensionPixelSize(R.dimen.group_title_padding);
        setPadding(padding, padding, padding, padding);
    }
}
