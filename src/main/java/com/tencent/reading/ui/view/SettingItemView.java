package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.readingplus.R;

/**
 * A row of a settings page: a title and a second line on the left, a value and an icon (arrow,
 * checkbox) on the right.
 */
public class SettingItemView extends RelativeLayout {
    private TextView leftDesc;
    private TextView leftDesc2;
    private ImageView leftDesc2Image;
    private TextView rightDesc;
    private ImageView rightIcon;

    public SettingItemView(Context context) {
        super(context);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        leftDesc = (TextView) findViewById(R.id.setting_item_left_desc);
        leftDesc2 = (TextView) findViewById(R.id.setting_item_left_desc2);
        leftDesc2Image = (ImageView) findViewById(R.id.setting_item_left_desc2_image);
        rightDesc = (TextView) findViewById(R.id.setting_item_right_desc);
        rightIcon = (ImageView) findViewById(R.id.setting_item_right_icon);
        applyTheme();
    }

    public void setLeftDesc(CharSequence text) {
        leftDesc.setText(text);
    }

    public void setLeftDesc2(CharSequence text) {
        leftDesc2.setText(text);
        leftDesc2.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public TextView getLeftDesc2() {
        return leftDesc2;
    }

    public void setLeftDesc2ImageVisible(boolean visible) {
        leftDesc2Image.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightDesc(CharSequence text) {
        rightDesc.setText(text);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void applyTheme() {
        leftDesc.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_title_color));
        leftDesc2.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_desc_color));
        rightDesc.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_desc_color));
    }

    /** Applies the current theme; context is the page the row is on. */
    public void setThemeMode(Context context) {
        applyTheme();
    }
}
