package com.tencent.thinker.bizmodule.diagnose.woodpecker;

import com.tencent.renews.network.http.request.HttpPostRequest;

public class WoodPeckerKeyRequest extends HttpPostRequest {
    public WoodPeckerKeyRequest(){
        super();
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl("http://app.diag.example/getkey/app");
    }
}
