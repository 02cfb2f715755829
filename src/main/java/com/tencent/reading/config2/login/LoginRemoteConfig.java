package com.tencent.reading.config2.login;

import com.tencent.reading.config2.Config;
import com.tencent.reading.model.pojo.PopLoginFreqOrig;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The remote config section for login and login prompts. Values the server leaves out keep their
 * Java defaults.
 */
public class LoginRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public int openSso;
    public int loginCellRest;
    public int loginPinkRest;
    public String loginPinkFreq;
    public String popLoginFreq;
    public ArrayList<PopLoginFreqOrig> mPopFreqList;
    public boolean enableWeiboMainAccount;
    public int openPhoneLogin;
    public int loginInvalid;

    public int getOpenSso() {
        return openSso;
    }

    public int getLoginCellRest() {
        return loginCellRest;
    }

    public int getLoginPinkRest() {
        return loginPinkRest;
    }

    public String getLoginPinkFreq() {
        return loginPinkFreq;
    }

    public String getPopLoginFreq() {
        return popLoginFreq;
    }

    public ArrayList<PopLoginFreqOrig> getmPopFreqList() {
        return mPopFreqList;
    }

    public boolean isEnableWeiboMainAccount() {
        return enableWeiboMainAccount;
    }

    public int getOpenPhoneLogin() {
        return openPhoneLogin;
    }

    public int getLoginInvalid() {
        return loginInvalid;
    }
}
