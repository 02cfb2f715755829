package com.tencent.reading.rss.feedlist.view;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;

/**
 * 列表功能条上一个标签（图标加文字）的数据，由子类决定怎样画到图标和文字 View 上。
 */
public abstract class FeedListView {

    protected String text;
    protected int textColor;

    public String getText() {
        return text;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 把标签画到 iconView 和 textLabel 上。
     *
     * @return 标签有内容显示出来时为 true
     */
    public abstract boolean bindImageAndText(ImageView iconView, TextView textLabel);

    public boolean bind(IconFont iconView, TextView textLabel) {
        return bindImageAndText(iconView, textLabel);
    }

    public boolean bindTag1(IconFont iconView, TextView textLabel) {
        return bindImageAndText(iconView, textLabel);
    }
}
