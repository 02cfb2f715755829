package com.tencent.reading.promotion.redenvelope.welfare;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.RedTaskRecordStore;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The welfare task reports: a share the server takes is kept as a share done on that article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class WelfareTaskReportManagerTest {

    @Test
    public void aReportedShareIsKeptAsAShare() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ret\":0}"));
        server.start();
        try {
            NewsApiRequests.INTEREST_BASE_URL = server.url("/").toString();
            Item item = new Item();
            item.setId("20261215A0SHARE0");
            WelfareTaskReportManager.getInstance().reportShareTask(item);
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertTrue(request.getPath(), request.getPath().contains("reportQbTask"));
            for (int i = 0; i < 100 && !RedTaskRecordStore.isShareTaskDone(item.getId()); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(RedTaskRecordStore.isShareTaskDone(item.getId()));
            assertFalse(RedTaskRecordStore.isCommentTaskDone(item.getId()));
        } finally {
            server.shutdown();
        }
    }
}
