/*
 * Title bar styled as a mini-program header: a bold title, with the right container replaced by a
 * SmallProgramStyleView capsule of 87 by 32 dp that holds quit and share views. init builds the
 * capsule after the base bar is set up, and getTitleTextViewExtraRightMargin keeps the title clear
 * of it.
 */
package com.tencent.reading.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.SmallProgramStyleView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class SmallProgramTitleBar extends TitleBar {
    private SmallProgramStyleView styleView;

    public SmallProgramTitleBar(Context context) {
        super(context);
    }

    public SmallProgramTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SmallProgramTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init, because it uses the titleTextView and right container that the
        // base bar creates.
        initStyleView(context);
    }

    private void initStyleView(Context context) {
        this.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        resetLayout();
        LinearLayout rightContainer = (LinearLayout) findViewById(R.id.right_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        if (layoutParams != null) {
            // The margin is applied only when the container already has layout params.
            layoutParams.rightMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp9);
        }
        rightContainer.setVisibility(View.VISIBLE);
        // Anything the base bar placed on the right is removed first.
        rightContainer.removeAllViews();
        this.styleView = new SmallProgramStyleView(context);
        rightContainer.addView(this.styleView, new LinearLayout.LayoutParams(DisplayUtils.dp(87), DisplayUtils.dp(32)));
    }

    /** The capsule's room (its width and margin), kept right of the title. */
    @Override
    protected int getTitleTextViewExtraRightMargin() {
        return DisplayUtils.dp(87) + Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp9);
    }

    public void setQuitClickListener(View.OnClickListener clickListener) {
        // Only valid after init has created styleView.
        this.styleView.getQuitView().setOnClickListener(clickListener);
    }

    public void setShareClickListener(View.OnClickListener clickListener) {
        this.styleView.getShareView().setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        // Calls release instead of the base onDestroy.
        release();
    }

    /**
     * Left button text is ignored on this bar.
     */
    @Override
    public void setLeftBtnText(CharSequence leftText) {
    }
}
