package com.tencent.reading.subscription.fragment;

import android.view.View;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.activity.MySubQuestionsActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 我关注的提问: the questions the user follows are fetched page by page and listed; with none, a
 * placeholder shows instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MySubQuestionsFragmentTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getUserSubQa?") && request.getPath().contains("&page=0&")) {
                    return new MockResponse().setBody("{\"ismore\":0,\"listData\":[{\"id\":\"q1\",\"title\":\"Why is the sky blue?\"}]}");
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
    public void theFollowedQuestionsAreListed() throws Exception {
        MySubQuestionsActivity page = Robolectric.buildActivity(MySubQuestionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = ((PullToRefreshFrameLayout) page.findViewById(R.id.my_sub_questions_list)).getPullToRefreshListView();
        for (int i = 0; i < 250 && list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        Item first = (Item) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Why is the sky blue?", first.getTitle());
    }

    @Test
    public void withoutFollowedQuestionsThePlaceholderShows() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ismore\":0,\"listData\":[]}");
            }
        });
        MySubQuestionsActivity page = Robolectric.buildActivity(MySubQuestionsActivity.class).setup().get();
        View placeholder = page.findViewById(R.id.no_content_view);
        for (int i = 0; i < 250 && !placeholder.isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(placeholder.isShown());
        assertFalse(page.findViewById(R.id.my_sub_questions_list).isShown());
    }
}
