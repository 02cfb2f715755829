package com.tencent.reading.kkvideo.detail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A video tapped in a list opens its detail page, which loads the related videos from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class KkShortVideoDetailActivityTest {
    private MockWebServer server;
    private volatile String detailPath;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("getSubNewsContent")) {
                    return new MockResponse().setResponseCode(404);
                }
                detailPath = request.getPath() + "?" + request.getBody().readUtf8();
                return new MockResponse().setBody("{\"ret\":0,\"kankaninfo\":{\"videoInfo\":{\"id\":\"v100\",\"title\":\"The video\"},"
                        + "\"recVideos\":[{\"id\":\"v1\",\"title\":\"Next up\"},{\"id\":\"v9\",\"title\":\"Gone\"}]},\"newslist\":["
                        + "{\"id\":\"r1\",\"title\":\"Related one\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"v1\"}}},"
                        + "{\"id\":\"r2\",\"title\":\"Related two\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"v2\"}}}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static Item videoItem(String id, String vid, String title) {
        Item item = new Item();
        item.setId(id);
        item.setTitle(title);
        item.setArticletype("4");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = vid;
        item.setVideo_channel(channel);
        return item;
    }

    @Test
    public void openingAVideoLoadsItsRelatedVideos() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        KkVideoDetailBaseActivity.openKkVideoDetailActivity(list, videoItem("a100", "v100", "The video"),
                "kb_video_news", -1, null, 0, "channel_list", -1, false, "", true, "");
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(KkShortVideoDetailActivity.class.getName(), started.getComponent().getClassName());

        KkShortVideoDetailActivity detail = Robolectric.buildActivity(KkShortVideoDetailActivity.class, started).setup().get();
        for (int i = 0; i < 250 && detailPath == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNotNull(detailPath);
        assertTrue(detailPath, detailPath.contains("vid=v100") && detailPath.contains("id=a100"));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse(detail.isFinishing());
        KkVideoDetailFragment page = (KkVideoDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // The recommendations matched to the related list carry their titles over; unmatched ones are dropped.
        assertEquals("Next up", page.dataManager.getItemById("v1").getTitle());
        assertEquals(0, page.dataManager.getVideoCount());
    }
}
