package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

/**
 * A row of a settings page: a title and a second line on the left, a value and an icon (arrow,
 * checkbox) on the right.
 */
public class SettingItemView extends RelativeLayout {
    private TextView leftDesc;
    private TextView leftDesc2;
    private AsyncImageView leftDesc2Image;
    protected ImageView leftIconView;
    protected TextView rightDescView;
    protected ImageView rightIconView;

    public SettingItemView(Context context) {
        super(context);
        initView(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyLayoutTitle(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyLayoutTitle(context, attrs);
    }

    /** A title given in the layout as android:text. */
    private void applyLayoutTitle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            setLeftDesc(title);
        }
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        leftDesc = (TextView) findViewById(R.id.setting_item_left_desc);
        leftDesc2 = (TextView) findViewById(R.id.setting_item_left_desc2);
        leftDesc2Image = (AsyncImageView) findViewById(R.id.setting_item_left_desc2_image);
        leftIconView = (ImageView) findViewById(R.id.setting_item_left_icon);
        rightDescView = (TextView) findViewById(R.id.setting_item_right_desc);
        rightIconView = (ImageView) findViewById(R.id.setting_item_right_icon);
        applyTheme(context);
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

    /**
     * Shows or hides the small picture after the second line; a non-empty url replaces its
     * default dot.
     */
    public void setLeftDesc2ImageVisible(boolean visible, String imageUrl) {
        leftDesc2Image.setVisibility(visible ? VISIBLE : GONE);
        if (visible && imageUrl != null && imageUrl.length() > 0) {
            leftDesc2Image.setUrl(imageUrl);
        }
    }

    public void setRightDesc(CharSequence text) {
        rightDescView.setText(text);
    }

    public ImageView getRightIcon() {
        return rightIconView;
    }

    /** The right icon becomes the arrow that leads on to another page. */
    public void setRightIconFont() {
        rightIconView.setImageResource(R.drawable.setting_item_arrow);
    }

    /** Colours of the current theme; context is the page the row is on. */
    public void applyTheme(Context context) {
        leftDesc.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_title_color));
        leftDesc2.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_desc_color));
        rightDescView.setTextColor(SkinManager.getInstance().getColor(R.color.setting_item_desc_color));
    }

    /** Applies the current theme; context is the page the row is on. */
    public void setThemeMode(Context context) {
        applyTheme(context);
    }
}
