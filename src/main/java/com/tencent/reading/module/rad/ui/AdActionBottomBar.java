/*
 * Bottom-bar variant of AdActionBar. It uses its own layout, adds an advertiser-name label and
 * restyles the button text colour and size when its views are bound.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class AdActionBottomBar extends AdActionBar {

    /**
     * Assigned from bindViews while the super constructor runs. It has no initializer on purpose:
     * an initializer would run afterwards and overwrite the bound view with null.
     */
    private TextView adNameText;

    public AdActionBottomBar(Context context) {
        super(context);
    }

    public AdActionBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdActionBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        adNameText = (TextView) findViewById(R.id.ad_name_text);
        actionButton.setButtonTextColor(getResources().getColor(R.color.new_rad_tag_color));
        // The T5 dimension is already in pixels and is truncated to int, which matches the pixel
        // unit of setButtonTextSize.
        actionButton.setButtonTextSize((int) Application.getInstance().getResources().getDimension(R.dimen.T5));
    }

    @Override
    public void bindData(Item item, int position, String channel, AdReportEvents.AdTouchListener listener, int buttonType) {
        super.bindData(item, position, channel, listener, buttonType);
        // The name is refreshed only when the bar is shown, so a hidden bar keeps its previous
        // text.
        if (buttonType != -1) {
            adNameText.setText(item.getSrcName());
        }
    }

    @Override
    protected int getResourseInt() {
        return R.layout.news_list_item_ad_action_bottom_bar;
    }
}
