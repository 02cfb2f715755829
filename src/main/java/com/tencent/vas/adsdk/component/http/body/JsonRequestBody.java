package com.tencent.vas.adsdk.component.http.body;

import java.nio.charset.Charset;

/**
 * A POST body of JSON text (application/json, UTF-8).
 */
public class JsonRequestBody extends BytesRequestBody {

    public JsonRequestBody(String json) {
        super(json != null ? json.getBytes(Charset.forName("UTF-8")) : null);
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
