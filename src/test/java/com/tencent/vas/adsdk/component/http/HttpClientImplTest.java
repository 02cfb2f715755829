package com.tencent.vas.adsdk.component.http;

import com.tencent.vas.adsdk.component.net.IHttpClient;
import com.tencent.vas.adsdk.component.net.INetClient;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ad SDK's requests reach the server and their callers hear the reply. */
public class HttpClientImplTest {

    @Test
    public void postWithoutBodyIsSentAndAnswered() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        try {
            final String[] reply = new String[1];
            final CountDownLatch done = new CountDownLatch(1);
            INetClient.NetRequest request = new INetClient.NetRequest(INetClient.NET_TYPE.HTTP,
                    server.url("/report").toString(), IHttpClient.Method.POST);
            HttpClientImpl.INSTANCE.send(request, new INetClient.NetCallback() {
                @Override
                public void onSuccess(INetClient.NetTarget target) {
                    reply[0] = target.detail;
                    done.countDown();
                }

                @Override
                public void onFailure(Exception exception) {
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            RecordedRequest recorded = server.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("POST", recorded.getMethod());
            assertEquals("{\"code\":0}", reply[0]);
        } finally {
            server.shutdown();
        }
    }
}
