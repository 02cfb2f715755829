// Stand-in for the NOW live SDK's login interface (com.tencent.commoninterface.login): the kinds of account a NOW login uses.
package com.tencent.commoninterface.login;

public enum LoginType {
    QQConnect,
    WXBind
}
