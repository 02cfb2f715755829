package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * 订阅频道顶部的登录引导：一句提示、关闭按钮和两个登录按钮。
 */
public class ChannelLoginGuideView extends LinearLayout {

    private final TextView closeButton;
    private final TextView loginButton;
    private final TextView secondLoginButton;

    public ChannelLoginGuideView(Context context) {
        this(context, null);
    }

    public ChannelLoginGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.clg_message);
        addView(message, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        loginButton = new TextView(context);
        loginButton.setText(R.string.clg_login_qq);
        addView(loginButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondLoginButton = new TextView(context);
        secondLoginButton.setText(R.string.clg_login_wx);
        addView(secondLoginButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = new TextView(context);
        closeButton.setText(R.string.clg_close);
        addView(closeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 收起引导。byUser 为 true 表示是用户点了按钮收起的（不影响显示，只是收起的原因）。
     */
    public void setDismissed(boolean byUser) {
        setVisibility(GONE);
    }

    /**
     * 依次是关闭、登录、另一种登录的点击。
     */
    public void bindButtons(OnClickListener close, OnClickListener login, OnClickListener secondLogin) {
        closeButton.setOnClickListener(close);
        loginButton.setOnClickListener(login);
        secondLoginButton.setOnClickListener(secondLogin);
    }
}
