package com.tencent.reading.rss.channels.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A channel's page as ChannelPreViewActivity.startActivity opens it: the list is fetched from the
 * news api and parsed, each news row is laid out with its title, a pull puts newer news on top,
 * and a tap opens the item's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ChannelPreViewTest {

    private final MockWebServer server = new MockWebServer();

    /** Each test opens its own channel, so lists and caches kept per channel never carry over. */
    private static int opened;

    private final String channelId = "news_finance" + (++opened);
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile boolean pulled;

    @Before
    public void setUp() throws Exception {
        // The list holds a1 and a2; once the user pulls, newer pages hold b1; there are no older ones.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String params = request.getBody().readUtf8();
                if (!"/getQQNewsUnreadList".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                requests.add(params);
                if (params.contains("firstLoad=0") && params.contains("flag=1")) {
                    return new MockResponse().setBody(news());
                }
                return new MockResponse().setBody(pulled && params.contains("firstLoad=0") ? news("b1") : news("a1", "a2"));
            }
        });
        server.start();
        String base = server.url("/").toString();
        NewsApiRequests.apiBaseUrl = base;
        NewsApiRequests.API_BASE_URL = base;
        NewsApiRequests.INTEREST_BASE_URL = base;
        ChannelsDatasManager.getInstance().updateChannels(RemoteConfigLoader.parseChannelList(
                "{\"channellist\":[{\"serverId\":\"" + channelId + "\",\"channelName\":\"Finance\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String news(String... ids) {
        StringBuilder body = new StringBuilder("{\"ret\":\"0\",\"newslist\":[");
        for (int i = 0; i < ids.length; i++) {
            body.append(i == 0 ? "" : ",").append("{\"id\":\"").append(ids[i])
                    .append("\",\"title\":\"Title ").append(ids[i]).append("\",\"articletype\":\"0\"}");
        }
        return body.append("]}").toString();
    }

    private static void waitFor(PullRefreshListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 400 && countRows(list) < rows; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int countRows(PullRefreshListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ChannelPreViewActivity activity;

    private PullRefreshListView open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelPreViewActivity.class);
        intent.putExtra("com.tencent_news_detail_chlid", channelId);
        activity = Robolectric.buildActivity(ChannelPreViewActivity.class, intent).setup().get();
        PullRefreshListView list = activity.findViewById(R.id.timeline_list);
        assertNotNull(list);
        waitFor(list, 2);
        return list;
    }

    /** The row's laid-out title; the row's view holds the title view. */
    private static String titleAt(PullRefreshListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        String title = ((TitleLayoutCell<?>) list.getAdapter().getItem(position)).getLayout().getText().toString();
        View view = list.getAdapter().getView(position, null, list);
        assertTrue(view.findViewById(R.id.title_text_layout_view_binder) instanceof TextLayoutView);
        return title;
    }

    @Test
    public void openingTheChannelLoadsItsNewsAndShowsEachTitle() throws Exception {
        PullRefreshListView list = open();

        String params = requests.get(0);
        assertTrue(params, params.contains("chlid=" + channelId));
        assertTrue(params, params.contains("firstLoad=1"));
        assertTrue(countRows(list) >= 2);
        assertEquals("Title a1", titleAt(list, 0));
        assertEquals("Title a2", titleAt(list, 1));
    }

    @Test
    public void pullingDownPutsNewerNewsAboveTheShownOnes() throws Exception {
        PullRefreshListView list = open();
        int shown = countRows(list);

        pulled = true;
        list.startPullToRefresh(true, "pull_down");
        waitFor(list, shown + 1);

        String params = requests.get(requests.size() - 1);
        assertTrue(params, params.contains("chlid=" + channelId));
        assertTrue(params, params.contains("firstLoad=0"));
        assertEquals("Title b1", titleAt(list, 0));
    }

    @Test
    public void clickingANewsRowOpensItsDetailPage() throws Exception {
        PullRefreshListView list = open();
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("com.tencent.reading.detail.id"));
        assertEquals(channelId, detail.getStringExtra("com.tencent_news_detail_chlid"));
    }
}
