package com.tencent.reading.subscription.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.subscription.activity.SubscriptionHost;
import com.tencent.reading.subscription.model.TagInfo;
import com.tencent.readingplus.R;

/**
 * A followed focus tag: its name, and in edit mode a delete button that asks the host to unfollow.
 */
public class TagAddItemView extends LinearLayout {

    private final SubscriptionHost host;
    private final TextView nameView;
    private final TextView deleteView;
    private TagInfo tagInfo;
    private int position;

    public TagAddItemView(Context context, SubscriptionHost host) {
        super(context);
        this.host = host;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp10);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(0xFF222222);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        deleteView = new TextView(context);
        deleteView.setText(R.string.focus_tag_add_delete);
        deleteView.setTextColor(0xFFE61717);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TagAddItemView.this.host != null && tagInfo != null) {
                    TagAddItemView.this.host.onTagDelete(tagInfo, position);
                }
            }
        });
    }

    public void setData(TagInfo tagInfo, int position, boolean editMode) {
        this.tagInfo = tagInfo;
        this.position = position;
        nameView.setText(tagInfo.tag != null ? tagInfo.tag.getShowName() : "");
        deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
}
