package com.tencent.vas.adsdk.component.http.callback;

import com.tencent.vas.adsdk.component.net.IHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Gets the body of a successful response as a JSON object; a body that is not JSON is a failure.
 */
public abstract class JsonResponseCallback extends ByteResponseCallback {

    public abstract void onSuccess(JSONObject obj);

    @Override
    public final void onSuccess(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            onSuccess((JSONObject) null);
            return;
        }
        try {
            onSuccess(new JSONObject(new String(bytes, Charset.forName("UTF-8"))));
        } catch (JSONException e) {
            onFailure(new IHttpClient.RequestException("response is not json", e));
        }
    }
}
