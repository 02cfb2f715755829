// Stand-in for the NOW live SDK's login interface (com.tencent.commoninterface.login): the account a NOW login is made with.
package com.tencent.commoninterface.login;

public class LoginData {
    private LoginType loginType;
    private LoginType originalLoginType;
    private String userId;
    private byte[] key;
    private String authAppId;

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getOriginalLoginType() {
        return originalLoginType;
    }

    public void setOriginalLoginType(LoginType originalLoginType) {
        this.originalLoginType = originalLoginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String getAuthAppId() {
        return authAppId;
    }

    public void setAuthAppId(String authAppId) {
        this.authAppId = authAppId;
    }
}
