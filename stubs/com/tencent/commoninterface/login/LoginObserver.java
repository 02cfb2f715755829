// Stand-in for the NOW live SDK's login interface (com.tencent.commoninterface.login): what the SDK asks of the app about login.
package com.tencent.commoninterface.login;

public interface LoginObserver {
    void onNoLogin();

    void onLoginDataInvalid(int cgiReturnCode);

    void onGetNowTicket(int resultCode, int errorCode, NowLoginInfo loginInfo);
}
