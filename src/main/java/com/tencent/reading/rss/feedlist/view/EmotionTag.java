package com.tencent.reading.rss.feedlist.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表条目上的表态标签：只有文字。
 */
public class EmotionTag extends FeedListView {

    public EmotionTag(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public boolean bindImageAndText(ImageView iconView, TextView textLabel) {
        if (textLabel == null || !hasText()) {
            if (textLabel != null) {
                textLabel.setVisibility(android.view.View.GONE);
            }
            return false;
        }
        textLabel.setTextColor(textColor);
        textLabel.setText(text);
        textLabel.setVisibility(android.view.View.VISIBLE);
        if (iconView != null) {
            iconView.setVisibility(android.view.View.GONE);
        }
        return true;
    }
}
