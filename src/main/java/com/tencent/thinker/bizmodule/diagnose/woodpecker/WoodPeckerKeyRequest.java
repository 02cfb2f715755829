package com.tencent.thinker.bizmodule.diagnose.woodpecker;

import com.tencent.renews.network.http.request.HttpPostRequest;

public class WoodPeckerKeyRequest extends HttpPostRequest {
    public WoodPeckerKeyRequest(){
        super();
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        // The server the app is pointed at (the setting reading.server, as ApplicationDelegate reads it).
        setUrl(System.getProperty("reading.server", "http://app.diag.example/") + "getkey/app");
    }
}
