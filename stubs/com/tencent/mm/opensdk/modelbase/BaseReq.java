// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
