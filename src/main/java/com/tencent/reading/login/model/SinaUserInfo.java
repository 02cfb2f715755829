/*
 * Holds a Sina Weibo login in the inherited accessToken, refreshToken, expiresTime and uin fields
 * and turns it into cookies for requests and web views. updateSinaWeiboToken copies an SDK token
 * into those fields; isAvailable and isCanPay judge the login by token presence and expiry, and
 * the cookie builders read uin and token through the inherited getters.
 */
package com.tencent.reading.login.model;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.reading.shareprefrence.ShareConfig;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class SinaUserInfo extends UserInfo {

  private static final long serialVersionUID = -7366285573071826650L;

  public SinaUserInfo() {
    // Login type 3 ends the real cookie string and URL fragment below.
    this.loginType = 3;
  }


  @Override
  public boolean isCanPay(boolean b) {
    // The flag is ignored; paying is allowed exactly when the login is available.
    return isAvailable();
  }

  @Override
  public boolean isAvailable() {
    // The current time is taken in whole seconds; with a token set, now at 1000 and expiresTime
    // 1000, the login already counts as unavailable.
    return (!TextUtils.isEmpty(accessToken)) && ((System.currentTimeMillis() / 1000L) < expiresTime);
  }


  public void updateSinaWeiboToken(Oauth2AccessToken token) {

    // A null token leaves all stored fields unchanged.
    if (token != null) {
      accessToken = token.getToken();
      refreshToken = token.getRefreshToken();
      expiresTime = token.getExpiresTime();
      uin = token.getUid();
    }
  }

  @Override
  public String createCookieStr() {
    // For uin U and token T this yields " sina_userid=U; sina_accesstocken=T; logintype=3;",
    // keeping the inner string's leading space.
    return createCookieStrInner() + String.format("logintype=%d;", loginType);
  }

  @Override
  public String createUrlCookieStr() {
    // For uin U and token T this yields &sina_userid=U&sina_accesstocken=T&logintype=3.
    return createUrlCookieStrInner() + "&logintype=" + loginType;
  }

  @Override
  protected String createFakeCookieStr() {
    // No fake header cookie is produced; only the web-view variant writes fixed values.
    return "";
  }

  @Override
  protected void createFakeCookieStrForWebView() {
    CookieSyncManager.createInstance(Application.getInstance());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setCookie(".app.example", "sina_userid=1231464;");
    cookieManager.setCookie(".app.example", "sina_accesstoken=dfasdfasdf;");
    cookieManager.setCookie(".app.example", "logintype=3;");
    CookieSyncManager.getInstance().sync();
  }

  @Override
  public String createCookieStrInner() {
    return " sina_userid=" + getUin() + "; sina_accesstocken=" + getAccessToken() + "; ";
  }

  @Override
  protected String createCookieStrInnerNoLoginType() {
    return null;
  }

  @Override
  public String createUrlCookieStrInner() {
    return "&sina_userid=" + getUin() + "&sina_accesstocken=" + getAccessToken();
  }

  @Override
  protected String createUrlCookieStrInnerNoLoginType() {
    return null;
  }

  @Override
  public void createCookieStrForWebView() {
    // Fake cookies are used whenever the environment is fake and fake cookies are enabled.
    if (DisplayUtils.isFakeEnvironment() && ShareConfig.isFakeCookieEnabled()) {
      createFakeCookieStrForWebView();
    } else {
      // createInstance must precede getInstance, which throws otherwise.
      CookieSyncManager.createInstance(Application.getInstance());
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setCookie(".app.example", "sina_userid=" + getUin() + ";");
      cookieManager.setCookie(".app.example", "sina_accesstocken=" + getAccessToken() + ";");
      cookieManager.setCookie(".app.example", "logintype=3;");
      CookieSyncManager.getInstance().sync();
    }
  }

  @Override
  public String getEncodeUinOrOpenid() {
    return getUin();
  }

  @Override
  public boolean isAvailable(int currentLoginType) {
    return false;
  }
}
