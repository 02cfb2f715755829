// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent): hears the result of asking for a push token (0 is success).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
