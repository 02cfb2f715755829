package com.tencent.reading.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * The footer of the my-subscription list: how many subscriptions there are, or an empty hint
 * layout when there are none (the adapter switches between the two).
 */
public class MySubscriptionCountView extends FrameLayout {
    private TextView mCountTv;
    private View mCount0_layout;

    public MySubscriptionCountView(Context context) {
        this(context, null);
    }

    public MySubscriptionCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_subscription_count, this, true);
        mCountTv = (TextView) findViewById(R.id.my_sub_count_tv);
        mCount0_layout = findViewById(R.id.my_sub_count0_layout);
    }

    public TextView getmCountTv() {
        return mCountTv;
    }

    public View getmCount0_layout() {
        return mCount0_layout;
    }

    public void setCount(String count) {
        mCountTv.setText(getResources().getString(R.string.my_subscription_count, count));
    }
}
