package com.tencent.vas.adsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The ad pages' title bar: a back button on the left and a "more" button on the right.
 */
public class TitleBar extends FrameLayout {

    public interface OnTitlebarClickListener {
        void onBackClick();

        void onMoreClick();
    }

    private final TextView backView;
    private final TextView moreView;
    private OnTitlebarClickListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        moreView = new TextView(context);
        moreView.setGravity(Gravity.CENTER_VERTICAL);
        moreView.setText("\u22ef");
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setOnTitlebarClickListener(OnTitlebarClickListener listener) {
        this.listener = listener;
    }

    public void setBackText(String text) {
        backView.setText(text);
    }

    /** The back button's arrow, a drawable resource shown left of its text. */
    public void setBackArrow(int drawableRes) {
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
