/*
 * Subscribe button whose state hooks only hide the loading view, leaving the icon choice to
 * updateIcon in the base class. It sets transparent loading backgrounds and holds iconFont and
 * fontSize for subclasses.
 */
package com.tencent.reading.ui.view.subscribe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 图文混合效果的订阅按钮
 *
 * @see BaseAbsSubscribeView 主要功能已抽取至其中
 */
public class SubscribeImageView extends BaseAbsSubscribeView {

    /**
     * Protected so subclasses can switch its background; SubscribeImageAndBgView checks it for
     * null before each use.
     */
    protected IconFont iconFont;

    private int defaultColor = Color.parseColor("#ffff8080");
    private int bgColor = Color.WHITE;
    private int currentColor = defaultColor;

    protected int fontSize = (int) Application.getInstance().getResources().getDimension(R.dimen.dp12);

    public SubscribeImageView(Context context) {
        this(context, null);
    }

    public SubscribeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SubscribeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Color resources passed as background resources draw as flat colours, so with transparent
        // ones the loading view shows no visible background.
        setLoadingConfig(R.drawable.loading_gray, qb.weapp.R.color.transparent, R.drawable.loading_red, qb.weapp.R.color.transparent);
    }

    /**
     * 设置订阅状态字体颜色，空实现
     *
     * @param subscribedTextColor 订阅的颜色
     * @param unsubscribedTextColor 未订阅的颜色
     */
    public void setSubscribeConfig(int subscribedTextColor, int unsubscribedTextColor) {

    }

    // 空实现
    public void setSubscribeConfig(int subscribedTextColor, int unsubscribedTextColor,
                                   int fontSize) {

    }

    @Override
    protected void showSubscribedState() {
        hideLoading();
    }

    @Override
    protected void showUnsubscribedState() {
        hideLoading();
    }

    @Override
    protected void showSecondaryState() {
        hideLoading();
    }


    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
