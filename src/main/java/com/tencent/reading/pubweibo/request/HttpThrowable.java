/*
 * Bundles a failed request, its HttpCode and an error message into a Throwable so
 * SubscriberHttpListener can pass all three through an Rx onError.
 */
package com.tencent.reading.pubweibo.request;

import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

/**
 * Extends Throwable directly and gives nothing to its constructor, so getMessage() is null; read
 * getErrorMsg() for the text.
 */
public class HttpThrowable extends Throwable {

    private HttpRequest mRequest;
    private HttpCode mHttpCode;
    private String mErrorMsg;

    public HttpThrowable(HttpRequest request, HttpCode httpCode, String errorMsg) {
        mRequest = request;
        mHttpCode = httpCode;
        mErrorMsg = errorMsg;
    }

    public HttpRequest getRequest() {
        return mRequest;
    }

    public void setRequest(HttpRequest request) {
        mRequest = request;
    }

    public HttpCode getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(HttpCode httpCode) {
        mHttpCode = httpCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Prints only the request URL, or a fixed placeholder when no request is set.
        return "HttpThrowable{" +
                "mRequest=" + (mRequest != null ? mRequest.getUrl() : "reqeuest is null") +
                ", mHttpCode=" + mHttpCode +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }
}
