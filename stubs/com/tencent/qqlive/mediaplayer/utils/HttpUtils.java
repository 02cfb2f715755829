// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): posts a form on a background thread and answers on the main thread.
package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.Response;
import com.tencent.qqlive.mediaplayer.http.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(final String url, final RequestParams params, final Response.Listener<String> listener,
                            final Response.ErrorListener errorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((params != null ? params.toForm() : "").getBytes("UTF-8"));
                    }
                    final int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        deliverError(errorListener, new VolleyError(code, "http " + code, null));
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                    }
                    final String text = body.toString("UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(text);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(errorListener, new VolleyError(-1, e.getMessage(), e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "TvkHttp").start();
    }

    private static void deliverError(final Response.ErrorListener errorListener, final VolleyError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }
}
