package com.tencent.reading.ui.componment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * The empty or error page of a list: an icon and a tip. Type 1 is "no network", type 2 a failed
 * load with the network available.
 */
public class CommonEmptyAndErrorView extends FrameLayout {
    public static final int TYPE_NO_NETWORK = 1;
    public static final int TYPE_LOAD_FAILED = 2;

    private ImageView icon;
    private TextView tips;

    public CommonEmptyAndErrorView(Context context) {
        super(context);
        init(context);
    }

    public CommonEmptyAndErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonEmptyAndErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_empty_and_error_view, this, true);
        icon = (ImageView) findViewById(R.id.icon);
        tips = (TextView) findViewById(R.id.tips);
    }

    public void setType(int type) {
        if (type == TYPE_NO_NETWORK) {
            icon.setImageResource(R.drawable.common_error_no_network);
            tips.setText(R.string.common_error_no_network);
        } else {
            icon.setImageResource(R.drawable.common_error_load_failed);
            tips.setText(R.string.common_error_load_failed);
        }
    }

    public void showErrorType(int type) {
        setType(type);
    }

    public void showState(int type) {
        setType(type);
    }

    public void setTips(String text) {
        tips.setText(text);
    }
}
