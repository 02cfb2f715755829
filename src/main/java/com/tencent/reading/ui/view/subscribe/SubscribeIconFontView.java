/*
 * Subscribe button that inflates an icon-font layout and draws a check or plus glyph in per-state
 * colours over a per-state background, keeping the loading and click logic of its parents. Colours
 * default to resource values and can be replaced with setSubBtnColor; they apply at the next state
 * change.
 */
package com.tencent.reading.ui.view.subscribe;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * @see SubscribeImageAndBgView 仅替换样式，逻辑不变
 */

public class SubscribeIconFontView extends SubscribeImageAndBgView {

    private int subscribedColor = Application.getInstance().getResources().getColor(R.color.title_subscribe_btn_color);
    private int unsubscribedColor = Application.getInstance().getResources().getColor(qb.weapp.R.color.white);

    public SubscribeIconFontView(Context context) {
        super(context);
    }

    public SubscribeIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Arguments run unsubscribed first and subscribed second, the reverse of the field order.
     */
    public void setSubBtnColor(int unsubBtnColor, int subBtnColor) {
        unsubscribedColor = unsubBtnColor;
        subscribedColor = subBtnColor;
    }

    @Override
    protected void updateIcon(boolean subscribed) {
        subscribeImage.setVisibility(VISIBLE);
        if (subscribed) {
            String codePoint = Application.getInstance().getResources().getString(R.string.icon_success);
            ((IconFont) subscribeImage).setIconCodeAndColor(codePoint, codePoint, subscribedColor);
            // subscribedBgRes comes from SubscribeImageAndBgView and can be changed with setBgRes.
            subscribeImage.setBackgroundResource(subscribedBgRes);
        } else {
            String codePoint = Application.getInstance().getResources().getString(R.string.icon_add);
            ((IconFont) subscribeImage).setIconCode(codePoint, codePoint);
            ((IconFont) subscribeImage).setIconCodeAndColor(codePoint, codePoint, unsubscribedColor);
            subscribeImage.setBackgroundResource(unsubscribedBgRes);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.iconfont_subscribe_view;
    }

}
