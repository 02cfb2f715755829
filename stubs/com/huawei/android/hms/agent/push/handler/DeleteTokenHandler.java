// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent): hears the result of deleting a push token (0 is success).
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rst);
}
