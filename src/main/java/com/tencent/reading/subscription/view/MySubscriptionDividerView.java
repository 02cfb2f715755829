package com.tencent.reading.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.subscription.model.NameSubItem;
import com.tencent.readingplus.R;

/**
 * A section header (the first letter of the names below it) in the my-subscription list.
 */
public class MySubscriptionDividerView extends FrameLayout {
    private TextView nameText;

    public MySubscriptionDividerView(Context context) {
        this(context, null);
    }

    public MySubscriptionDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_subscription_divider, this, true);
        nameText = (TextView) findViewById(R.id.my_sub_divider_name);
    }

    public void setData(NameSubItem item) {
        nameText.setText(item != null ? item.getName() : "");
    }
}
