package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.tencent.readingplus.R;

/**
 * The favorites list: a pull-to-refresh list with a "log in" button in its header, shown while
 * the favorites are only the ones kept on this device.
 */
public class FavoritesPullRefreshListView extends PullRefreshListView {

    private Button loginButton;

    public FavoritesPullRefreshListView(Context context) {
        super(context);
        initLoginButton(context);
    }

    public FavoritesPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoginButton(context);
    }

    public FavoritesPullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoginButton(context);
    }

    private void initLoginButton(Context context) {
        loginButton = new Button(context);
        loginButton.setText(R.string.favorites_login_to_sync);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setVisibility(View.GONE);
        addHeaderView(loginButton, null, false);
    }

    public void setLoginBtnEnable(boolean enable) {
        loginButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setLoginButtonClickedListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }
}
