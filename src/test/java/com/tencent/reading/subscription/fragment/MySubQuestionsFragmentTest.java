package com.tencent.reading.subscription.fragment;

import android.view.View;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.subscription.activity.MySubQuestionsActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnRetry() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/getUserSubQa?")) {
                    return new MockResponse().setResponseCode(404);
                }
                String number = request.getPath().replaceAll(".*&page=(\\d+)&.*", "$1");
                pages.add(number);
                // The first ask for page 1 fails; every page lists one question named after it.
                if (number.equals("1") && pages.indexOf("1") == pages.size() - 1) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"ismore\":1,\"listData\":[{\"id\":\"q" + number + "\",\"title\":\"Page " + number + "\"}]}");
            }
        });
        MySubQuestionsActivity page = Robolectric.buildActivity(MySubQuestionsActivity.class).setup().get();
        ListView list = ((PullToRefreshFrameLayout) page.findViewById(R.id.my_sub_questions_list)).getPullToRefreshListView();
        NewsServer.waitUntil(() -> NewsServer.rows(list) > 0);
        // Loading more fails, and the footer turns into a tap-to-retry one, which the user taps.
        View footer = ((PullRefreshListView) list).getFootView();
        footer.performClick();
        ArrayList<View> error = new ArrayList<>();
        NewsServer.waitUntil(() -> {
            footer.findViewsWithText(error, page.getString(R.string.load_more_error), View.FIND_VIEWS_WITH_TEXT);
            return !error.isEmpty();
        });
        footer.performClick();
        NewsServer.waitUntil(() -> NewsServer.rows(list) > 1);
        assertEquals("Page 1", ((Item) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getTitle());
    }
}
