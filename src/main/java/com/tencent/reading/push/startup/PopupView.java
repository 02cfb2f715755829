package com.tencent.reading.push.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.push.R;

/**
 * A small popup with a summary, accept and deny buttons and a close button. Subclasses set the
 * texts and the clicks.
 */
public class PopupView extends FrameLayout {

    protected TextView summaryText;
    protected TextView acceptButton;
    protected TextView denyButton;
    protected View closeButton;

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.push_popup_view, this, true);
        summaryText = (TextView) findViewById(R.id.popup_summary);
        acceptButton = (TextView) findViewById(R.id.popup_accept);
        denyButton = (TextView) findViewById(R.id.popup_deny);
        closeButton = findViewById(R.id.popup_close);
        bindClickListeners();
        resetView();
    }

    protected void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });
    }

    /** Back to the state before any text was set. */
    protected void resetView() {
        summaryText.setText("");
        acceptButton.setText("");
        denyButton.setText("");
    }
}
