/*
 * Exposes the host's account state to plugins: login status, which login method is active, and
 * individual account fields fetched by integer key. Fields come from AccountManager's main user,
 * from per-type user records, or from static AccountIds values. A failure while reading a field
 * yields an empty string instead of an exception. register publishes one instance to
 * ServiceManager under "userinfo_service" with fit code "0.1".
 */
package com.tencent.reading.replugin.services;

import com.tencent.news.dlplugin.ServiceManager;
import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;
import com.tencent.news.dlplugin.plugin_interface.account.IUserInfoService;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.thinker.framework.base.account.AccountIds;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.reading.login.model.HuaWeiUserInfo;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.HashMap;

public class UserInfoService implements IUserInfoService {

    @Override
    public boolean isUseWtloginNow() {
        // Always false; nothing in this class changes it.
        return false;
    }

    @Override
    public String getMainUserInfo() {
        // Returns an empty string rather than null when there is no main user; otherwise returns
        // the user object's toString form.
        return AccountManager.getInstance().getMainUser() != null ? AccountManager.getInstance().getMainUser().toString() : "";
    }

    @Override
    public boolean isMainAvailable() {
        return AccountManager.isLoggedIn();
    }

    @Override
    public String invoke(String serviceName, HashMap<String, String> requestParams, IRuntimeService.IRuntimeResponse response) {
        return null;
    }

    @Override
    public boolean stringOnly() {
        return false;
    }

    @Override
    public String getUserInfo(int type) {
        return queryUserInfo(type);
    }

    @Override
    public int getMainAccountType() {
        // Checks run in a fixed order and the first match wins, so if the first two states were
        // both true the result is 1.
        if(LoginManager.getInstance().isWechatLoggedIn()){
            return 1;
        }else if(LoginManager.getInstance().isQqLoggedIn()){
            return 0;
        }else if(LoginManager.getInstance().isPhoneLoggedIn()){
            return 2;
        }else if(LoginManager.getInstance().isOemLoggedIn()){
            return 3;
        }
        // -1 means none of the four login states is active.
        return -1;
    }

    private String queryUserInfo(int key) {
        // Starts as an empty string, so an unlisted key such as 99, or a branch whose lookup
        // throws, returns "". A getter that returns null still passes null through.
        String value = "";
        switch (key) {
            case 0: {
                try {
                    // Keys 0 to 3 read the main user's uin, name, head URL and sex. With no main
                    // user the chained call throws, the catch prints the trace, and value stays
                    // "".
                    value = AccountManager.getInstance().getMainUser().getUin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case
                1: {
                try {
                    value = AccountManager.getInstance().getMainUser().getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case
                2: {
                try {
                    value = AccountManager.getInstance().getMainUser().getHeadurl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {
                try {
                    value = AccountManager.getInstance().getMainUser().getSex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 10: {
                try {
                    // Keys 10 and 21 read static AccountIds fields rather than a user record.
                    value = AccountIds.wxAccountId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case
                11: {
                try {
                    // Keys 11 to 13 read the uin, access token and refresh token from the account
                    // type 3 record.
                    value = AccountManager.getInstance().getUserInfo(3).getUin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 12: {
                try {
                    value = AccountManager.getInstance().getUserInfo(3).getAccessToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 13: {
                try {
                    value = AccountManager.getInstance().getUserInfo(3).getRefreshToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 20: {
                try {
                    // Account type 2 backs keys 20, 22, 23 and 30 to 33: 20, 32 and 33 all return
                    // its uin, 22 its access token, 30 its skey and 31 its lskey.
                    value = AccountManager.getInstance().getUserInfo(2).getUin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 21: {
                try {
                    value = AccountIds.subUin;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 22: {
                try {

                    value = AccountManager.getInstance().getUserInfo(2).getAccessToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 23: {
                try {
                    UserInfo userInfo = AccountManager.getInstance().getUserInfo(2);
                    // The pay token exists only on the subclass checked here; any other record
                    // type leaves value as "".
                    if (userInfo instanceof QQUserInfoV2) {
                        QQUserInfoV2 qqu = (QQUserInfoV2) userInfo;
                        value = qqu.getPayToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 30:
                try {
                    value = AccountManager.getInstance().getUserInfo(2).getSkey();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                try {
                    value = AccountManager.getInstance().getUserInfo(2).getLskey();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                try {
                    value = AccountManager.getInstance().getUserInfo(2).getUin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    value = AccountManager.getInstance().getUserInfo(2).getUin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 50:
                try {
                    // Key 50 returns a fixed literal rather than account data.
                    value = "YOUR_APP_ID";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 51:
                try {
                    UserInfo userInfo = AccountManager.getInstance().getUserInfo(5);
                    // Keys 51 and 52 read the account type 5 record and return its open id or
                    // access token only when it is the subclass checked here; otherwise "" is
                    // returned.
                    if (userInfo instanceof HuaWeiUserInfo) {
                        HuaWeiUserInfo hw = (HuaWeiUserInfo) userInfo;
                        value = hw.getOpenId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 52:
                try {
                    UserInfo userInfo = AccountManager.getInstance().getUserInfo(5);
                    if (userInfo instanceof HuaWeiUserInfo) {
                        HuaWeiUserInfo hw = (HuaWeiUserInfo) userInfo;
                        value = hw.getAccessToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 40:
                try {
                    // Keys 40 and 41 read the uin and access token from the account type 6 record.
                    value = AccountManager.getInstance().getUserInfo(6).getUin();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 41:
                try {
                    value = AccountManager.getInstance().getUserInfo(6).getAccessToken();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }


        return value;
    }

    /**
     * Register on plugin manager
     */
    public static void register() {
        ServiceManager.ServiceProvider provider = new ServiceManager.ServiceProvider();
        // Fit code and service name form the lookup pair a plugin passes to ServiceManager.query.
        provider.addFitCode("0.1");
        provider.setService(new UserInfoService());
        provider.register("userinfo_service"); // service name
    }

}
