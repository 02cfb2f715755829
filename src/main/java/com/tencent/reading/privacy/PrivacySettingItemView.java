/*
 * Setting row variant for the privacy screen that reuses SettingItemView's layout but restyles it
 * after the base initView: no left icon, a visible right icon font, and a smaller, privacy-colored
 * right description.
 */
package com.tencent.reading.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.ui.view.SettingItemView;
import com.tencent.readingplus.R;

public class PrivacySettingItemView extends SettingItemView {
    /**
     * Size for the right description text, applied in initView.
     */
    private final int defaultTextSize =12;

    public PrivacySettingItemView(Context context) {
        super(context);
    }

    public PrivacySettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        leftIconView.setVisibility(View.GONE);
        setRightIconFont();
        rightIconView.setVisibility(View.VISIBLE);
        rightDescView.setTextColor(getResources().getColor(R.color.privacy_setting_text_color));
        rightDescView.setTextSize(defaultTextSize);
    }
}
