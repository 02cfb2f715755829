package com.tencent.reading.smallvideo;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideoDataLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The small-video page asks the server for the channel's next videos and gets them as items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SmallVideoDataSourceTest {

    @Test
    public void theChannelsNextVideosComeBackAsItems() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/getXspVideos")) {
                    return new MockResponse().setResponseCode(404);
                }
                asked.add(request.getPath());
                return new MockResponse().setBody("{\"ret\":\"0\",\"newslist\":[{\"id\":\"x1\",\"articletype\":\"405\"},"
                        + "{\"id\":\"x2\",\"articletype\":\"405\"}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            Item tapped = new Item();
            tapped.setId("e1");
            tapped.setArticletype("405");
            final RssItemsData[] received = new RssItemsData[1];
            new SmallVideoDataSource().requestData(new VideoLoadCallback() {
                @Override
                public void onSuccess(RssItemsData data, int count) {
                    received[0] = data;
                }
            }, 0, false, "kb_video_xiaoshipin", tapped);
            for (int i = 0; i < 200 && received[0] == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }

            assertNotNull(received[0]);
            assertEquals("x2", received[0].getNewslist()[1].getId());
            assertTrue(asked.get(0), asked.get(0).contains("chlid=kb_video_xiaoshipin"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/getXspVideos")) {
                    return new MockResponse().setResponseCode(404);
                }
                asked.add(request.getPath());
                if (asked.size() == 1) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"ret\":\"0\",\"newslist\":[{\"id\":\"x1\",\"articletype\":\"405\"}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            final int[] ends = new int[1];
            VideoLoadCallback callback = new VideoLoadCallback() {
                @Override
                public void onSuccess(RssItemsData data, int count) {
                    ends[0]++;
                }

                @Override
                public void onError(int errCode, int count) {
                    ends[0]++;
                }
            };
            SmallVideoDataSource source = new SmallVideoDataSource();
            for (int load = 1; load <= 2; load++) {
                source.requestData(callback, 0, false, "kb_video_xiaoshipin", null);
                for (int i = 0; i < 200 && ends[0] < load; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                }
            }

            assertEquals(2, asked.size());
            assertTrue(asked.get(0), asked.get(0).contains("page=0"));
            assertTrue(asked.get(1), asked.get(1).contains("page=0"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void anEmptyAnswerForTheChannelsNextVideosStillEndsTheLoad() throws Exception {
        // The page takes no further load-more until the one asked ends: an empty body must end it.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            final List<String> ended = new CopyOnWriteArrayList<>();
            new ChannelSmallVideoDataLoader().requestData(new VideoLoadCallback() {
                @Override
                public void onLoadSuccess(RssItemsData data, int count) {
                    ended.add("success");
                }

                @Override
                public void onLoadError(int errCode, int count) {
                    ended.add("error");
                }

                @Override
                public void onLoadCancelled(int count) {
                    ended.add("cancelled");
                }
            }, 1, true, "kb_video_xiaoshipin", null);
            for (int i = 0; i < 100 && ended.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }

            assertFalse(ended.isEmpty());
        } finally {
            server.shutdown();
        }
    }
}
