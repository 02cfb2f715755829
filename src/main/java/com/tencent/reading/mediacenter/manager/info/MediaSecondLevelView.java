/*
 * Builds a vertical section header entirely in code: an 8dp colored divider strip, followed by a
 * group title showing the second-level account label. All three constructors go through init, so
 * the result is the same whether the view is created in code or inflated from XML.
 */
package com.tencent.reading.mediacenter.manager.info;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.GroupTitleView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class MediaSecondLevelView extends LinearLayout {
    Context context;

    public MediaSecondLevelView(Context context) {
        super(context);
        init(context);
    }

    public MediaSecondLevelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MediaSecondLevelView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The divider stacks above the title.
        setOrientation(VERTICAL);
        View view = new View(this.context);
        // Colors and text come from the Application's resources, not from the view's own context.
        view.setBackgroundColor(Application.getInstance().getResources().getColor(R.color.rss_head_divider_color));
        // The strip spans the full width at a fixed 8dp height.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(8)));
        GroupTitleView groupTitleView = new GroupTitleView(this.context);
        groupTitleView.setText(Application.getInstance().getResources().getText(R.string.second_level_account));
        // The 14 sp scales with the user's font size setting.
        groupTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        groupTitleView.setTextColor(Application.getInstance().getResources().getColor(R.color.media_text_hint_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp gap between the text and its compound drawables only has an effect if the title
        // carries a drawable.
        groupTitleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        int dpToPx = DisplayUtils.dpToPx(15);
        // Margins are 15dp on the left, top and right and 5dp at the bottom. The 15dp side value
        // is converted once and used for both sides.
        layoutParams.setMargins(dpToPx, DisplayUtils.dpToPx(15), dpToPx, DisplayUtils.dpToPx(5));
        addView(groupTitleView, layoutParams);
    }
}
