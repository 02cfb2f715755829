/*
 * Adapts the SDK's generic network request to the HTTP executor. send copies the config into an
 * IHttpClient.Request, builds a GetRequest or PostRequest from it, and hands that to HttpExecutor
 * with a callback wrapper. The nested callbacks turn executor results into HTTP-typed NetTarget
 * values, carrying the response text when there is one and no text otherwise. Failures are passed
 * through unchanged, and methods other than GET and POST are only logged.
 */
package com.tencent.vas.adsdk.component.http

import com.tencent.vas.adsdk.component.http.body.BytesRequestBody
import com.tencent.vas.adsdk.component.http.body.JsonRequestBody
import com.tencent.vas.adsdk.component.http.callback.ByteResponseCallback
import com.tencent.vas.adsdk.component.http.callback.JsonResponseCallback
import com.tencent.vas.adsdk.component.http.request.GetRequest
import com.tencent.vas.adsdk.component.http.request.PostRequest
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.component.net.IHttpClient
import com.tencent.vas.adsdk.component.net.INetClient
import org.json.JSONObject

object HttpClientImpl: IHttpClient {
    private var TAG = "HttpClientImpl"


    /**
     * Copies every config field through the Builder so send reads one uniform request; timeout,
     * headers and params are then copied again onto the executor-specific request.
     */
    private fun buildRequest(requestConfig: INetClient.NetRequest): IHttpClient.Request {
        return IHttpClient.Request.Builder(requestConfig.url, requestConfig.method)
            .setTimeoutType(requestConfig.timeoutType)
            .setBody(requestConfig.body)
            .setTag(requestConfig.tag)
            .setHeaders(requestConfig.headers)
            .setParams(requestConfig.params)
            .build()
    }

    override fun send(requestConfig: INetClient.NetRequest, callback: INetClient.NetCallback) {
        val request = buildRequest(requestConfig)
        when (request.method) {
            // GET carries headers and params but never a body or tag, and its response comes back
            // as raw bytes through GetCallback.
            IHttpClient.Method.GET -> {
                val getRequest = GetRequest(request.url)
                getRequest.timeoutType = request.timeoutType
                request.headers?.forEach { (key, value) -> getRequest.addHeader(key, value) }
                request.params?.forEach { (key, value) -> getRequest.addParam(key, value) }
                HttpExecutor.getInstance()
                    .execute(getRequest, GetCallback(callback))
                return
            }
            // Only headers are copied onto a POST; params are not added here.
            IHttpClient.Method.POST -> {
                val postRequest = PostRequest(request.url)
                postRequest.timeoutType = request.timeoutType
                request.headers?.forEach { (key, value) -> postRequest.addHeader(key, value) }

                // A raw body takes precedence: tag is sent as a JSON body only when body is null.
                // Each body type is paired with its matching response callback; with neither, the
                // POST goes out with an empty body.
                if (request.body != null || request.tag == null) {
                    postRequest.body = BytesRequestBody(request.body)
                    HttpExecutor.getInstance()
                        .execute(postRequest, PostBytesCallback(callback))
                } else if (request.tag != null){
                    postRequest.body = JsonRequestBody(request.tag)
                    HttpExecutor.getInstance()
                        .execute(postRequest, PostJsonCallback(callback))
                }
                return
            }
            else -> {}
        }
        // Reached only for methods other than GET and POST, since both of those branches return
        // first; neither onSuccess nor onFailure is called on the callback.
        AdLog.logError(TAG, "can not handle method:${request.method}")
    }

    /**
     * Decodes the bytes as UTF-8, so the bytes of {"a":1} become that text. A null body still
     * counts as success, with a NetTarget that has no text.
     */
    class GetCallback(private val callback: INetClient.NetCallback) : ByteResponseCallback() {
        override fun onSuccess(bytes: ByteArray?) {
            if (bytes != null) {
                callback.onSuccess(
                    INetClient.NetTarget(
                        INetClient.NET_TYPE.HTTP,
                        String(bytes)
                    )
                )
            } else  {
                callback.onSuccess(INetClient.NetTarget(INetClient.NET_TYPE.HTTP))
            }
        }

        override fun onFailure(exception: IHttpClient.RequestException) {
            callback.onFailure(exception)
        }
    }

    /**
     * Same translation as GetCallback, used for POSTs sent with a raw byte body.
     */
    class PostBytesCallback(private val callback: INetClient.NetCallback) : ByteResponseCallback() {
        override fun onSuccess(bytes: ByteArray?) {
            if (bytes != null) {
                callback.onSuccess(
                    INetClient.NetTarget(
                        INetClient.NET_TYPE.HTTP,
                        String(bytes)
                    )
                )
            } else {
                callback.onSuccess(INetClient.NetTarget(INetClient.NET_TYPE.HTTP))
            }
        }

        override fun onFailure(exception: IHttpClient.RequestException) {
            callback.onFailure(exception)
        }

    }

    /**
     * Used when the tag went out as JSON; the text handed on is the parsed object's own toString
     * serialization rather than the server's raw bytes.
     */
    class PostJsonCallback(private val callback: INetClient.NetCallback) : JsonResponseCallback() {
        override fun onSuccess(obj: JSONObject?) {
            if (obj != null) {
                callback.onSuccess(INetClient.NetTarget(INetClient.NET_TYPE.HTTP, obj.toString()))
            } else {
                callback.onSuccess(INetClient.NetTarget(INetClient.NET_TYPE.HTTP))
            }
        }

        override fun onFailure(exception: IHttpClient.RequestException) {
            callback.onFailure(exception)
        }

    }
}
