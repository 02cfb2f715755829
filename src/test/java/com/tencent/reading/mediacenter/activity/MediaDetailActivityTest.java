package com.tencent.reading.mediacenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.SecondLevelMediaList;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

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

/** "Related media" of a media page: the page lists the media the server relates to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MediaDetailActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getSubItemMore?") && request.getPath().contains("chlid=5012")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"clusterInfo\":{\"hasMore\":0,\"medialist\":["
                            + "{\"chlid\":\"11\",\"chlname\":\"Related A\"},{\"chlid\":\"\",\"chlname\":\"no id\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theRelatedMediaAreListed() throws Exception {
        RssCatListItem media = new RssCatListItem();
        media.setChlid("5012");
        media.setChlname("Owner");
        SecondLevelMediaList related = new SecondLevelMediaList();
        related.type = 1;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MediaDetailActivity.openActivity(from, media, related);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();

        MediaDetailActivity page = Robolectric.buildActivity(MediaDetailActivity.class, started).setup().get();
        ListView list = (ListView) page.findViewById(R.id.media_detail_listview);
        for (int i = 0; i < 250 && list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Related A", ((RssCatListItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getChlname());
    }
}
