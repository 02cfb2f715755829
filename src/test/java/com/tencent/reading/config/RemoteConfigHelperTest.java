package com.tencent.reading.config;

import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.source.CachedConfigSource;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The start fetches the remote config from the server, applies it and saves it for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RemoteConfigHelperTest {

    @Test
    public void theStartFetchesTheRemoteConfigAppliesAndSavesIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getQQNewsRemoteConfig")) {
                    // No cleanId, life menu, ad blacklist or city versions: a reply may leave them out.
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"7\",\"hierarchySize\":5,"
                            + "\"videoMenuVersion\":\"v1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            // Nothing is saved yet: the app runs on the defaults.
            assertNull(RemoteConfigHelper.getInstance().getRemoteConfig().getVersion());
            assertNull(CachedConfigSource.loadCachedConfig());

            // The cold-start check fetches the config 5 s after the start.
            for (int i = 0; i < 300 && !"7".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getVersion()); i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
            assertEquals("7", config.getVersion());
            assertEquals(5, config.getHierarchySize());
            assertEquals("v1", config.getVideoMenuVersion());
            assertEquals("7", CachedConfigSource.loadCachedConfig().getVersion());
        } finally {
            server.shutdown();
        }
    }
}
