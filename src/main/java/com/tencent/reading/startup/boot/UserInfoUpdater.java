/*
 * Completes the profile of a logged-in account of one login type and writes the result to both the
 * account store and the saved settings. refreshUserInfo checks the login type and whether the
 * account is available. Only when the stored EnUin is null or empty does it start an async
 * request, with this singleton as the callback. onHttpRecvOK then passes the parsed reply to
 * updateUserInfo. The userInfo field links the two calls: the reply updates the same object that
 * refreshUserInfo read.
 */
package com.tencent.reading.startup.boot;

import android.text.TextUtils;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.user.UserInfoFromServerJsonFormat;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.config.AccountConfig;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * Desc: QQ登录后补全用户信息，并同步到账号和设置中
 */
public class UserInfoUpdater implements HttpCallback {

    //静态内部类实现单例
    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM creates the
         * instance lazily and only once, even across threads.
         */
        private final static UserInfoUpdater instance = new UserInfoUpdater();
    }

    /**
     * Set by refreshUserInfo and read later by updateUserInfo when the response arrives.
     */
    private UserInfo userInfo = null;

    public static UserInfoUpdater getInstance() {
        return InstanceHolder.instance;
    }

    private UserInfoUpdater() {

    }

    public void refreshUserInfo() {
        if (!"QQ".equalsIgnoreCase(AccountConfig.getLoginType())) {
            return;
        }
        userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo.isAvailable()) {//如果在有效登陆状态下尝试获取用户信息
            // A null or empty EnUin means the profile has not been completed yet; once a reply
            // stores one, later calls skip the request.
            if (userInfo.getEnUin() == null || userInfo.getEnUin().equals("")) {
                TaskExecutor.execute(NewsApiRequests.getInstance().createUserInfoRequest(), this);
            }
        }
    }

    private void updateUserInfo(UserInfoFromServerJsonFormat userInfoFromServer) {
        if (!userInfo.isAvailable() || userInfoFromServer == null) {
            return;
        }
        // Name and head URL are overwritten only when the server sends a non-empty value, so blank
        // fields keep the local ones.
        if (!TextUtils.isEmpty(userInfoFromServer.getQqnick())) {
            userInfo.setName(userInfoFromServer.getQqnick());
        }
        if (!TextUtils.isEmpty(userInfoFromServer.getQQHead())) {
            userInfo.setHeadurl(userInfoFromServer.getQQHead());
        }

        // Each flag is true only for the exact string "1"; null, "0" or any other value clears it,
        // unlike the name and head fields.
        userInfo.setOpenMBlog("1".equals(userInfoFromServer.getMBStat()));
        userInfo.setOpenQZone("1".equals(userInfoFromServer.getQZoneStat()));
        userInfo.setOpenWeiXin("1".equals(userInfoFromServer.getWeiXinStat()));
        userInfo.setMediaID(userInfoFromServer.getMediaID());
        userInfo.setEnUin(userInfoFromServer.getEnUin());

        //更新用户信息
        AccountManager.getInstance().saveUserInfo(userInfo);

        //更新setting信息
        SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        // The settings copy gets the same user object and is both set in memory and persisted, so
        // the two stores agree.
        settingInfo.setUserInfo(userInfo);
        SettingManager.getInstance().setData(settingInfo);
        SettingPrefs.saveSettings(settingInfo);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Only replies with this tag are applied. Cancel and error do nothing, so EnUin stays
        // empty and the next refreshUserInfo sends the request again.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.GET_USER_INFO_AFTER_WTLOGIN)) {
            UserInfoFromServerJsonFormat userInfo = (UserInfoFromServerJsonFormat) result;
            if (userInfo != null) {
                updateUserInfo(userInfo);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String errMsg) {

    }

}
