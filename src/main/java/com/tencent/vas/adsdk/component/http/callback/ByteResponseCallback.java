package com.tencent.vas.adsdk.component.http.callback;

import com.tencent.vas.adsdk.component.net.IHttpClient;

/**
 * Gets the body of a successful response as bytes, or the failure.
 */
public abstract class ByteResponseCallback {

    public abstract void onSuccess(byte[] bytes);

    public abstract void onFailure(IHttpClient.RequestException exception);
}
