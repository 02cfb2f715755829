package com.tencent.renews.network.http.detect;

import com.tencent.thinker.framework.base.model.ServerUrls;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks whether the api server answers at all, to tell a slow network from a server that is
 * down.
 */
public class ServerDetector {
    private static final ServerDetector instance = new ServerDetector();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public static ServerDetector getInstance() {
        return instance;
    }

    /**
     * Sends a HEAD request to the api server and waits for it. Any HTTP answer counts as
     * reachable; a failed connection or a timeout does not.
     */
    public boolean detect() {
        Request request = new Request.Builder().url(ServerUrls.httpsReadUrl).head().build();
        try {
            Response response = client.newCall(request).execute();
            response.close();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
