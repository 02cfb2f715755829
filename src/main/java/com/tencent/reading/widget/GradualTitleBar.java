/*
 * A title bar variant that inflates its own layout into the fields inherited from TitleBar, adding
 * a share button and a separately set view whose opacity is driven by a value. setGradualWhite
 * picks the background: the gradient drawable at exactly 0, the translucent background for any
 * other value. It then applies the same value as backView's alpha.
 */
package com.tencent.reading.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

public class GradualTitleBar extends TitleBar {

    private View backView;
    private TextView btnShare;

    public GradualTitleBar(Context context) {
        super(context);
    }

    public GradualTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradualTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(Context context) {
        // Inflating with this as root attaches the layout to the bar. The inherited fields are
        // assigned before setupListeners is called.
        View v = LayoutInflater.from(context).inflate(R.layout.gradual_view_title_bar, this);

        titleTextView = (TextView) v.findViewById(R.id.text_title);
        btnBack = (TextView) v.findViewById(R.id.btn_back);
        btnShare = (TextView) v.findViewById(R.id.btn_share);
        btnSecondRight = (TextView) v.findViewById(R.id.btn_second_right);
        tips = (TextView) v.findViewById(R.id.tips);
        secondContainer = (LinearLayout) v.findViewById(R.id.second_container);

        setupListeners();
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * The value is used directly as View alpha, so 0 to 1 applies: 0 gives the gradient and an
     * invisible backView; 0.5 gives the translucent background and a half-opaque backView. Without
     * a backView only the background changes.
     */
    public void setGradualWhite(float value) {
        if (0 == value) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient));
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        }
        if (null != backView) {
            backView.setAlpha(value);
        }
    }
}
