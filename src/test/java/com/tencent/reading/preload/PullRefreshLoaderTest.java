package com.tencent.reading.preload;

import com.tencent.reading.model.pojo.PullRefreshData;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pull-refresh animation config: the loader asks getPullRefreshGif, and the reply comes back
 * as a PullRefreshData that is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class PullRefreshLoaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theConfigReplyIsParsedAndStored() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"valid\":true,\"version\":\"7\",\"pics\":[]}"));
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        final Object[] received = new Object[1];
        PullRefreshLoader loader = new PullRefreshLoader("pull_refresh_test");
        loader.addCallback(new ObserverList.Callback<Object>() {
            @Override
            public void onData(Object data) {
                received[0] = data;
            }

            @Override
            public void onError(String errMsg) {
                received[0] = errMsg;
            }
        });

        loader.load();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/getPullRefreshGif"));
        for (int i = 0; i < 400 && received[0] == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertTrue(String.valueOf(received[0]), received[0] instanceof PullRefreshData);
        assertEquals("7", loader.getVersion());
    }
}
