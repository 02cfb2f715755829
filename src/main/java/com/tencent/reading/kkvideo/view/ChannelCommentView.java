/*
 * Comment icon and count widget for feed items. The constructor reads the layout and the icon
 * color from styled attributes before inflating, so initView applies them to the text and icon.
 * setCommentNum parses the item's note count, shows it through setNum, and picks the icon glyph
 * and the enabled state from whether commenting is allowed. setNum shows large counts in compact
 * form, small positive counts as digits, and hides the text for zero or below.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.readingplus.R;

public class ChannelCommentView extends RelativeLayout {
    // 评论ICON
    private IconFont iconFont;
    private int layoutRes = R.layout.view_channel_comment;
    /**
     * The fallback color is read from the application's resources when the view is constructed,
     * and it is used when the attribute is missing.
     */
    private int defaultColor = AppGlobals.getApplication()
            .getResources()
            .getColor(R.color.function_bar_icon_color_default);
    private String defaultCommentNum;
    private int iconColor = defaultColor;
    private TextView numberTv;

    public ChannelCommentView(Context context) {
        this(context, null);
    }

    public ChannelCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                ReadingStyleables.ChannelCommentView);
        // 下标1为布局，下标0为图标颜色
        layoutRes = array.getResourceId(1, R.layout.view_channel_comment);
        iconColor = array.getColor(0, defaultColor);
        array.recycle();
        initView();
    }

    private void initView() {
        inflate(getContext(), layoutRes, this);
        numberTv = (TextView) findViewById(R.id.bar_comment_num);
        numberTv.setTextColor(iconColor);
        NumberTypefaceHelper.applyNumberFont(numberTv);
        iconFont = (IconFont) findViewById(R.id.bar_comment_iv);
        iconFont.setIconColor(iconColor);
    }

    public void setCommentNum(Item item) {
        if (item != null) {
            int num = 0;//评论数
            // A missing note count, or one that does not parse as an int (for example "1.5" or
            // "abc"), leaves num at 0, which hides the count.
            try {
                String num1 = item.getNotecount();
                if (num1 != null) {
                    num = Integer.parseInt(num1);
                }
            } catch (Exception e) {
            }
            setNum(num);
            boolean isCommentValid = ItemUtils.isCommentEnabled(item);//是否允许评论
            if (iconFont != null) {
                // The two cases differ only in the glyph string. Both pass it as both icon codes,
                // so each state shows a single glyph.
                if (isCommentValid) {
                    String s = Application.getInstance().getResources().getString(R.string.icon_comment);
                    iconFont.setIconCode(s, s);
                } else {
                    String s = Application.getInstance().getResources().getString(R.string.icon_prohibitcomment69);
                    iconFont.setIconCode(s, s);
                }
                iconFont.setEnabled(isCommentValid);
            }
            if (numberTv != null) {
                numberTv.setEnabled(isCommentValid);
                // When commenting is disabled, the number is dimmed to half opacity as well as
                // disabled.
                numberTv.setAlpha(isCommentValid ? 1.f : 0.5f);
            }
        }
    }

    public void setNum(int number) {
        if (numberTv != null) {
            numberTv.setVisibility(VISIBLE);
            // From 10000 upward, StringUtils.formatCount produces the text. Values from 1 to 9999
            // are shown as plain digits, for example 42 becomes "42".
            if (number >= 10000) {
                numberTv.setText(com.tencent.reading.utils.StringUtils.formatCount(number));
                numberTv.setVisibility(VISIBLE);
            } else if (number > 0) {
                numberTv.setText("" + number);
                numberTv.setVisibility(VISIBLE);
            } else {
                // For zero or negative counts, the default hint is set but the view is INVISIBLE
                // rather than GONE, so it still takes up its layout space.
                numberTv.setText(getmDefaultCommentHint());
                numberTv.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Only the text used when the count is zero or less is affected; it takes effect on the next
     * setNum call.
     */
    public void setDefaultCommentNumText(String defaultTxt) {
        defaultCommentNum = defaultTxt;
    }

    private String getmDefaultCommentHint() {
        return com.tencent.reading.utils.StringUtils.toSafeString(defaultCommentNum);
    }

    /**
     * Icon and number share one foreground color, and only the number gets the background color.
     */
    public void setImmersiveViewColor(int color, int backgroundColor) {
        if (iconFont != null) {
            iconFont.setIconColor(color);
        }
        if (numberTv != null) {
            numberTv.setTextColor(color);
            numberTv.setBackgroundColor(backgroundColor);
        }
    }

    public TextView getNumberTv() {
        return numberTv;
    }

    public IconFont getIconFont() {
        return iconFont;
    }
}
