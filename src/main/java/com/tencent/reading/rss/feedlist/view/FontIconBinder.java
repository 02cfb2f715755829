/*
 * Binds a text label plus a font icon, drawn as an IconFont glyph, to a pair of views. It shows
 * nothing unless there is text, and it accepts only an IconFont as the icon view.
 */
package com.tencent.reading.rss.feedlist.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.utils.DisplayUtils;

/**
 * IconFont + 文字的展示 binder
 */
public class FontIconBinder extends FeedListView {
    private String iconCode = "";
    private int iconColor = 0;

    public FontIconBinder(String icon, int iconColor, int textColor, String text) {
        this.iconCode = icon;
        this.iconColor = iconColor;
        this.textColor = textColor;
        this.text = text;
    }

    @Override
    public boolean bindImageAndText(ImageView iconView, TextView textLabel) {
        // Returns false without touching either view when a view is missing or there is no text,
        // so the caller keeps whatever the views showed before.
        if (iconView == null || textLabel == null) {
            return false;
        }

        boolean fromImage = false;
        if (hasText()) {
            textLabel.setTextColor(textColor);
            textLabel.setText(text);
            textLabel.setVisibility(View.VISIBLE);
        } else {
            return fromImage;
        }

        // When the view is an IconFont it returns true even with an empty icon code, and in that
        // case the icon is hidden. Any other view type throws in debug builds and returns false in
        // release builds, with the text already shown.
        if (iconView instanceof IconFont) {
            if (!TextUtils.isEmpty(iconCode)) {
                ((IconFont) iconView).setIconCodeAndColor(iconCode, iconCode, iconColor);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            fromImage = true;
        } else if (DisplayUtils.isDebug()){
            throw new RuntimeException("icon view must be a IconFont");
        }
        return fromImage;
    }
}
