/*
 * Hosts an in-app feedback web page in a WebView, building its URL from encrypted account fields
 * and device details. It also attaches WebView clients that track load errors, intercept some URLs
 * and route file-picker requests back through activity results. onCreate runs init, which finds
 * views, configures the WebView and attaches the clients before the first load, then checks login
 * and quits when no user is available. SupportWebViewClient reads and writes the activity's
 * loadError, clearHistoryPending and loginChecked fields and switches the loading and error views
 * when a page finishes. The chrome client parks the page's file callback in filePathCallback or
 * filePathCallbacks, and onActivityResult later delivers the picked URI to whichever is set and
 * clears it.
 */
package com.tencent.reading.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.event.RefreshRedDotEvent;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.CipherUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.RomInfoUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.reading.webview.jsbridge.BaseWebViewClient;
import com.tencent.reading.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * The back key and the title bar's left button both step back through WebView history and close
 * the activity only once no history remains.
 */
public class SupportActivity extends NavActivity implements View.OnClickListener {

    private Context context;
    private WebView webView;
    private RelativeLayout rootLayout;
    private TitleBar titleBar;
    /**
     * When true, the next onPageFinished clears WebView history and resets this to false, so only
     * one page load is affected.
     */
    private boolean clearHistoryPending = false;
    /**
     * Reset to false by loadWebPage and set by onReceivedError; onPageFinished reads it to choose
     * between showing the error view and showing the WebView.
     */
    private boolean loadError;

    private View loadErrorView;
    private LottieAnimationView errorAnimView;

    private ImageView loadingLogo;
    private ProgressBar loadingProgressBar;

    /**
     * Becomes true on the first finished page seen while the account has an available user, and
     * never goes back to false.
     */
    private boolean loginChecked = false;

    /**
     * Request code shared by every file-chooser launch; onActivityResult ignores results with any
     * other code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1024;
    /**
     * Callback from the openFileChooser overloads, which take a single URI.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Callback from onShowFileChooser, which takes an array of URIs; onActivityResult checks this
     * one first.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Holds the activity weakly so the WebView's client does not keep a finished activity alive;
     * each handler returns early if the reference is null or already cleared.
     */
    private static final class MyWebChromeClient extends JavascriptBridgeChromeClient {

        private WeakReference<SupportActivity> activityRef;

        /**
         * A null reference leaves activityRef null, which every override treats the same as the
         * activity being gone.
         */
        public MyWebChromeClient(SupportActivity reference, SupportActivityInterface sci) {
            super(sci);
            if (reference != null) {
                activityRef = new WeakReference<>(reference);
            }
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (activityRef == null) {
                return;
            }
            SupportActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.logStep("openFileChooser1");
            // Stored so onActivityResult can hand the picked URI back; it replaces any earlier
            // pending single-URI callback.
            activity.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Limits the picker to images, as the three-argument overload and onShowFileChooser
            // also do.
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (activityRef == null) {
                return;
            }
            SupportActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.logStep("openFileChooser2");
            activity.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Unlike the other overloads, this one lets the picker offer any file type.
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String a, String b) {
            if (activityRef == null) {
                return;
            }
            SupportActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.logStep("openFileChooser3");
            activity.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        @JavascriptInterface
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (activityRef == null) {
                return false;
            }
            SupportActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            activity.logStep("openFileChooser4");
            // Stored in the array-typed field, which onActivityResult gives priority over
            // filePathCallback.
            activity.filePathCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            return true;
        }
    }

    /**
     * Script bridge shared by both clients; its gesture overrides act only when the host context
     * is a SlidingBaseActivity.
     */
    private static final class SupportActivityInterface extends ScriptInterface {

        public SupportActivityInterface(Activity context, WebView web) {
            super(context, null, web);
        }

        @Override
        @JavascriptInterface
        public void setGestureQuit(boolean q){
            // Lets page script restrict the back-swipe gesture to the left edge, or lift that
            // restriction.
            if(mContext != null && mContext instanceof SlidingBaseActivity){
                ((SlidingBaseActivity)mContext).setOnlyLeftEdge(q);
            }
        }

        @Override
        @JavascriptInterface
        public boolean getGestureQuit(){
            if(mContext != null && mContext instanceof SlidingBaseActivity){
                // Reports isSlideDisable from the sliding activity, and false when the context
                // cannot slide.
                return ((SlidingBaseActivity)mContext).isSlideDisable();
            }
            return false;
        }
    }

    /**
     * Holds the activity weakly, like the chrome client; once it is gone the callbacks exit early,
     * and shouldOverrideUrlLoading then blocks every navigation by returning true.
     */
    private static final class SupportWebViewClient extends BaseWebViewClient {

        private WeakReference<SupportActivity> activityRef;

        public SupportWebViewClient(SupportActivity reference, SupportActivityInterface scriptInterface) {
            super(scriptInterface);
            if(reference != null) {
                this.activityRef = new WeakReference<>(reference);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activityRef == null) {
                return;
            }

            SupportActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }

            // The back label appears only when WebView history lets the left button step back
            // rather than quit.
            if(view.canGoBack()) {
                activity.titleBar.setLeftBtnText(R.string.back);
            } else {
                activity.titleBar.setLeftBtnText("");
            }

            // Clearing after the page finishes makes the just-loaded page the first history entry.
            if (activity.clearHistoryPending){
                activity.webView.clearHistory();
                activity.clearHistoryPending = false;
            }
            activity.setLoadingVisible(false);
            // The flag comes from onReceivedError during this load; the WebView is blanked,
            // stripped of history and hidden so only the retry view shows, and tapping that view
            // reloads through onClick.
            if(activity.loadError) {
                activity.loadErrorView.setVisibility(View.VISIBLE);
                if (activity.errorAnimView != null){
                    activity.errorAnimView.playAnimation();
                }
                activity.webView.clearView();
                activity.webView.clearHistory();//清除历史记录
                activity.webView.setVisibility(View.GONE);
            } else {
                activity.webView.setVisibility(View.VISIBLE);
            }
            // Once this flag is set, later pages skip the account lookup.
            if(!activity.loginChecked){//首次渲染成功
                if(AccountCenter.AccountManager.getAccountCenter().getUserInfo().isAvailable()) {
                    activity.loginChecked = true;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activityRef == null) {
                return;
            }

            SupportActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            // Only marks the failure here; the views are switched later, in onPageFinished.
            activity.loadError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(activityRef == null) {
                return true;
            }
            SupportActivity activity = activityRef.get();
            if(activity == null) {
                return true;
            }

            // Case-insensitive match anywhere in the URL, so any redirect carrying this marker,
            // even in its query, is swallowed and the WebView stays on the current page.
            if (url.toLowerCase().contains("authCallback=".toLowerCase())) {
                // 拦截授权回调地址
                return true;
            } else if (url.startsWith("weixin://")) {//跳转至微信
                if (DisplayUtils.isAppInstalled("com.tencent.mm")) {//微信已安装，则进入下一页面；否则显示当前页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
            }
            return false;
        }

        /**
         * Every certificate error cancels the request, with no prompt or option to proceed.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时拒绝继续加载
            sslErrorHandler.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);
        // init configures the WebView and may already start loading before checkCanLoad runs, so a
        // load can begin just before a logged-out user's activity quits.
        init();

        checkCanLoad();
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
        // Back-swipe starts restricted to the left edge until the page changes it through
        // setGestureQuit.
        setOnlyLeftEdge(true);
    }

    private void init() {
        // Saved first because applyTheme and showNoNetworkToast read resources through this field.
        context = this;
        findViews();
        setupWebView();//初始化webView
        // Clients are attached before loadWebPage so the callbacks of the very first load reach
        // them.
        setupWebClients();
        // With no network nothing is loaded; the error view shows straight away and a tap on it
        // retries through onClick.
        if (isNoNetwork()) {//无网络
            showNoNetworkToast();
            loadErrorView.setVisibility(View.VISIBLE);
            if (null != errorAnimView){
                errorAnimView.playAnimation();
            }
        } else {
            loadWebPage();
        }
    }

    private void findViews() {
        webView = (WebView) findViewById(R.id.webView);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        // 加载动画初始化
        loadingLogo = findViewById(R.id.loadingNewsLogo);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        // 加载失败控件初始化
        loadErrorView = findViewById(R.id.tvLoadError);
        // The animation view is looked up inside the error view; the code that uses it tolerates a
        // null result.
        errorAnimView = loadErrorView.findViewById(R.id.error_layout_img);
        rootLayout = findViewById(R.id.supportLayoutRoot);
    }

    private void setupWebView() {
        // Title bar listeners and the retry click are set up even when the WebView is missing.
        setupTitleBar();
        loadErrorView.setOnClickListener(this);
        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Appends a constant token to the default user agent, keeping the platform string in
            // front.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + AppConstants.lastKey);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // Lets an HTTPS page load some HTTP subresources; the setting exists only from API
                // 21 on.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Covers API 11 through 16 inclusive; on those levels the three named built-in bridges are
        // removed from the WebView.
        if(Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeJsInterfaces();
        }
    }

    private void setupTitleBar() {
        //映射标题栏
        titleBar.setTitleText("");
        titleBar.applySchemeFrom(mSchemeFrom, null, null);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackOrQuit();
            }
        });
        titleBar.setRightBtnText("关闭");
        // This close path also posts the red-dot refresh event, as goBackOrQuit does, while the
        // second left button quits without posting it.
        titleBar.setOnSecondRightBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(new RefreshRedDotEvent(SupportActivity.class, 1));//关闭闪烁小红点
                quitActivity();
            }
        });
        titleBar.setOnSecondLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
    }

    private void removeJsInterfaces() {
        if(webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Steps back through WebView history first; only when there is no history, or no WebView, does
     * it post the red-dot event and quit.
     */
    private void goBackOrQuit() {
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            EventBus.getInstance().post(new RefreshRedDotEvent(SupportActivity.class, 1));//关闭闪烁小红点
            quitActivity();
        }
    }

    private void setLoadingVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        // Returns before touching either view if one is missing, so the logo and the progress bar
        // always switch together.
        if (loadingLogo == null || loadingProgressBar == null){
            return;
        }
        loadingLogo.setVisibility(visible);
        loadingProgressBar.setVisibility(visible);
    }

    private void setupWebClients() {
        if(webView == null) {
            return;
        }
        // One script interface instance is shared by both clients, so page script sees the same
        // bridge through either path.
        SupportActivityInterface sc = new SupportActivityInterface(this, webView);
        webView.setWebViewClient(new SupportWebViewClient(this, sc));
        webView.setWebChromeClient(new MyWebChromeClient(this, sc));
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {
        if (null != webView) {
            // Kept invisible rather than gone while loading; onPageFinished then shows it or hides
            // it according to loadError.
            webView.setVisibility(View.INVISIBLE);
            setLoadingVisible(true);
            // Cleared before each load so an earlier failure does not make a later successful load
            // show the error view.
            loadError = false;
            webView.loadUrl(buildSupportUrl());
        }
    }

    private String buildUserParams() {
        UserInfo userInfo = AccountCenter.AccountManager.getAccountCenter().getUserInfo();
        // With no user, or one that is not available, the parameter is data= with an empty value;
        // otherwise the encrypted string follows.
        if(userInfo == null || !userInfo.isAvailable()) {
            return "data=";
        }
        return "data=" + encryptUserInfo(userInfo.getUin(), userInfo.getName(), userInfo.getHeadurl());
    }

    private String encryptUserInfo(String uid, String nickName, String headUrl) {
        String key = "YOUR_KEY";
        String desKey = "DES/ECB/PKCS5Padding";
        // The same key string both salts this token and encrypts the query below.
        String secret = StringUtils.digest(uid + key);
        try {
            // Only a non-empty head URL is encoded; if encoding throws, the exception is swallowed
            // and the raw URL is used.
            if (headUrl != null &&
                    headUrl.length() > 0) {
                headUrl = StringUtils.encodeUrl(headUrl);
            }
        } catch (Exception e) {
        }
        // The fields are joined as a plain query string before encryption; desKey names the cipher
        // transformation rather than holding key material.
        byte[] bytequerystr = CipherUtils.encrypt(key, "openid=" + uid + "&nickname=" + nickName + "&headimgurl=" + headUrl + "&token=" + secret, desKey);
        // A failed encryption yields an empty string, which gives data= with no value.
        if (bytequerystr == null) {
            return "";
        }
        // The ciphertext bytes are turned into text by StringUtils.bytesToString so they can sit
        // in the URL.
        return StringUtils.bytesToString(bytequerystr);
    }

    private String buildSupportUrl() {
        // The capacity is only a starting size; the builder grows past it as needed.
        StringBuilder urlBuilder = new StringBuilder(200);
        // Any exception stops appending, and the partial URL built so far is returned; for
        // example, a failure in getRomInfo leaves the URL ending at the product field.
        try {
            urlBuilder.append("https://support.qq" + ".com/embed/app/");
            urlBuilder.append("YOUR_APP_ID");//意见反馈ID
            urlBuilder.append("?" + buildUserParams());
            // clientInfo opens a list of key=value pairs that the next lines join with commas
            // rather than ampersands, so all of them travel in one query parameter, and only its
            // first value is URL-encoded.
            urlBuilder.append("&clientInfo=").append(URLEncoder.encode("快报客户端Android", "UTF-8"));//客户端标识

            urlBuilder.append(",flavor=").append(DeviceIdentity.getPlusTag());//加入渠道信息
            // The one-argument encode uses the platform default charset.
            urlBuilder.append(",product=").append(URLEncoder.encode(DisplayUtils.getProductName()));//加入产品名称
            // rom needs at least two entries, or an index exception ends the URL at this point.
            String[] rom = RomInfoUtils.getInstance().getRomInfo();
            urlBuilder.append(",romName=").append(rom[0]);//加入rom
            urlBuilder.append(",romVersion=").append(rom[1]);//rom版本
            urlBuilder.append(",android_id=").append(DeviceIdentity.getUniqueId());//加入android_id
            urlBuilder.append(",omgid=").append(OmgIdManager.getInstance().getOmgId());

            // From here on, each field is again a separate &-joined query parameter.
            urlBuilder.append("&osVersion=").append(DisplayUtils.getOsVersion());//操作系统
            urlBuilder.append("&clientVersion=").append(DeviceIdentity.getVersionName());//客户端版本
            urlBuilder.append("&os=").append("android" + " OS");
            // Sends 1 when connected and 2 otherwise.
            urlBuilder.append("&netType=").append(NetworkState.isConnected() ? "1" : "2");
            urlBuilder.append("&imei=").append(DeviceIdentity.getImeiOrSimulated());

            if (DisplayUtils.isAppInstalled("com.tencent.mm")) {
                urlBuilder.append("&d-wx-push=1");//如果微信已安装，则拼接微信后端消息推送
            }
        } catch (Exception exp) {
        }
        return urlBuilder.toString();
    }

    @Override
    public void applyTheme() {
        if (rootLayout != null) {
            // Reads resources through context, so init must have run first; a missing root layout
            // skips the theme change.
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.view_bg_color));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Only the error view registers this listener, in setupWebView.
        if (view.getId() == R.id.tvLoadError) {// 加载失败重新加载

            // The error view is hidden and its animation stopped before retrying; a new failure
            // shows it again from onPageFinished.
            loadErrorView.setVisibility(View.GONE);
            if (null != errorAnimView){
                errorAnimView.cancelAnimation();
            }
            loadWebPage();
        }
    }

    private void logStep(String id) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        logStep("onDestroy");
        if(webView != null) {
            try {
                // The WebView is detached, from rootLayout when present or otherwise from whatever
                // parent holds it, before it is destroyed.
                if(rootLayout != null) {
                    rootLayout.removeView(webView);
                } else {
                    if(webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                }
                webView.removeAllViews();
                webView.destroy();
                // Nulled so the null checks in the other methods treat the WebView as gone; any
                // exception during teardown is ignored.
                webView = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to goBackOrQuit, so it walks WebView history first; the
        // menu key is consumed with no action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBackOrQuit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 判断用户是否已登录且网络可用；未登录时提示并退出页面。
     */
    private boolean checkCanLoad() {
        UserInfo userInfo = AccountCenter.AccountManager.getAccountCenter().getUserInfo();
        // Returns true only with an available user and a network; a logged-in user with no network
        // gets the warning toast but the activity stays open.
        if (userInfo.isAvailable()) {
            if (!isNoNetwork()) {
                return true;
            }
            showNoNetworkToast();
        } else {//未登录
            TipsToaster.getInstance().showPlainDefault(this.getString(R.string.setting_sugg_not_login));
            quitActivity();
        }
        return false;
    }

    private boolean isNoNetwork() {
        return !NetStatusReceiver.isNetworkAvailable();
    }

    private void showNoNetworkToast() {
        TipsToaster.getInstance().showWarning(context.getResources().getString(R.string.string_http_data_nonet));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == FILECHOOSER_RESULTCODE) {
            // A result arriving with no pending callback is dropped.
            if(filePathCallback == null && filePathCallbacks == null) {
                return;
            }

            Uri result = null;
            // A cancelled pick or a missing intent leaves result null, and the callback is still
            // completed with that null.
            if(intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // The array callback wins when both are set; the single-URI callback then stays
            // pending and is not called.
            if(filePathCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if(filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode != FILECHOOSER_RESULTCODE || this.filePathCallbacks == null) {
            return;
        }

        Uri[] results = null;
        if(resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multiple selections arrive as clip data, one URI per item.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A data string replaces any clip list; for example, three clip items plus a data
            // string yield a one-element array.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Called even with null results so the WebView learns the chooser closed; clearing the
        // field afterwards lets a later chooser store a new callback.
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }
}
