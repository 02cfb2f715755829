/*
 * Shows a login page that offers QQ, WeChat, phone SMS-code and OEM account entry points, choosing
 * which ones appear from the caller's source code (loginFrom), a remote SSO bit mask, the saved
 * login type and whether WeChat is installed. The static startLoginActivity overloads launch the
 * page and hand back the RxEventBus stream of AccountEvent. onCreate reads the intent extras
 * first, then builds views, listeners, the slide-in animation and the gesture detector in that
 * order. Each entry point calls startLogin, which registers a helper with LoginManager and passes
 * it a type-specific callback. Those callbacks end in finishLoginWithResult, which sets the
 * activity result, jumps to a target page and quits, or in onLoginFailed. The phone form is
 * inflated from a ViewStub on first use, so its fields stay null until then.
 */
package com.tencent.reading.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.account.guest.GuestUserManager;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.report.LoginReporter;
import com.tencent.reading.login.sso.AbstractLoginHelper;
import com.tencent.reading.login.sso.PhoneLoginRequest;
import com.tencent.reading.login.sso.SsoHelper;
import com.tencent.reading.login.sso.WeixinLogin;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.privacy.PrivacyItemStyler;
import com.tencent.reading.privacy.PrivacyLoginCallback;
import com.tencent.reading.privacy.PrivacyTextView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.activity.MyAttentionActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.SupportActivity;
import com.tencent.reading.ui.view.InputMethodEventView;
import com.tencent.reading.ui.view.PhoneNumberEditText;
import com.tencent.reading.ui.view.button.TimeButton;
import com.tencent.reading.user.message.UserMessageActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.reading.wxapi.api.WechatApi;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.IActivityPage;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.PhoneLoginResponse;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.VerifyCodeResponse;
import com.tencent.thinker.framework.base.account.prefs.AccountPrefs;
import com.tencent.thinker.framework.base.account.prefs.LoginSource;
import com.tencent.thinker.framework.base.event.RxEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 登录页面，支持QQ、微信、手机号和厂商账号登录
 */
public class LoginActivity extends BaseActivity implements IActivityPage {
    /**
     * Debug builds in a fake environment may log in for real instead of using the fake cookie;
     * off unless a debug page turns it on.
     */
    public static boolean isFakeLoginEnabled = false;

    /**
     * 登录页面的来源（比如我的页，评论赞等）
    */
    protected int loginFrom;
    /**
     * 分享的新闻详细
    */
    private SimpleNewsDetail shareNewsDetail;
    /**
     * 分享的新闻
    */
    private Item shareItem;
    /**
     * 分享类型
    */
    private int shareType;
    protected TitleBar titleBar;
    /**
     * Its input-method listener, set in initWtloginView, puts the page back in the main-page state
     * whenever the keyboard changes and WeChat is not installed.
     */
    protected InputMethodEventView inputMethodView;
    /**
     * 是否处于登录方式选择的主页面
    */
    private boolean isMainPage = true;
    /**
     * 是否发起了厂商账号登录，销毁时需要清理
    */
    private boolean pendingLogin = false;
    /**
     * 登录成功时是否显示提示
    */
    private boolean showTips = true;
    /**
     * 是否显示手机登录
    */
    private boolean showPhoneLogin = true;
    /**
    * 是否不显示SSO登录
    */
    private boolean ssoHidden = false;
    /**
     * 是否是从悬浮窗中登录;
    */
    private boolean fromFloatDialog = false;
    /**
     * Posts the delayed keyboard-opening runnables in resetPhoneLoginForm.
     */
    private Handler handler = new Handler();
    /**
     * Container for the guide lines; hidden in phone-only mode and when switching to the phone
     * form.
     */
    protected LinearLayout guideWording;
    /**
     * 用来处理滑动的事件
    */
    private GestureDetector gestureDetector;
    /**
     * 是否以禁止状态进入登录
    */
    private boolean forbidState = false;
    /**
     * Blocks repeated WeChat taps while a WeChat login is starting; cleared in onCreate and
     * onResume, not on failure.
     */
    private boolean wechatClicked;
    /**
     * Built by initAnimations in onCreate; switchToPhoneLogin plays it on the phone form, so it
     * must exist before any phone-login click.
     */
    private AnimationSet inAnimation;
    /**
     * Null until initWtloginView inflates the phone form; resetLoginState returns early while it
     * is null.
     */
    private PhoneNumberEditText phoneEdit;
    /**
     * Null until the phone form is inflated; its text watcher starts the phone login once the code
     * is long enough.
     */
    private EditText codeEdit;
    /**
     * 是否正在显示手机验证码登录界面
    */
    private boolean codeStepShown;
    /**
     * 是否只显示手机登录
    */
    private boolean onlyShowPhone;
    /**
     * 登录中的进度框
     */
    protected ProgressDialog progressDialog;
    /**
     * Holds the SSO entry buttons; adjustSsoMargins spaces its visible children evenly.
     */
    protected LinearLayout ssoWrapper;
    protected LinearLayout wechatSso;
    protected LinearLayout qqSso;
    protected LinearLayout phoneNumberLogin;
    protected LinearLayout oemLogin;
    protected IconFont wechatIcon;
    protected IconFont qqIcon;
    protected IconFont phoneIcon;
    protected IconFont oemIcon;
    /**
     * Inflated at most once, by initWtloginView; callers check inflatedView for null before
     * inflating.
     */
    protected ViewStub wtloginStub;
    /**
     * Looked up again on every initPrivacyAgreement call, but inflated only while privacyText is
     * still null.
     */
    protected ViewStub privacyStub;

    /**
     * 跳过登录。
     */
    protected TextView skipText;

    /**
     * 快捷登录首次引导语
     */
    protected TextView guideWordingFirst;

    /**
     * 快捷登录二次引导语
     */
    protected TextView guideWordingSecond;

    /**
     * 需要顶替的首次引导语
     */
    protected String wording1;

    /**
     * 需要顶替的二次引导语
     */
    protected String wording2;
    /**
     * Non-null only after the privacy stub is inflated; success and failure report to
     * privacyAgreement only when it exists.
     */
    protected PrivacyTextView privacyText;
    /**
     * The launching intent may carry a Serializable under this key; finishLoginWithResult copies
     * it into the result intent unchanged.
     */
    public static final String RETURN_PARAMS_AFTER_LOGIN = "return_params";
    public static final String LOGIN_TAG = "LOGIN";
    /**
     * Last verify-code reply, kept even when null; codeWatcher reads its codeLength and falls back
     * to 4 when it is absent or zero.
     */
    private VerifyCodeResponse verifyCodeResponse;
    /**
     * Root view of the inflated phone form; most phone-form helpers use it as an "already
     * inflated" flag.
     */
    private View inflatedView;
    /**
     * Countdown button; while it counts, updateSendButtonState and resetPhoneLoginForm keep it
     * disabled.
     */
    private TimeButton sendButton;
    /**
     * Clear button for the phone field, shown only when that field is focused and holds non-blank
     * text.
     */
    private ImageView accountCancel;
    private TextView resultTips;
    private IconFont resultTipsIcon;
    private PrivacyLoginCallback privacyAgreement = new PrivacyLoginCallback();
    private boolean wtloginShown = false;
    /**
     * 验证码发送/登录回调
     */
    private PhoneLoginRequest.PhoneLoginCallback verifyCodeCallback = new PhoneLoginRequest.PhoneLoginCallback() {
        // Also called for a phone login, since startLogin passes this same callback for type 6.
        @Override
        public void onVerifyCodeResult(VerifyCodeResponse data) {
            // Stored before the null check, so a null reply also resets the expected code length
            // to the default of 4.
            verifyCodeResponse = data;
            if (data == null) return;
            LogUploader.info(LOGIN_TAG, "onGetVerifyCodeRersp ret = " + data.ret);
            // Only ret 0 gives a success tip; -1, -3 and -4 each map to their own error string,
            // and any other value falls through to the frequency tip.
            if (data.ret == 0) {
                showSuccessTip(getString(R.string.login_phone_code_success_tips));
            } else if (data.ret == -1) {
                showErrorTip(getString(R.string.login_phone_code_fail_tips));
            } else if (data.ret == -3) {
                showErrorTip(getString(R.string.login_phone_day_freq_tips));
            } else if (data.ret == -4) {
                showErrorTip(getString(R.string.login_phone_number_error));
            } else {
                showErrorTip(getString(R.string.login_phone_freq_tips));
            }

        }

        @Override
        public void onPhoneLoginResult(PhoneLoginResponse data) {
            // Results that arrive after the page starts finishing are dropped, so no dialog or
            // view is touched on a dying activity.
            if (isFinishing()) return;
            dismissProgress();
            // A null response only dismisses the progress dialog and shows no tip.
            if (data != null) {
                LogUploader.info(LOGIN_TAG, "onLoginFail ret = " + data.ret);
                // ret -1 goes through onLoginFailed with reason 1, which gives the generic "login
                // failed, retry" toast.
                if (data.ret == -1) {
                    LoginActivity.this.onLoginFailed(6, 1);
                } else if (data.ret == -2 || data.ret == -3) {
                    showErrorTip(getString(R.string.login_phone_freq_tips));
                    showPhoneErrorMsg(getString(R.string.login_phone_freq_tips));
                } else if (data.ret == -4) {
                    // -4 and any other non-null code only update the inline tip under the form,
                    // with no toast.
                    showPhoneErrorMsg(getString(R.string.login_phone_code_expire));
                } else {
                    showPhoneErrorMsg(getString(R.string.login_phone_code_error));
                }
            }
        }

        @Override
        public void onSuccess(UserInfo info) {
            if (isFinishing()) return;
            // Type 6 is the phone login; it puts no extra user data into the result intent.
            finishLoginWithResult(6, info);
        }

        @Override
        public void onFailure(int i, String msg) {
            if (isFinishing()) return;
            LoginActivity.this.onLoginFailed(6, i);
        }
    };
    /**
     * 微信登录功能回调
     */
    private WeixinLogin.WeixinLoginCallback weixinLoginCallback = new WeixinLogin.WeixinLoginCallback() {
        @Override
        public void onStart() {
            // startLogin skips showProgress for WeChat (type 3), so for WeChat the dialog appears
            // only when the helper reports its start here.
            showProgress();
        }

        @Override
        public void onSuccess(UserInfo info) {
            if (isFinishing()) return;
            // Type 3 makes finishLoginWithResult put the WeChat success marker into the result.
            finishLoginWithResult(3, info);
        }

        @Override
        public void onFailure(int i, String msg) {
            if (isFinishing()) return;
            LoginActivity.this.onLoginFailed(3, i);
        }
    };
    /**
     * qq登陆功能回调
     */
    private LoginManager.LoginCallback thirdPartyCallback = new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(UserInfo info) {
            if (isFinishing()) return;
            // Type 2 makes finishLoginWithResult put the UserInfo itself into the result.
            finishLoginWithResult(2, info);
        }

        @Override
        public void onFailure(int i, String msg) {
            if (isFinishing()) return;
            LoginActivity.this.onLoginFailed(2, i);
        }
    };

    /**
     * 启动登录页
     *
     * @param context
     * @param extras 传给登录页的参数
     * @param cls    要启动的登录页类型
     */
    public static Observable<AccountEvent> startLoginActivity(Context context, Bundle extras, Class<?> cls) {
        // A null context returns an error Observable rather than throwing, so callers see the
        // failure through their subscription.
        if (context == null) {
            return Observable.error(new NullPointerException("context不能为null."));
        }
        Intent intent = new Intent(context, cls);
        // Unlike the boolean overloads, this one adds FLAG_ACTIVITY_CLEAR_TOP, and adds
        // FLAG_ACTIVITY_NEW_TASK only if the caller's extras or context arrange it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);
        context.startActivity(intent);
        // The stream is the shared AccountEvent stream from RxEventBus, not one filtered to this
        // launch, so subscribers must pick out the events they care about.
        return RxEventBus.getInstance().toObservable(AccountEvent.class);
    }

    public static Observable<AccountEvent> startLoginActivity(Context context, boolean isLogout) {
        // Defaults: success toast shown and source 0.
        return startLoginActivity(context, isLogout, true, 0);
    }

    public static Observable<AccountEvent> startLoginActivity(Context context, boolean isLogout, int fromDefine) {
        return startLoginActivity(context, isLogout, true, fromDefine);
    }

    /**
     * 启动登录页
     *
     * @param context
     * @param isLogout 是否提示登录信息已过期
     * @param showTips 登录是否显示toast提示
     */
    public static Observable<AccountEvent> startLoginActivity(Context context, boolean isLogout, boolean showTips) {
        return startLoginActivity(context, isLogout, showTips, 0);
    }

    public static Observable<AccountEvent> startLoginActivity(Context context, boolean isLogout, boolean showTips, int fromDefine) {
        // Every boolean overload ends here with LoginActivity as the page class.
        return startLoginActivity(context, isLogout, showTips, fromDefine, LoginActivity.class);
    }

    /**
     * 以指定的Activity类型打开登录页
     */
    public static Observable<AccountEvent> startLoginActivity(Context context, boolean isLogout, boolean showTips, int fromDefine, Class<?> cls) {
        if (context == null) {
            // With no context nothing is started; the caller at once gets an AccountEvent built
            // from the class, -1 and 2.
            return Observable.just(new AccountEvent(cls, -1, 2));
        }

        // In debug builds the current call stack is logged under LOGIN_TAG, so the log shows which
        // caller opened the login page.
        if (DisplayUtils.isDebug()) {
            LogUploader.warn(LOGIN_TAG, AppUtils.ThrowableUtils.getStackTraceString(new Exception("user info out of date")));
        }
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The token-expired toast is shown before the page opens, using the application context
        // because the caller's context may not be an Activity.
        if (isLogout) {
            TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_token_out_of_date));
        }
        // onCreate reads both extras back; the tips flag becomes showTips and the source becomes
        // loginFrom.
        intent.putExtra("com.tencent.reading.login_is_show_tips", showTips);
        intent.putExtra("com.tencent.reading.login_from", fromDefine);
        context.startActivity(intent);
        return RxEventBus.getInstance()
                .toObservable(AccountEvent.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSlidingLayout(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // loginFrom is set and reported only when the extra is present; otherwise it stays 0,
            // which every allow-list below permits.
            if (intent.hasExtra("com.tencent.reading.login_from")) {
                loginFrom = intent.getIntExtra("com.tencent.reading.login_from", 0);
                LoginReporter.report(loginFrom);
                // Source 13 also sends a separate Boss event on top of the generic source report.
                if (loginFrom == 13) {
                    BossReporter.trackEvent(this, "boss_login_from_favor");
                }
            }
            // Opening from the float login dialog suppresses the cancel event that the title-bar
            // back button would otherwise post.
            fromFloatDialog = intent.getBooleanExtra("login_from_float_login_dialog", false);
            if (intent.hasExtra("news_share_content")) {
                shareNewsDetail = (SimpleNewsDetail) intent.getSerializableExtra("news_share_content");
            }
            if (intent.hasExtra("news_share_item")) {
                shareItem = intent.getParcelableExtra("news_share_item");
            }
            if (intent.hasExtra("news_share_type")) {
                shareType = intent.getIntExtra("news_share_type", 0);
            }
            if (intent.hasExtra("com.tencent.reading.login_with_forbid_state")) {
                forbidState = intent.getBooleanExtra("com.tencent.reading.login_with_forbid_state", false);
            }
            if (intent.hasExtra("com.tencent.reading.login_is_show_tips")) {
                // The default is true, so a launch without this extra shows the "login succeeded"
                // toast.
                showTips = intent.getBooleanExtra("com.tencent.reading.login_is_show_tips", true);
            }
            if (intent.hasExtra("com.tencent.reading.show_phone_login_only")) {
                onlyShowPhone = intent.getBooleanExtra("com.tencent.reading.show_phone_login_only", false);
            }
            if (intent.hasExtra("com.tencent.reading.show_phone_login")) {
                showPhoneLogin = intent.getBooleanExtra("com.tencent.reading.show_phone_login", true);
            }
            // Either may be null; updateGuideLayout uses them only when non-empty and only when
            // the source has no wording of its own.
            wording1 = intent.getStringExtra("wording1");
            wording2 = intent.getStringExtra("wording2");
        }
        //初始化控件
        initViews();
        // Must follow initViews, because the listeners attach to views that initViews looks up.
        setupClickListeners();
        // The animation listener reads the phone fields, so it only works once they exist;
        // switchToPhoneLogin inflates them before playing it.
        initAnimations();
        initGestureDetector();
        wechatClicked = false;
        // Applied last, once titleBar has been found by initViews.
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    protected void initViews() {
        setContentView(R.layout.activity_login_new);

        titleBar = (TitleBar) findViewById(R.id.login_title_bar);
        // The left button may be absent, so it is recolored only when present.
        if (titleBar.getLeftBtn() != null) {
            titleBar.getLeftBtn().setTextColor(getResources().getColor(R.color.login_layout_guiding_text_color));
        }
        inputMethodView = (InputMethodEventView) findViewById(R.id.input_method_view);
        guideWording = (LinearLayout) findViewById(R.id.guide_wording);
        this.ssoWrapper = (LinearLayout) findViewById(R.id.sso_login_wrapper);
        this.wechatSso = (LinearLayout) findViewById(R.id.wechat_sso);
        this.qqSso = (LinearLayout) findViewById(R.id.qq_sso);
        this.phoneNumberLogin = (LinearLayout) findViewById(R.id.phone_number_login);
        this.oemLogin = (LinearLayout) findViewById(R.id.oem_login);
        this.wechatIcon = (IconFont) findViewById(R.id.wechat_iconfont);
        this.qqIcon = (IconFont) findViewById(R.id.qq_iconfont);
        this.phoneIcon = (IconFont) findViewById(R.id.phone_iconfont);
        this.oemIcon = (IconFont) findViewById(R.id.oem_iconfont);
        wtloginStub = (ViewStub) findViewById(R.id.login_wtlogin_stub);
        guideWordingFirst = (TextView) findViewById(R.id.guide_wording_first);
        guideWordingSecond = (TextView) findViewById(R.id.guide_wording_second);

        // Reset before refreshSsoButtons, and onResume later reads it to decide whether to refresh
        // the buttons.
        codeStepShown = false;
        // Must run after all entry views are found, since it sets each one's visibility and then
        // schedules margin layout.
        refreshSsoButtons();

        if (loginFrom == 35) {
            hideWtloginView();
        }
        // Phone-only mode hides every SSO button and shows the phone form at once, without the
        // slide-in animation used by switchToPhoneLogin.
        if (onlyShowPhone) {
            ssoWrapper.setVisibility(View.GONE);
            resetPhoneLoginForm();
        }
        // Built here, so showProgress and dismissProgress rely on initViews having run; both
        // swallow any exception from the dialog.
        progressDialog = new ProgressDialog(this, R.style.ProgressBarDialog);
        progressDialog.setMessage("正在登录，请稍候…");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        updateGuideLayout();
        // true hides the skip text; before the phone form is inflated skipText is null and this
        // does nothing.
        setSkipVisibility(true);
        initPrivacyAgreement();
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the guide block unless the page is phone-only, adds a 40 dp top padding to a visible
     * SSO row, and chooses the guide text. For example, loginFrom 13 yields the favorites wording
     * in the first line and hides the second. With no source wording, both lines are shown and
     * wording1/wording2 replace their texts only when non-empty.
     */
    private void updateGuideLayout() {
        if (onlyShowPhone) {
            guideWording.setVisibility(View.GONE);
        } else {
            guideWording.setVisibility(View.VISIBLE);
        }
        if (ssoWrapper.getVisibility() == View.VISIBLE) {
            ssoWrapper.setGravity(Gravity.NO_GRAVITY);
            ssoWrapper.setPadding(0, DisplayUtils.dp(40), 0, 0);
        }
        String guideWording = getGuideWording();
        if (!TextUtils.isEmpty(guideWording)) {
            // In this branch the first line's visibility is left unchanged; only its text is set.
            this.guideWordingSecond.setVisibility(View.GONE);
            this.guideWordingFirst.setText(guideWording);
        } else {
            this.guideWordingFirst.setVisibility(View.VISIBLE);
            this.guideWordingSecond.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(wording1)) {
                this.guideWordingFirst.setText(wording1);
            }
            if (!StringUtils.isEmpty(wording2)) {
                this.guideWordingSecond.setText(wording2);
            }
        }
    }

    /**
     * The parameter means "hide": true gives GONE. Null-safe because skipText exists only after
     * the phone form is inflated.
     */
    private void setSkipVisibility(boolean hide) {
        if (skipText != null) {
            skipText.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inflates the phone form on first use, then clears the code, pre-fills the saved phone
     * number, enables the send button only for a saved number with no countdown running, and
     * focuses the code field when a number is present. Finally it marks the page as in the code
     * step and hides the inline tips.
     */
    private void resetPhoneLoginForm() {
        if (inflatedView == null) {
            initWtloginView();
        }
        codeEdit.setText("");
        phoneEdit.setEnabled(true);
        codeEdit.setEnabled(true);
        String savedPhone = AccountPrefs.getSavedPhone();
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEdit.setText(savedPhone);
        } else {
            phoneEdit.setText("");
        }
        // An empty saved number leaves the button disabled until the phone watcher sees text.
        if (!TextUtils.isEmpty(savedPhone) && !sendButton.isCounting()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        if (phoneEdit.getText().toString().trim().length() > 0) {
            codeEdit.requestFocus();
            // The keyboard opens 500 ms later through the handler, after this method has returned,
            // and targets whichever field just took focus.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput2(codeEdit);
                }
            }, 500);
        } else {
            phoneEdit.requestFocus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput2(phoneEdit);
                }
            }, 500);
        }
        inflatedView.setVisibility(View.VISIBLE);
        // Resetting the button runs after the enable decision above, so the label is then forced
        // back to "send code".
        sendButton.reset();
        sendButton.setText(getResources().getString(R.string.phone_login_send_code));
        // The back handlers and onResume read this flag to tell the phone step from the main page.
        codeStepShown = true;
        resultTips.setVisibility(View.GONE);
        resultTipsIcon.setVisibility(View.GONE);
    }

    /**
     * Inflates the phone-form stub and wires its views: skip text, phone and code fields,
     * countdown button, clear button and tips. A ViewStub can be inflated only once, so callers
     * guard with inflatedView == null.
     */
    private void initWtloginView() {
        inflatedView = wtloginStub.inflate();
        skipText = (TextView) inflatedView.findViewById(R.id.tv_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BossReporter.trackEvent(LoginActivity.this, "boss_login_first_skip_click");
                // Skipping closes the page without posting any AccountEvent.
                quitActivity();
            }
        });
        phoneEdit = (PhoneNumberEditText) inflatedView.findViewById(R.id.phone_number_et);
        codeEdit = (EditText) inflatedView.findViewById(R.id.code_et);
        sendButton = (TimeButton) inflatedView.findViewById(R.id.send_btn);
        resultTips = (TextView) inflatedView.findViewById(R.id.result_tips);
        resultTipsIcon = (IconFont) inflatedView.findViewById(R.id.result_tips_icon);

        // When the countdown ends, an empty phone field gives a disabled "send code" button;
        // otherwise it shows an enabled "resend".
        sendButton.setTimeButtonFinishListener(new TimeButton.TimeButtonFinishListener() {
            @Override
            public void onFinish() {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    sendButton.setEnabled(false);
                    sendButton.setText(getResources().getString(R.string.phone_login_send_code));
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setText(getResources().getString(R.string.phone_login_resend_code));
                }
            }
        });

        setCodeFieldFocusable(true);

        int textHintColor = getResources().getColor(R.color.setting_login_hint_text_color);
        phoneEdit.setHintTextColor(textHintColor);
        codeEdit.setHintTextColor(textHintColor);

        int textColor = getResources().getColor(R.color.setting_login_text_color);
        phoneEdit.setTextColor(textColor);
        codeEdit.setTextColor(textColor);

        accountCancel = (ImageView) inflatedView.findViewById(R.id.account_cancel);
        accountCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                accountCancel.setVisibility(View.GONE);
            }
        });

        phoneEdit.setPadding(DisplayUtils.dp(15), DisplayUtils.dp(2), DisplayUtils.dp(15), DisplayUtils.dp(2));
        codeEdit.setPadding(DisplayUtils.dp(15), DisplayUtils.dp(2), DisplayUtils.dp(15), DisplayUtils.dp(2));
        sendButton.setmButtonTextAfter(getResources().getString(R.string.phone_login_resend_code));
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network is checked before the number, so with no connection an invalid
                // number gets the "no network" toast instead.
                if (!NetStatusReceiver.isNetworkConnected()) {
                    TipsToaster.getInstance().showDefault("当前无网络");
                    return;
                }
                // The length test counts the raw text, including any spaces; the spaces are
                // stripped only from the value sent in the request.
                if (phoneEdit != null && phoneEdit.getText() != null && phoneEdit.getText().length() == 13) {
                    PhoneLoginRequest request = new PhoneLoginRequest();
                    request.request(phoneEdit.getText().toString().replace(" ", ""),
                            verifyCodeCallback);
                    // The countdown of 60 starts as soon as the request is issued, before any
                    // reply, so a failed send still locks the button until it ends.
                    sendButton.startCountdown(60);
                } else {
                    showErrorTip("手机号格式不正确");
                }
            }
        });

        // Shared by the page; it is registered here, so it takes effect only after the phone form
        // has been inflated.
        inputMethodView.setInputMethodChangeListener(new InputMethodEventView.InputMethodChangeListener() {
            @Override
            public void onChanged() {
                if (!WechatApi.getInstance().isInstalled()) {
                    isMainPage = true;
                }
            }
        });

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateAccountCancelVisibility();
            }
        };

        TextWatcher phoneWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit to the phone text re-checks both the send button and the clear button.
                updateSendButtonState();
                updateAccountCancelVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The expected code length comes from the last verify-code reply, and 0 or no
                // reply means 4. For example, with no reply the fourth character starts login;
                // with codeLength 6 it is the sixth.
                int codeLength = verifyCodeResponse == null? 0 : verifyCodeResponse.codeLength;
                if (codeLength == 0) {
                    codeLength = 4;
                }
                // Any further edit while the text is at or past that length passes this test again
                // and calls startLogin(6) again.
                if (!TextUtils.isEmpty(s) && s.length() >= codeLength) {
                    if (!NetStatusReceiver.isNetworkConnected()) {
                        TipsToaster.getInstance().showDefault("当前无网络");
                        return;
                    }
                    // validatePhoneAndCode re-checks the network, the 13-character phone text and
                    // a non-empty code, moving focus to the field at fault.
                    if (validatePhoneAndCode()) {
                        hideSoftInput();
                        startLogin(6);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        phoneEdit.setOnFocusChangeListener(focusListener);
        codeEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
    }

    /**
     * Null-safe: before the phone form is inflated there is nothing to hide.
     */
    private void hideWtloginView() {
        if (inflatedView != null) {
            inflatedView.setVisibility(View.GONE);
        }
    }

    /**
     * WeChat is refused for the listed sources and whenever the page opened in the forbidden
     * state; for example loginFrom 7 hides WeChat. Installation is checked separately in
     * refreshSsoButtons.
     */
    private boolean isWechatLoginAllowed() {
        return loginFrom != 14
                && loginFrom != 15
                && loginFrom != 4
                && loginFrom != 3
                && loginFrom != 27
                && loginFrom != 26
                && loginFrom != 17
                && loginFrom != 20
                && loginFrom != 7
                && loginFrom != 29
                && !forbidState
                && loginFrom != 33
                && loginFrom != 40;
    }

    /**
     * QQ is refused only for sources 34, 35 and 41; any other value, including the default 0,
     * allows it.
     */
    private boolean isQqLoginAllowed() {
        if (loginFrom == 34) {
            return false;
        }
        if (loginFrom == 35) {
            return false;
        }
        if(loginFrom == 41) {
            return false;
        }
        return true;
    }

    /**
     * Same list as WeChat plus sources 34, 35, 18, 49, 60, 62, 63 and 64; the forbidden state is
     * not considered here.
     */
    private boolean isPhoneLoginAllowed() {
        return loginFrom != 14
                && loginFrom != 15
                && loginFrom != 4
                && loginFrom != 3
                && loginFrom != 27
                && loginFrom != 26
                && loginFrom != 17
                && loginFrom != 20
                && loginFrom != 7
                && loginFrom != 29
                && loginFrom != 33
                && loginFrom != 34
                && loginFrom != 35
                && loginFrom != 18
                && loginFrom != 49
                && loginFrom != 60
                && loginFrom != 62
                && loginFrom != 63
                && loginFrom != 64;
    }

    /**
     * Identical to the phone list except that source 47 is also refused.
     */
    private boolean isOemLoginAllowed() {
        return loginFrom != 14
                && loginFrom != 15
                && loginFrom != 4
                && loginFrom != 3
                && loginFrom != 27
                && loginFrom != 26
                && loginFrom != 17
                && loginFrom != 20
                && loginFrom != 7
                && loginFrom != 29
                && loginFrom != 33
                && loginFrom != 34
                && loginFrom != 35
                && loginFrom != 18
                && loginFrom != 47
                && loginFrom != 49
                && loginFrom != 60
                && loginFrom != 62
                && loginFrom != 63
                && loginFrom != 64;
    }

    /**
     * 根据登录来源、远程配置和微信安装情况刷新各登录入口的显示
     */
    private void refreshSsoButtons() {
        boolean wechatAvail = isWechatLoginAllowed() && WechatApi.getInstance().isInstalled();
        boolean qqAvail = isQqLoginAllowed();
        boolean phoneAvail = showPhoneLogin && isPhoneLoginAllowed();
        // OEM login additionally requires a tablet that is not a Pro or Focus device, as judged by
        // DeviceIdentity.
        boolean oemAvail = (!DeviceIdentity.isProOrFocus() && DisplayUtils.isTablet()) && isOemLoginAllowed();

        // Without a remote config the mask is not applied. With one, each flag needs its bit: a
        // mask of 2 hides QQ and keeps WeChat if it was otherwise allowed, and 3 keeps both.
        if (RemoteConfigHelper.getInstance().getRemoteConfig() != null) {
            // 第1位为QQ开关，第2位为微信开关
            int ssoMask = RemoteConfigHelper.getInstance().getRemoteConfig().getOpenSso();
            qqAvail = qqAvail && ((ssoMask & 1) == 1);
            wechatAvail = wechatAvail && ((ssoMask & 2) == 2);
        }
        //登录类型为1时才显示手机登录
        phoneAvail = phoneAvail && AccountPrefs.getLoginType() == 1;

        //两个登录方式都没显示
        if (!qqAvail && !wechatAvail) {
            ssoHidden = true;
            ssoWrapper.setVisibility(View.GONE);
            // When WeChat is blocked only because it is not installed, the guide lines switch to
            // the WeChat-specific wording.
            if (!WechatApi.getInstance().isInstalled()
                    && isWechatLoginAllowed()
                    && (guideWordingFirst != null && guideWordingSecond != null)) {
                guideWordingFirst.setText(getString(R.string.unlogin_init_guide_page_wording_weixin_above));
                guideWordingSecond.setText(getString(R.string.unlogin_init_guide_page_wording_weixin_below));
            }
        } else {
            ssoHidden = false;
            // Both SSO buttons are first shown and the phone form hidden; the per-button checks
            // below then hide whichever one is not available.
            ssoWrapper.setVisibility(View.VISIBLE);
            wechatSso.setVisibility(View.VISIBLE);
            qqSso.setVisibility(View.VISIBLE);
            hideWtloginView();
            //隐私协议相关
            initPrivacyAgreement();
        }

        if (qqAvail) {
            qqSso.setVisibility(View.VISIBLE);
        } else {
            qqSso.setVisibility(View.GONE);
        }

        if (wechatAvail) {
            wechatSso.setVisibility(View.VISIBLE);
        } else {
            wechatSso.setVisibility(View.GONE);
        }

        if (phoneAvail) {
            phoneNumberLogin.setVisibility(View.VISIBLE);
        } else {
            phoneNumberLogin.setVisibility(View.GONE);
        }

        if (oemAvail) {
            oemLogin.setVisibility(View.VISIBLE);
        } else {
            oemLogin.setVisibility(View.GONE);
        }

        // Each call adds a new one-shot layout listener, so spacing is recomputed after these
        // visibility changes take effect.
        adjustSsoMargins();
    }

    protected void setupClickListeners() {
        qqSso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoginBlocked returns false in this class, so a subclass override is the only
                // way to stop the click here.
                if (isLoginBlocked(2)) {
                    return;
                }
                startLogin(2);
                LoginReporter.report("qq_login", loginFrom);
            }
        });
        wechatSso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before the block hook, so a second tap is ignored until onResume clears
                // the flag.
                if (wechatClicked) {
                    return;
                }
                if (isLoginBlocked(3)) {
                    return;
                }
                wechatClicked = true;
                startLogin(3);
                LoginReporter.report("wechat_login", loginFrom);
            }
        });
        phoneNumberLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the phone form with its animation; no login request starts until a code is
                // typed.
                switchToPhoneLogin();
                LoginReporter.report("phone_login", loginFrom);
            }
        });
        oemLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before startLogin, so a blocked OEM click shows no progress dialog.
                if (DisplayUtils.isOemBlocked()) {
                    return;
                }
                startLogin(5);
                LoginReporter.report("huawei_login", loginFrom);
            }
        });
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 7 gets RESULT_CANCELED set before anything else, whichever branch
                // follows.
                if (7 == loginFrom) {
                    LoginActivity.this.setResult(Activity.RESULT_CANCELED, new Intent());
                }
                // In the code step, unless the page is phone-only, the title-bar back button
                // returns to the SSO choices instead of closing.
                if (codeStepShown && !onlyShowPhone) {
                    hideSoftInput();
                    resetLoginState();
                    codeStepShown = false;
                    updateGuideLayout();
                } else {
                    hideSoftInput();
                    // The cancel event, built from this class, -1 and 5, is skipped when the page
                    // came from the float login dialog.
                    if (!fromFloatDialog) {
                        AccountEvent cancelEvent = new AccountEvent(getClass(), -1, 5);
                        RxEventBus.getInstance().post(cancelEvent);
                    }
                    quitActivity();
                }
                // Reported in both branches, including the in-page return from the phone form.
                LoginReporter.report("cancel_login", loginFrom);
            }
        });
    }

    /**
     * 发起登录
     *
     * @param type 2:QQ 3:微信 5:厂商账号 6:手机号
     */
    private void startLogin(int type) {
        // WeChat skips the dialog here because weixinLoginCallback.onStart shows it.
        if (type != 3) {
            showProgress();
        }
        AbstractLoginHelper helper;
        helper = AbstractLoginHelper.create(type);
        // The helper is registered before login starts; onActivityResult later fetches it through
        // getCurrentHelper to forward results.
        LoginManager.getInstance().register(helper);
        // The page tells every failure itself (onLoginFailed), so the helper shows no tip of its own.
        helper.setSilent(true);
        switch (type) {
            case 6:
                // The body is a form-encoded string: the phone text with spaces removed, then the
                // code exactly as typed. The cast to PhoneLoginRequest relies on create(6)
                // returning that type.
                String param = "phone=" + phoneEdit.getText().toString().replace(" ", "") + "&smsCode=" + codeEdit.getText().toString();
                ((PhoneLoginRequest) helper).setBody(param);
                ((PhoneLoginRequest) helper).setPhone(phoneEdit.getText().toString());
                LoginManager.getInstance().login(this, verifyCodeCallback);
                break;
            case 5:
                LoginManager.getInstance().login(this, oemLoginCallback);
                // Set after login starts, so onDestroy clears the SSO session for any OEM attempt,
                // finished or not.
                pendingLogin = true;
                break;
            case 2:
                // QQ records platform source 0 before logging in.
                LoginSource.Platform.getInstance().setSource(0);
                LoginManager.getInstance().login(this, thirdPartyCallback);
                break;
            case 3:
                LoginManager.getInstance().login(this, weixinLoginCallback);
                break;
            // Any unlisted type reuses the QQ callback, so its results are handled as type 2.
            default:
                LoginManager.getInstance().login(this, thirdPartyCallback);
                break;
        }
    }

    /**
     * OEM results are reported as type 5, both on success and on failure.
     */
    private LoginManager.LoginCallback oemLoginCallback = new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(UserInfo info) {
            finishLoginWithResult(5, info);
        }

        @Override
        public void onFailure(int i, String msg) {
            LoginActivity.this.onLoginFailed(5, i);
        }
    };

    /**
     * Enabled only when the phone text is non-blank and no countdown runs. When disabled and idle,
     * the label returns to "send code"; during a countdown the label is left to the TimeButton.
     */
    private void updateSendButtonState() {
        if (inflatedView != null) {
            if (phoneEdit.getText().toString().trim().length() > 0 && !sendButton.isCounting()) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
                if (!sendButton.isCounting()) {
                    sendButton.setText(getString(R.string.phone_login_send_code));
                }
            }
        }
    }

    /**
     * Empty or null messages are ignored, so callers may pass possibly-empty strings.
     */
    private void showErrorTip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TipsToaster.getInstance().showWarning(msg);
        }
    }

    private void showSuccessTip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TipsToaster.getInstance().showDefault(msg);
        }
    }

    /**
     * Checks run in order: network, a trimmed phone length of exactly 13, then a non-empty code.
     * The first failure shows a warning and returns false. Trim removes only leading and trailing
     * whitespace, so inner spaces still count toward the 13.
     */
    private boolean validatePhoneAndCode() {
        if (!NetStatusReceiver.isNetworkConnected()) {
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
            return false;
        }

        if (phoneEdit.getText().toString().trim().length() != 13) {
            phoneEdit.requestFocus();
            TipsToaster.getInstance().showWarning("手机号格式不正确");
            return false;
        }

        if (codeEdit.getText().toString().length() <= 0) {
            codeEdit.requestFocus();
            TipsToaster.getInstance().showWarning("请输入验证码");
            return false;
        }
        return true;
    }

    private void showSoftInput2(EditText inputWindow) {
        Application.getInstance().showSoftInput(inputWindow);
    }

    /**
     * Only acts after inflation, since both fields are null until then.
     */
    private void hideSoftInput() {
        if (inflatedView != null) {
            Application.getInstance().hideSoftInputFromWindow(phoneEdit.getWindowToken());
            Application.getInstance().hideSoftInputFromWindow(codeEdit.getWindowToken());
        }
    }

    /**
     * Returns the page from the phone step to the main choices; refreshSsoButtons hides the phone
     * form and shows the SSO row again if any SSO option is available. Does nothing if the phone
     * form was never inflated.
     */
    private void resetLoginState() {
        if (null == phoneEdit) {
            return;
        }
        hideWtloginView();
        refreshSsoButtons();

        isMainPage = true;
        codeStepShown = false;
        phoneEdit.getText();
    }


    /**
     * resetPhoneLoginForm must come before startAnimation, because it is what inflates
     * inflatedView on the first call.
     */
    private void switchToPhoneLogin() {
        showTitleBar();
        resetPhoneLoginForm();
        setSkipVisibility(true);
        isMainPage = false;
        inflatedView.startAnimation(inAnimation);
        ssoWrapper.setVisibility(View.GONE);
        if (privacyText != null) {
            privacyText.setVisibility(View.GONE);
        }
        guideWording.setVisibility(View.GONE);

    }

    /**
     * The set slides the form up from 80% of its own height below its place while fading it from
     * transparent to opaque, both over 400 ms. Passing true makes the parts share one
     * interpolator, and fill-after is off, so no end state is held.
     */
    private void initAnimations() {
        inAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.8f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        translateAnimation.setDuration(400);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        inAnimation.setFillAfter(false);
        inAnimation.addAnimation(translateAnimation);
        inAnimation.addAnimation(alphaAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fields are filled again as the animation starts; unlike resetPhoneLoginForm,
                // an empty saved number leaves the button's enabled state as it was.
                String savedPhone = AccountPrefs.getSavedPhone();
                codeEdit.setText("");
                if (!TextUtils.isEmpty(savedPhone)) {
                    phoneEdit.setText(savedPhone);
                } else {
                    phoneEdit.setText("");
                }
                if (!TextUtils.isEmpty(savedPhone) && !sendButton.isCounting()) {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus follows the same rule as in resetPhoneLoginForm, but the keyboard opens
                // only while the code step is marked shown.
                if (phoneEdit.getText().toString().trim().length() > 0) {
                    codeEdit.requestFocus();
                    if (codeStepShown) showSoftInput2(codeEdit);
                } else {
                    phoneEdit.requestFocus();
                    if (codeStepShown) showSoftInput2(phoneEdit);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The listener reports a horizontal move of more than 250 px, a vertical speed under 80, or an
     * upward move of more than 150 px as handled; any other fling falls to the default.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (Math.abs(e1.getRawX() - e2.getRawX()) > 250) {
                    return true;
                }
                if (Math.abs(velocityY) < 80.0) {
                    return true;
                }
                if (e1.getRawY() - e2.getRawY() > 150) {
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (gestureDetector != null) {
            // Every touch is fed to the detector, but its return value is not used, so touch
            // dispatch continues through super whatever the detector decides.
            gestureDetector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }


    /**
     * Neither branch calls super. On the main page it reports, posts the cancel event (even from
     * the float dialog, unlike the title-bar path) and quits. The two checks are independent, so
     * if both hold, the page quits and the form is also reset.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();
        if (isMainPage) {
            LoginReporter.report("cancel_login", loginFrom);
            AccountEvent cancelEvent = new AccountEvent(getClass(), -1, 5);
            RxEventBus.getInstance().post(cancelEvent);
            quitActivity();
        }
        if (codeStepShown && !onlyShowPhone) {
            resetLoginState();
            updateGuideLayout();
        }
    }


    @Override
    public void quitActivity() {
        PhoneNumberEditText editText = phoneEdit;
        // Clears the guest-manager callback before finishing; onDestroy clears it again.
        GuestUserManager.getInstance().callback = null;
        super.quitActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from SDK screens launched by the current helper are passed to it before the
        // default handling.
        AbstractLoginHelper helper = LoginManager.getInstance().getCurrentHelper();
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSO buttons are re-evaluated on return, for example after WeChat was installed, but
        // not while the phone step is showing, since refreshSsoButtons would hide the form.
        if (!codeStepShown) {
            refreshSsoButtons();
        }
        // Re-enables the WeChat button after the user returns from the WeChat flow or elsewhere.
        wechatClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfigManager.getInstance().reportPause(7);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window still exists.
        dismissProgress();
        super.onDestroy();
        // Only these fields are nulled; callback objects already passed to LoginManager stay
        // referenced there.
        thirdPartyCallback = null;
        weixinLoginCallback = null;
        verifyCodeCallback = null;
        showPhoneLogin = true;
        GuestUserManager.getInstance().callback = null;
        // Resetting the button stops any running countdown along with the page.
        if (sendButton != null) {
            sendButton.reset();
        }
        // Clears the SSO session only when an OEM login was started.
        if (pendingLogin) {
            SsoHelper.clearSession();
            pendingLogin = false;
        }
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.push_down_in, R.anim.none);
    }

    @Override
    protected void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.push_down_out);
    }

    /**
     * Hook for subclasses; this class never blocks a QQ or WeChat click.
     */
    protected boolean isLoginBlocked(int type) {
        return false;
    }

    /**
     * Returns the guide text for the current source or an empty string. Several sources share a
     * text: 2 and 44 both give the comment wording, 13 and 45 the favorites one, 30 and 59 the
     * report one, 58 and 39 the live-subscribe one. An empty result keeps the two default guide
     * lines.
     */
    protected String getGuideWording() {
        if (loginFrom == 2) {
            return getString(R.string.unlogin_init_guide_word_comment);
        } else if (loginFrom == 13 || loginFrom == 45) {
            return getString(R.string.unlogin_init_guide_word_favor);
        } else if (loginFrom == 46) {
            return getString(R.string.unlogin_init_guide_word_msg);
        } else if (loginFrom == 51) {
            return getString(R.string.unlogin_init_guide_word_subscribe);
        } else if (loginFrom == 55) {
            return getString(R.string.unlogin_init_guide_page_wording_discovery_focus);
        } else if (loginFrom == 53) {
            return getString(R.string.unlogin_init_guide_page_wording_follow_question);
        } else if (loginFrom == 54) {
            return getString(R.string.unlogin_init_guide_page_wording_subscribe_btn);
        } else if (loginFrom == 52) {
            return getString(R.string.unlogin_init_guide_page_wording_thumbup);
        } else if (loginFrom == 30 ||
                loginFrom == 59) {
            return getString(R.string.unlogin_init_guide_page_wording_report);
        } else if (loginFrom == 36) {
            return getString(R.string.unlogin_init_guide_page_wording_expr);
        } else if (loginFrom == 47) {
            return getString(R.string.unlogin_init_guide_page_wording_msg_feedback);
        } else if (loginFrom == 60) {
            return getString(R.string.unlogin_init_guide_page_wording_now_qa_live);
        } else if (loginFrom == 61) {
            return getString(R.string.unlogin_init_guide_page_wording_set_expr);
        } else if (loginFrom == 44) {
            return getString(R.string.unlogin_init_guide_word_comment);
        } else if (loginFrom == 58 ||
                loginFrom == 39) {
            return getString(R.string.unlogin_init_guide_page_wording_subscribe_live);
        } else {
            return "";
        }
    }

    /**
     * Shows the privacy agreement when privacyAgreement requires it and the page is not
     * phone-only. Inflates on the first call and only re-shows on later calls.
     */
    protected void initPrivacyAgreement() {
        privacyStub = (ViewStub) findViewById(R.id.privacy_agreement_stub);
        if (privacyAgreement.shouldShowPrivacy() && !onlyShowPhone) {
            if (privacyText == null) {
                View inflatedView = privacyStub.inflate();
                privacyText = (PrivacyTextView) inflatedView.findViewById(R.id.privacy_text);
                adjustPrivacyTextLayout();
                // Checking the agreement colors the entry icons and enables the entries;
                // unchecking makes them grey and disabled.
                privacyText.setOnSelectedStateListener(new PrivacyTextView.SelectedStateListener() {
                    @Override
                    public void onSelectedChanged(boolean seleced) {
                        if (seleced) {
                            applySelectedIconColors();
                        } else {
                            applyNormalIconColors();
                        }
                    }
                });
            } else {
                privacyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 清除隐私协议文字的背景和内边距，并水平居中
     */
    protected void adjustPrivacyTextLayout() {
        // The inflated text loses its background and padding and, inside a RelativeLayout, is
        // sized to its content and centered horizontally.
        privacyText.setBackground(null);
        privacyText.setPadding(0, 0, 0, 0);
        if (privacyText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            privacyText.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) privacyText.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    protected void applyNormalIconColors() {
        // One grey color goes to all four icons, and BoolStyle(false) is applied to the four entry
        // containers.
        int normalColor = getResources().getColor(R.color.login_grey_icon_font);
        PrivacyItemStyler.apply(new PrivacyItemStyler.ColorStyle(normalColor),
                wechatIcon, qqIcon, phoneIcon, oemIcon);

        PrivacyItemStyler.apply(new PrivacyItemStyler.BoolStyle(false),
                wechatSso, qqSso, phoneNumberLogin, oemLogin);
    }

    protected void applySelectedIconColors() {
        // Each icon gets its own brand color, derived from one style object through withColor, and
        // BoolStyle(true) is applied to the entries.
        PrivacyItemStyler.ColorStyle colorStyle = new PrivacyItemStyler.ColorStyle(getResources().getColor(R.color.login_wechat_icon_font));
        colorStyle.applyTo(wechatIcon);
        colorStyle.withColor(getResources().getColor(R.color.login_qq_icon_font)).applyTo(qqIcon);
        colorStyle.withColor(getResources().getColor(R.color.login_phone_icon_font)).applyTo(phoneIcon);
        colorStyle.withColor(getResources().getColor(R.color.login_oem_icon_font)).applyTo(oemIcon);

        PrivacyItemStyler.apply(new PrivacyItemStyler.BoolStyle(true),
                wechatSso, qqSso, phoneNumberLogin, oemLogin);
    }

    /**
     * 登录成功后根据来源跳转到对应页面。
     */
    private void jumpToTargetPage() {
        // Only sources 44, 45, 46, 47, 48 and 51 open a page; any other source just returns.
        // Sources 44, 46 and 48 also need guest info with non-empty coral uid and uin, otherwise
        // nothing opens.
        switch (loginFrom) {
            case 44:
                GuestInfo guestInfo = AccountCenter.getInstance().getCurrentUser().getGuestInfo();
                if (guestInfo != null && !StringUtils.isEmpty(guestInfo.getCoral_uid()) && !StringUtils.isEmpty(guestInfo.getUin())) {
                    MediaCenterFactory.openMediaLink(this, guestInfo.getCoral_uid(), guestInfo.getUin(), false, "my_tab");
                }
                break;
            case 45:
                Intent favorIntent = new Intent(this, FavoritesListActivity.class);
                startActivity(favorIntent);
                break;
            case 46:
                guestInfo = AccountCenter.getInstance().getCurrentUser().getGuestInfo();
                if (guestInfo != null && !StringUtils.isEmpty(guestInfo.getCoral_uid()) && !StringUtils.isEmpty(guestInfo.getUin())) {
                    Intent msgIntent = new Intent(this, UserMessageActivity.class);
                    startActivity(msgIntent);
                }
                break;
            case 47:
                Intent techIntent = new Intent(this, SupportActivity.class);
                startActivity(techIntent);
                break;
            case 51:
                Intent subIntent = new Intent(this, MyAttentionActivity.class);
                startActivity(subIntent);
                break;
            case 48:
                guestInfo = AccountCenter.getInstance().getCurrentUser().getGuestInfo();
                if (guestInfo != null && !StringUtils.isEmpty(guestInfo.getCoral_uid()) && !StringUtils.isEmpty(guestInfo.getUin())) {
                    // A non-empty media id opens the media category item; otherwise the media link
                    // opens with a flag that is true only for a VIP type above 0.
                    if (guestInfo.getMediaid().length() > 0) {
                        RssCatListItem rssCatListItem = new RssCatListItem();
                        rssCatListItem.setUin(guestInfo.getUin());
                        rssCatListItem.setChlid(guestInfo.getMediaid());
                        rssCatListItem.setChlname(guestInfo.getNick());
                        rssCatListItem.setEmpty(true);
                        MediaCenterFactory.openMediaCatItem(this, rssCatListItem, "my_tab");
                    } else {
                        if (guestInfo.getVipType() > 0) {
                            MediaCenterFactory.openMediaLink(this, guestInfo.getCoral_uid(), guestInfo.getUin(), true, "my_tab");
                        } else {
                            MediaCenterFactory.openMediaLink(this, guestInfo.getCoral_uid(), guestInfo.getUin(), false, "my_tab");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录完成.
     *
     * @param loginType
     * @param info
     */
    private void finishLoginWithResult(int loginType, UserInfo info) {
        // The result always carries loginFrom and any return params. WeChat adds a marker string,
        // QQ adds the UserInfo itself, and phone or OEM add neither.
        Intent intent = new Intent();
        switch (loginType) {
            case 3:
                //回传微信登录成功
                intent.putExtra("login_success_back_weixin_key", "weixinsuccess");
                break;
            case 2:
                //回传qq登录成功信息
                intent.putExtra("login_success_back_user_key", info);
                break;
            default:
                break;
        }

        //返回登录标示信息
        intent.putExtra("com.tencent.reading.login_back", loginFrom);

        //返回登录之外的参数
        Serializable returnExtra = getIntent().getSerializableExtra(RETURN_PARAMS_AFTER_LOGIN);
        if (returnExtra != null) {
            intent.putExtra(RETURN_PARAMS_AFTER_LOGIN, returnExtra);
        }

        // The result is set before quitActivity, so the caller receives RESULT_OK with this
        // intent.
        setResult(RESULT_OK, intent);

        if (showTips) {
            TipsToaster.getInstance().showDefault("登录成功");
        }
        // The login source "2" is recorded whatever the login type.
        AccountPrefs.recordLoginSource("2");
        // The privacy outcome is reported only when the agreement text was shown.
        if (privacyText != null) {
            privacyAgreement.report(null);
        }
        // The target page starts from this activity just before it finishes.
        jumpToTargetPage();
        quitActivity();
    }

    /**
     * Reason 2 shows the "user cancelled" warning, and any other reason a plain "login failed,
     * retry" toast. For example, phone ret -1 arrives as reason 1. wechatClicked is not cleared
     * here; only onResume and onCreate clear it.
     */
    protected void onLoginFailed(int type, int reason) {
        if (reason == 2) {
            TipsToaster.getInstance().showWarning("用户取消登录");
        } else {
            TipsToaster.getInstance().showPlain("登录失败\n请重试");
        }
        dismissProgress();
        if (privacyText != null) {
            // A failure is reported with 0 and an empty string, only when the privacy text exists.
            privacyAgreement.report(0, "");
        }
    }

    private void showProgress() {
        // Any exception from showing the dialog is swallowed, so a login still starts when the
        // dialog cannot be shown.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissProgress() {
        // Any exception from dismissing is swallowed too, e.g. when it runs after the window is
        // gone.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    protected void adjustSsoMargins() {
        // The listener removes itself on the first layout pass, using the method name that fits
        // the SDK level, so each call sets margins once.
        ssoWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ssoWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ssoWrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int childCount = ssoWrapper.getChildCount();
                List<View> visibleViews = new ArrayList<View>(childCount);
                for (int i = 0; i < childCount; i++) {
                    View view = ssoWrapper.getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        visibleViews.add(view);
                    }
                }

                int visibleCount = visibleViews.size();
                // No visible entry leaves the layout as it is; a single one loses its margins.
                if (visibleCount == 0) {
                    return;
                } else if (visibleCount == 1) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) visibleViews.get(0).getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    ssoWrapper.requestLayout();
                    return;
                }

                // Integer math: with a 1080 px screen and 3 visible entries 200 px wide, margin =
                // 1080 / 4 - 200 = 70. The first entry keeps its margins and the others get 70 px
                // on the left. Entries wider than the slot give a negative margin.
                int margin = DisplayUtils.screenWidth() / (visibleCount + 1) - visibleViews.get(0).getWidth();
                for (int i = 1; i < visibleCount; i++) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) visibleViews.get(i).getLayoutParams();
                    params.setMargins(margin, 0, 0, 0);
                }
                ssoWrapper.requestLayout();
            }
        });
    }

    /**
     * Toggles focus, touch focus and clicking together; before inflation it does nothing.
     */
    private void setCodeFieldFocusable(boolean isEnable) {
        if (inflatedView != null) {
            codeEdit.setFocusable(isEnable);
            codeEdit.setFocusableInTouchMode(isEnable);
            codeEdit.setClickable(isEnable);
        }
    }

    /**
     * Called on every phone text change and on focus changes of either field.
     */
    private void updateAccountCancelVisibility() {
        if (inflatedView != null) {
            if (phoneEdit.getText().toString().trim().length() > 0 && phoneEdit.isFocused()) {
                accountCancel.setVisibility(View.VISIBLE);
            } else {
                accountCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * resultTips exists only after inflation; this is reached from the phone-login reply, and
     * phone login starts only from the inflated form. An empty message hides the tip and its icon.
     */
    public void showPhoneErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            resultTips.setVisibility(View.GONE);
            resultTipsIcon.setVisibility(View.GONE);
        } else {
            resultTips.setVisibility(View.VISIBLE);
            resultTipsIcon.setVisibility(View.VISIBLE);
            resultTips.setText(msg);
        }
    }
}
