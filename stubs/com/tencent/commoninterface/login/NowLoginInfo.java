// Stand-in for the NOW live SDK's login interface (com.tencent.commoninterface.login): the ticket a NOW login returns.
package com.tencent.commoninterface.login;

public class NowLoginInfo {
}
