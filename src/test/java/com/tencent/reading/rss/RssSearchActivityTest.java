package com.tencent.reading.rss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.ResultHasMoreInfo;
import com.tencent.reading.search.view.ResultHasMoreView;
import com.tencent.reading.subscription.data.RssMediaManager;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "More media" under a search result opens the media search for the keyword; a found media can be followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RssSearchActivityTest {
    private MockWebServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                requests.add(path.split("\\?")[0] + " " + request.getBody().readUtf8());
                if (path.startsWith("/searchMedia")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"data\":{\"secType\":\"media\",\"secHasMore\":\"0\",\"objectItemList\":["
                            + "{\"chlid\":\"7001\",\"realMediaId\":\"7001\",\"chlname\":\"Rain Watch\",\"desc\":\"Weather daily\",\"subCount\":\"1200\"},"
                            + "{\"chlid\":\"7002\",\"realMediaId\":\"7002\",\"chlname\":\"Rain Maker\"}]}}");
                }
                if (path.startsWith("/syncSubMediaOperation")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"2\"}");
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

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void theFoundMediaAreListedAndOneIsFollowed() throws Exception {
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        ResultHasMoreView more = new ResultHasMoreView(results);
        ResultHasMoreInfo info = new ResultHasMoreInfo();
        info.keyword = "rain";
        info.hasMoreText = "更多媒体号";
        more.setData(info);
        more.findViewById(R.id.wrapper).performClick();
        Intent started = Shadows.shadowOf(results).getNextStartedActivity();

        RssSearchActivity page = Robolectric.buildActivity(RssSearchActivity.class, started).setup().get();
        ListView list = (ListView) page.findViewById(R.id.rss_search_list);
        idleUntil(() -> list.getChildCount() == 2);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/searchMedia") && r.contains("query=rain")));
        View row = list.getChildAt(0);
        assertEquals("Rain Watch", ((TextView) row.findViewById(R.id.rss_name)).getText().toString());
        assertTrue(row.getHeight() > 0);

        // Taps closer than 500 ms to the start of the clock count as a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(R.id.rss_arrow_icon_btn).performClick();
        idleUntil(() -> RssMediaManager.getInstance().isSubscribed("7001"));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("op=add") && r.contains("chlids=7001")));
        assertTrue(RssSearchActivity.getIsOrder("7001"));
    }
}
