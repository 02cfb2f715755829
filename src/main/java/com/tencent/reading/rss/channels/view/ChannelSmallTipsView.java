/*
 * A compact tips bar that pairs an optional icon-font glyph with optional text, inflated into this
 * ConstraintLayout when it is constructed. Every setTextAndIcon overload funnels into the Drawable
 * version, filling in a default color, the list item background and padding type 0 where the
 * caller omits them. That version applies the background and padding, then shows or hides the icon
 * and the text separately.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 列表选中Item tips 的 Layout
 */
public class ChannelSmallTipsView extends ConstraintLayout {
    /**
     * Both paddings are read once in init from dimension resources; setShape combines them
     * according to the type.
     */
    private int topBottomPadding;
    private int leftPadding;
    private TextView tipsText;
    private IconFont tipsIcon;
    private Context context;

    public ChannelSmallTipsView(Context context) {
        super(context);
        init(context);
    }

    public ChannelSmallTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelSmallTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so tipsIcon and tipsText exist before any setter runs.
     */
    private void init(@NonNull Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_channel_small_tips, this, true);
        tipsIcon = findViewById(R.id.tips_icon);
        tipsText = findViewById(R.id.tips_text);
        leftPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.list_small_tips_left_padding);
        topBottomPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.list_small_tips_top_bottom_padding);
        NumberTypefaceHelper.applyNumberFont(tipsText);
    }

    /**
     * Uses the same default color string as the other color-less overloads.
     */
    public void setTextAndIcon(String text, int icon) {
        setTextAndIcon(text, icon, Color.parseColor("#ccffffff"));
    }

    public void setTextAndIcon(String text, int icon, @DrawableRes int bg, int type) {
        setTextAndIcon(text, icon, Color.parseColor("#ccffffff"), bg, type);
    }

    public void setTextAndIcon(String text, int icon, Drawable bg, int type) {
        setTextAndIcon(text, icon, Color.parseColor("#ccffffff"), bg, type);
    }

    public void setTextAndIcon(String text, int icon, int color) {
        // Falls back to the list style's item background with padding type 0.
        setTextAndIcon(text, icon, color, ChannelListStyle.getItemBackground(), 0);
    }

    public void setTextAndIcon(String text, int icon, int color, @DrawableRes int bg, int type) {
        // The drawable resource is resolved through the application's resources, not this view's
        // context.
        setTextAndIcon(text, icon, color, Application.getInstance().getResources().getDrawable(bg), type);
    }

    /**
     * Takes a dimension resource id, not a size. The icon gets the same pixel size as the text.
     */
    public void setTextSize(int dimen) {
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(dimen));
        tipsIcon.setIconSize(getContext().getResources().getDimensionPixelSize(dimen));
    }

    public void setTextAndIcon(String text, int icon, int color, Drawable bg, int type) {
        // A null background leaves the current background and padding untouched.
        if (bg != null) {
            applyBackground(bg, type);
        }

        // An icon of -1 hides the glyph. Otherwise icon is a string resource id, and its text is
        // passed as both icon codes along with the color.
        if (icon == -1) {
            tipsIcon.setVisibility(GONE);
        } else {
            tipsIcon.setVisibility(VISIBLE);
            String iconText = Application.getInstance().getString(icon);
            tipsIcon.setIconCodeAndColor(iconText, iconText, color);
        }

        // Null or empty text hides the text view, so an icon-only tip is possible.
        if (TextUtils.isEmpty(text)) {
            tipsText.setVisibility(GONE);
        } else {
            tipsText.setVisibility(VISIBLE);
            tipsText.setText(text);
        }
    }

    /**
     * 应用背景
     * @param bg 背景图
     * @param type 背景图边距类型
     */
    private void applyBackground(Drawable bg, int type) {
        setBackground(bg);
        setShape(type);
    }

    /**
     * Type 0 puts leftPadding on the left and right and topBottomPadding on the top and bottom.
     * Type 1 uses topBottomPadding on all four sides, and any other type removes all padding.
     */
    private void setShape(int type) {
        // 上下左右不同边距
        if (type == 0) {
            setPadding(leftPadding, topBottomPadding, leftPadding, topBottomPadding);
            // 上下左右相同边距
        } else if (type == 1) {
            setPadding(topBottomPadding, topBottomPadding, topBottomPadding, topBottomPadding);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }
}
