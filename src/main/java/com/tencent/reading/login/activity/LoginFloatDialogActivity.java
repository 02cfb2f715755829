/*
 * Shows the login screen as a centered floating dialog on top of LoginActivity's login logic,
 * reusing its SSO buttons, progress dialog and login handlers. initViews binds the inherited
 * views, reads the launch extras through showTitleBar and sizes the card. onCreate then may hide
 * the card and tap the QQ or WeChat button directly when the intent asks for a direct login. For
 * logins from source 64 (the welfare page), the layout widens the button spacing and places a
 * sign-in label over the expected button, and isLoginBlocked lets only the matching login type
 * proceed. Phone login is handed to a full LoginActivity under request code 101, and its result is
 * passed back to this dialog's caller.
 */
package com.tencent.reading.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.login.report.LoginReporter;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.rss.channels.adapters.binder.welfare.LoginStatusUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.reading.wxapi.manager.WxApiManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.event.AccountEvent;

import rx.Observable;

/**
 * 用于弹出登录
 */
public class LoginFloatDialogActivity extends LoginActivity {

    private String titleText;//标题

    private TextView welfareSignInView;
    private String welfareText;//文案

    /**
     * Read from the "direct_login_type" extra in onCreate. Any nonzero value hides the dialog
     * card, and 1 or 2 also taps the matching button. In this mode a failed login closes the
     * dialog, see onLoginFailed.
     */
    private int directLoginType = 0; // 0 无效 ;  // 1 qq  // 2 wx
    // 登录来源于「福利页」时的登录方式
    private int welfareLoginType;//-1 无效 ; 2 qq ; 3 微信

    private View loginRootView;//根布局
    private View tipCloseView;//关闭按钮

    /**
     * Delegates to the base launcher with this class as the target, so the caller gets the dialog
     * variant of the login flow and the same Observable of AccountEvent.
     */
    public static Observable<AccountEvent> startLoginActivity(Context context, boolean fromWebView, int from) {
        return startLoginActivity(context, fromWebView, true, from, LoginFloatDialogActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The requested orientation is left unchanged on API 26 only; on every other level the
        // dialog follows the activity behind it.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }


        if (getIntent() != null && getIntent().hasExtra("direct_login_type")) {
            directLoginType = getIntent().getIntExtra("direct_login_type", 0);
        }

        // Hides the card so only the SSO flow is visible, then reuses the button's own click
        // handler to start the login. The null check covers a root view that was never bound. A
        // value other than 1 or 2 hides the card and starts nothing.
        if (directLoginType != 0) {
            if (loginRootView != null) {
                loginRootView.setVisibility(View.GONE);
            }
            if (directLoginType == 1) {
                qqSso.performClick();
            } else if (directLoginType == 2) {
                wechatSso.performClick();
            }
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login_float_view);

        loginRootView = findViewById(R.id.login_activity_root);

        ssoWrapper = findViewById(R.id.sso_login_wrapper);
        wechatSso = findViewById(R.id.wechat_sso);
        qqSso = findViewById(R.id.qq_sso);
        phoneNumberLogin = findViewById(R.id.phone_number_login);
        oemLogin = findViewById(R.id.oem_login);
        wechatIcon = findViewById(R.id.wechat_iconfont);
        qqIcon = findViewById(R.id.qq_iconfont);
        phoneIcon = findViewById(R.id.phone_iconfont);
        oemIcon = findViewById(R.id.oem_iconfont);

        tipCloseView = findViewById(R.id.tip_close);
        // Pads the small close button by 10dp on every side, which enlarges its touch area.
        ViewUtils.setPadding(tipCloseView, DisplayUtils.dp(10), DisplayUtils.dp(10), DisplayUtils.dp(10), DisplayUtils.dp(10));


        // Must run before the title override below and before the loginFrom 64 checks, since it
        // sets loginFrom, the default titleText and the welfare fields.
        showTitleBar();

        // A non-empty "title" extra replaces the guide wording chosen in showTitleBar.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleText = getIntent().getStringExtra("title");
        }

        TextView textView = findViewById(R.id.tips_hint);
        TextView subText = findViewById(R.id.tips_sub_hint);
        textView.setVisibility(View.VISIBLE);
        subText.setVisibility(View.GONE);
        // wording2 is shown as a second line only together with wording1; without wording1 the
        // single line shows titleText.
        if (!StringUtils.isEmpty(wording1)) {
            textView.setText(wording1);
            if (!StringUtils.isEmpty(wording2)) {
                subText.setText(wording2);
                subText.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setText(titleText);
        }

        // The card takes 83% of the screen width. Multiplying before dividing keeps integer
        // precision, e.g. 1080 px gives 89640 / 100 = 896 px.
        int width = 83 * DisplayUtils.screenWidth() / 100;

        ViewGroup.LayoutParams layoutParams = loginRootView.getLayoutParams();
        layoutParams.width = width;
        loginRootView.setLayoutParams(layoutParams);

        // The inherited progress dialog is rebuilt here with the dialog style, and the user can
        // cancel it.
        progressDialog = new ProgressDialog(this, R.style.ProgressBarDialog);
        progressDialog.setMessage("\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019\u2026");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        welfareSignInView = findViewById(R.id.welfare_sign_in_tv);

        // Welfare adjustments run only after all views are bound, because resetPhoneLoginForm
        // reads ssoWrapper, the SSO buttons and welfareSignInView.
        updateGuideLayout();
        if (loginFrom == 64) {
            setHorizontalMargins(wechatSso);
            setHorizontalMargins(qqSso);
            // The sign-in label is placed only when the intent carried both a login type and a
            // label text.
            if (welfareLoginType != -1 && !TextUtils.isEmpty(welfareText)) {
                resetPhoneLoginForm();
            }
        }
        initPrivacyAgreement();
    }


    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();
        tipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only source 7 gets an explicit cancelled result. Every close also posts the same
                // cancel AccountEvent used in onLoginFailed and isLoginBlocked, then reports and
                // quits.
                if (7 == loginFrom) {
                    setResult(RESULT_CANCELED, new Intent());
                }

                AccountEvent accountEvent = new AccountEvent(getClass(), -1, 5);
                EventBus.getInstance().post(accountEvent);

                LoginReporter.report("cancel_login", loginFrom);

                quitActivity();
            }
        });

        phoneNumberLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full login screen in phone-only mode; request code 101 is matched in
                // onActivityResult.
                Intent intent = new Intent(LoginFloatDialogActivity.this, LoginActivity.class);
                intent.putExtra("com.tencent.reading.show_phone_login_only", true);
                intent.putExtra("login_from_float_login_dialog", true);
                startActivityForResult(intent, 101);
                LoginReporter.report("phone_login", loginFrom);
            }
        });
    }


    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    protected void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.none);
    }


    /**
     * Despite its name, sets up no title bar. It reads loginFrom from the intent and picks
     * titleText from the guide wording, falling back to a string resource. For source 64 it also
     * loads the welfare label text and login type. With no intent, all of these stay unset.
     */
    private void showTitleBar() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        loginFrom = intent.getIntExtra("com.tencent.reading.login_from", 0);
        titleText = getGuideWording();

        if (TextUtils.isEmpty(titleText)) {
            titleText = getResources().getString(R.string.unlogin_init_guide_page_hint);
        }

        if (loginFrom == 64 && intent.getExtras() != null) {
            welfareText = intent.getExtras().getString("welfaretext");
            welfareLoginType = intent.getExtras().getInt("welfare_login_type");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the phone login screen are handled here, and super still receives
        // every result. A cancelled phone login leaves the dialog open, except on API 26 with an
        // immersive status bar, where the dialog closes too.
        if (101 == requestCode) {
            if (resultCode == RESULT_OK) {
                // The phone login's result goes on to the page that opened this dialog.
                setResult(RESULT_OK, data);
                quitActivity();
            } else if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT && StatusBarUtils.isImmersive(this)) {
                quitActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onLoginFailed(int loginType, int errorCode) {
        super.onLoginFailed(loginType, errorCode);
        // Error code 2 also posts the cancel AccountEvent, the same one the close button sends.
        if (errorCode == 2) {
            AccountEvent accountEvent = new AccountEvent(getClass(), -1, 5);
            EventBus.getInstance().post(accountEvent);
        }
        // In direct mode the card is hidden, so a failure leaves nothing to interact with and the
        // dialog closes.
        if (directLoginType == 1
                || directLoginType == 2) {
            quitActivity();
        }
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
        // overridePendingTransition takes effect when called right after finishing, so it follows
        // super.quitActivity and fades the dialog out.
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    /**
     * Assigns fresh views to the inherited title bar and guide wording fields without adding them
     * to this layout, so they never appear in the dialog.
     */
    private void updateGuideLayout() {
        titleBar = new TitleBar(this);
        guideWording = new LinearLayout(this);

        guideWordingFirst = new TextView(this);
        guideWordingSecond = new TextView(this);
    }

    @Override
    protected boolean isLoginBlocked(int loginType) {
        // The base class result is not used; this override alone decides, and returning true
        // blocks the requested login.
        super.isLoginBlocked(loginType);
        // 未安装微信时直接取消登录
        if (loginType == 3 && !WxApiManager.getInstance().isWxInstalled()) {
            AccountEvent accountEvent = new AccountEvent(getClass(), -1, 5);
            EventBus.getInstance().post(accountEvent);
            quitActivity();
            return true;
        }

        // Applies to a welfare login while a user is already signed in. The matching type clears
        // the current login state so a fresh login can proceed, e.g. welfareLoginType 3 with
        // loginType 3. Any other type closes the dialog and blocks. In every other case the login
        // is allowed.
        if (loginFrom == 64 && welfareLoginType != -1 && LoginStatusUtils.isUserAvailable()) {
            if (welfareLoginType == loginType) {
                LoginManager.getInstance().clearLoginState();
                return false;
            } else {
                quitActivity();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Despite its name, leaves the phone login alone. It lowers the SSO row with a 33dp top margin
     * and shows the welfare label above the QQ (2) or WeChat (3) button. It does nothing unless
     * the wrapper and target button are visible and both the wrapper and the label use
     * RelativeLayout params.
     */
    private void resetPhoneLoginForm() {
        if (welfareLoginType == -1) {
            return;
        }
        View targetLoginView = null;
        if (welfareLoginType == 2) {
            targetLoginView = qqSso;
        } else if (welfareLoginType == 3) {
            targetLoginView = wechatSso;
        }

        if (ssoWrapper.getVisibility() == View.VISIBLE
                && targetLoginView != null
                && targetLoginView.getVisibility() == View.VISIBLE
                && ssoWrapper.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && welfareSignInView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            RelativeLayout.LayoutParams ssoRlParams = (RelativeLayout.LayoutParams) ssoWrapper.getLayoutParams();
            ssoRlParams.setMargins(ssoRlParams.leftMargin,
                    DisplayUtils.dp(33),
                    ssoRlParams.rightMargin,
                    ssoRlParams.bottomMargin);
            ssoWrapper.setLayoutParams(ssoRlParams);

            welfareSignInView.setVisibility(View.VISIBLE);
            welfareSignInView.setText(welfareText);

            final View llSignLogin = targetLoginView;
            // The label is centered over the button only after layout, since positions and widths
            // are 0 before that. Example: wrapper left 40, button left 100, label width 120 and
            // button width 60 give 40 + 100 - 30 = 110, so both centers sit at 170.
            targetLoginView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the adjustment runs once. Returning false skips this frame,
                    // so the label is drawn only after its new margin applies.
                    llSignLogin.getViewTreeObserver().removeOnPreDrawListener(this);
                    int newLeftMargin = ssoWrapper.getLeft()
                            + llSignLogin.getLeft()
                            - (LoginFloatDialogActivity.this.welfareSignInView.getWidth() - llSignLogin.getWidth()) / 2;
                    RelativeLayout.LayoutParams signInRlParams = (RelativeLayout.LayoutParams) LoginFloatDialogActivity.this.welfareSignInView.getLayoutParams();
                    signInRlParams.leftMargin = newLeftMargin;
                    LoginFloatDialogActivity.this.welfareSignInView.setLayoutParams(signInRlParams);
                    return false;
                }
            });
        }
    }

    /**
     * Empty: button spacing in this dialog comes only from the layout and setHorizontalMargins.
     */
    @Override
    protected void adjustSsoMargins() {
        // do nothing
    }

    /**
     * Also empty, so the privacy text keeps the placement given by this dialog's layout.
     */
    @Override
    protected void adjustPrivacyTextLayout() {

    }

    /**
     * Widens a button's left and right margins to 23dp for source 64 only and keeps its top and
     * bottom margins. A null view or params that are not LinearLayout params leave it unchanged.
     */
    protected void setHorizontalMargins(View snsLoginWrapper) {
        if (snsLoginWrapper == null) {
            return;
        }
        if (loginFrom == 64 && snsLoginWrapper.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            int size = DisplayUtils.dp(23);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) snsLoginWrapper.getLayoutParams();
            linearLayoutParams.setMargins(size, linearLayoutParams.topMargin, size, linearLayoutParams.bottomMargin);
            snsLoginWrapper.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    protected int getRestoreThemeId() {
        return R.style.LoginDialog;
    }
}
