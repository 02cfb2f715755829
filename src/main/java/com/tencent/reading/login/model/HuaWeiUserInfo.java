/*
 * Represents a Huawei-account login and turns its credentials into the cookies the app sends with
 * requests and web pages. Profile getters, the availability check and the cookie builders all read
 * the shared mHuaWei object through HuaWeiLoginUtil. Cookies come in three forms built from the
 * same token, open id and client id: a header string, a URL fragment with & separators, and
 * cookies written into the WebView CookieManager. Fixed literal values replace the real ones in a
 * fake environment where fake login is off and fake cookies are on.
 */
package com.tencent.reading.login.model;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.login.util.HuaWeiLoginUtil;
import com.tencent.reading.shareprefrence.ShareConfig;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class HuaWeiUserInfo extends UserInfo {

  public HuaWeiUserInfo() {
    // Login type 5 is appended as logintype to the real cookie string and URL fragment below.
    loginType = 5;
  }

  @Override
  public String getHeadurl() {
    return HuaWeiLoginUtil.getHeadUrl(mHuaWei);
  }

  @Override
  public String getName() {
    return HuaWeiLoginUtil.getName(mHuaWei);
  }

  @Override
  public String getSex() {
    // The numeric sex value is returned as its decimal string.
    return String.valueOf(HuaWeiLoginUtil.getSexValue(mHuaWei));
  }

  @Override
  public String getUin() {
    return HuaWeiLoginUtil.getUin(mHuaWei);
  }

  /** The Huawei open id; it is the uin this account is known by. */
  public String getOpenId() {
    return HuaWeiLoginUtil.getUin(mHuaWei);
  }

  @Override
  public String getEncodeUinOrOpenid() {
    // Returns the uin of the guest info, not the Huawei open id, and an empty string when there is
    // no guest info.
    return getGuestInfo() != null ? getGuestInfo().getUin() : "";
  }

  @Override
  public boolean isAvailable() {
    String uin = HuaWeiLoginUtil.getUin(mHuaWei);
    String token = HuaWeiLoginUtil.getAccessToken(mHuaWei);
    return !TextUtils.isEmpty(uin) && !TextUtils.isEmpty(token);
  }

  @Override
  public String createCookieStr() {
    // The fake branch needs all three: a fake environment, fake login off, and fake cookies on.
    if (DisplayUtils.isFakeEnvironment() && !LoginActivity.isFakeLoginEnabled && ShareConfig.isFakeCookieEnabled()) {
      // 模拟登录方式
      return createFakeCookieStr();
    } else {
      String inner = createCookieStrInner();
      // createCookieStrInner returns null when mHuaWei is null, so the result is then just
      // logintype=5;.
      return (inner == null ? "" : inner) + String.format("logintype=%d;", loginType);
    }
  }

  @Override
  public String createUrlCookieStr() {
    // Without mHuaWei the inner fragment is empty, giving just &logintype=5.
    return createUrlCookieStrInner() + String.format("&logintype=%d", loginType);
  }

  @Override
  public void createCookieStrForWebView() {
    if (DisplayUtils.isFakeEnvironment() && !LoginActivity.isFakeLoginEnabled && ShareConfig.isFakeCookieEnabled()) {
      // 模拟登录方式
      createFakeCookieStrForWebView();
    } else {
      // CookieSyncManager.createInstance must run before getInstance, which throws otherwise.
      CookieSyncManager.createInstance(Application.getInstance());
      CookieManager cookieManager = CookieManager.getInstance();

      // Without account data nothing is written, so cookies already stored stay as they are.
      if (mHuaWei != null) {
        cookieManager.setCookie(".app.example", "hw_client_id=YOUR_HW_CLIENT_ID; ");
        cookieManager.setCookie(".app.example", "hw_open_id=" + HuaWeiLoginUtil.getUin(mHuaWei) + "; ");
        cookieManager.setCookie(".app.example", "hw_access_token=" + HuaWeiLoginUtil.getAccessToken(mHuaWei) + "; ");
        cookieManager.setCookie(".app.example", "logintype=5;");
        CookieSyncManager.getInstance().sync();
      }
    }
  }

  @Override
  protected String createFakeCookieStr() {
    return "logintype=5; hw_access_token=eeqweqw; hw_open_id=432423; hw_client_id=423423";
  }

  @Override
  protected void createFakeCookieStrForWebView() {
    CookieSyncManager.createInstance(Application.getInstance());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setCookie(".app.example", "hw_client_id=321312; ");
    cookieManager.setCookie(".app.example", "hw_open_id=sdfdf; ");
    cookieManager.setCookie(".app.example", "hw_access_token=dfsdfs; ");
    cookieManager.setCookie(".app.example", "logintype=5;");
    CookieSyncManager.getInstance().sync();
  }

  @Override
  protected String createCookieStrInner() {
    if (mHuaWei == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    // Each pair ends with "; " so createCookieStr can append logintype directly.
    builder.append("hw_access_token=").append(HuaWeiLoginUtil.getAccessToken(mHuaWei)).append("; ")
            .append("hw_open_id=").append(HuaWeiLoginUtil.getUin(mHuaWei)).append("; ")
            .append("hw_client_id=").append("YOUR_HW_CLIENT_ID").append("; ");
    return builder.toString();
  }

  @Override
  protected String createCookieStrInnerNoLoginType() {
    return null;
  }

  @Override
  protected String createUrlCookieStrInner() {
    if (mHuaWei == null) {
      // Empty rather than null, because createUrlCookieStr concatenates without a null check.
      return "";
    }
    StringBuilder builder = new StringBuilder();
    // Every pair is preceded by &, so token T and uin U give
    // &hw_access_token=T&hw_open_id=U&hw_client_id= followed by the client id.
    builder.append("&").append("hw_access_token=").append(HuaWeiLoginUtil.getAccessToken(mHuaWei)).append("&")
            .append("hw_open_id=").append(HuaWeiLoginUtil.getUin(mHuaWei)).append("&")
            .append("hw_client_id=").append("YOUR_HW_CLIENT_ID");
    return builder.toString();
  }

  @Override
  protected String createUrlCookieStrInnerNoLoginType() {
    return null;
  }
}
