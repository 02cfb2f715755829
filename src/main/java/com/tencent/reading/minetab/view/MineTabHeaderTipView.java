/*
 * Compound view that pairs a title and a content text view inflated from one layout, with an
 * optional styled attribute that recolors the content text. Every constructor chains to the
 * three-argument form, which inflates first so the attribute handling can reach the content view.
 * Any exception while reading attributes is swallowed, which leaves the layout's default color.
 */
package com.tencent.reading.minetab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.readingplus.R;

public class MineTabHeaderTipView extends LinearLayout {

    private TextView tipTitle;
    private TextView tipContent;

    public MineTabHeaderTipView(Context context) {
        this(context, null);
    }

    public MineTabHeaderTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabHeaderTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

        try {
            // Index 0 of the styleable array is read as a color resource id; a result of 0 means
            // the attribute was not set, so the color is left alone.
            TypedArray ta = context.obtainStyledAttributes(attrs, ReadingStyleables.MineTabHeaderTipView);
            int resid = ta.getResourceId(0, 0);
            if (resid != 0) {
                tipContent.setTextColor(ContextCompat.getColor(getContext(), resid));
            }
            ta.recycle();
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_mine_tab_header_tip, this);
        tipTitle = findViewById(R.id.mine_tab_better_header_tip_title);
        tipContent = findViewById(R.id.mine_tab_better_header_tip_content);
    }

    public TextView getTipTitle() {
        return tipTitle;
    }

    public TextView getTipContent() {
        return tipContent;
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTipTitle(int title) {
        if (getTipTitle() != null) {
            getTipTitle().setText(title);
        }
    }

    /**
     * Null or empty content is ignored, so the previous text stays instead of being blanked.
     */
    public void setTipContent(String content) {
        if (getTipContent() != null && !TextUtils.isEmpty(content)) {
            getTipContent().setText(content);
        }
    }
}
