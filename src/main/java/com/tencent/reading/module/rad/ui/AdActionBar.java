/*
 * Horizontal bar that wraps an ActionButton. It is built from the constructor through
 * inflateLayout, which calls getResourseInt and bindViews; subclasses override these to swap the
 * layout and bind extra views. bindData hides the whole bar for buttonType -1 and otherwise hands
 * the data to the ActionButton.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.readingplus.R;

public class AdActionBar extends LinearLayout {

    protected ActionButton actionButton;

    public AdActionBar(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AdActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Runs during construction, so overrides of getResourseInt and bindViews execute before any
     * subclass field initializer or constructor body.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getResourseInt(), this, true);
        bindViews();
    }

    protected void bindViews() {
        actionButton = (ActionButton) findViewById(R.id.ad_action_btn);
    }

    /**
     * 根据数据和actionBar类型设置对应的actionBar信息
     *
     * @param item       广告数据对象
     * @param position   item对应列表的位置
     * @param channel    频道字符串
     * @param listener   点击事件监听
     * @param buttonType actionBar类型
     */
    public void bindData(Item item, int position, String channel, AdReportEvents.AdTouchListener listener, int buttonType) {
        // Only -1 hides the bar itself. Other values show the bar even when ActionButton shows
        // none of its buttons.
        if (buttonType == -1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            actionButton.setData(item, position, channel, buttonType, listener);
        }
    }

    protected int getResourseInt() {
        return R.layout.news_list_item_ad_action_bar;
    }

}
